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
   * Called when the SCO audio link state changed
   * @param connected is SCO audio connected
   */
    public abstract void onScoStateChanged(boolean connected);

  /**
   * Called when a microphone key event arrives
   * @param event the key event
   */
    public abstract void onKeyEvent(int event);
}
