package com.d.handmic;

/**
 * The callback of microphone state
 */
public abstract class StateCallback {
  /**
   * Called when a bluetooth connection state changed
   * @param connected is connected
   */
    public abstract void onConnectionChanged(boolean connected);

  /**
   * Called when the talk button state changed
   * @param pressed is talk button pressed
   */
    public abstract void onPressedChanged(boolean pressed);

  /**
   * Called when a microphone state changed
   * @param state the new state
   */
    public abstract void onStateChanged(int state);
}
