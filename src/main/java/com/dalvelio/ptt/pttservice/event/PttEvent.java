package com.dalvelio.ptt.pttservice.event;

/**
 * An audio event with an optional number: a volume, or the start time of the finished playback
 */
public class PttEvent {
    private final AudioEventType type;
    private final long value;

    public PttEvent(AudioEventType type) {
        this(type, 0L);
    }

    public PttEvent(AudioEventType type, long value) {
        this.type = type;
        this.value = value;
    }

    public AudioEventType getType() {
        return type;
    }

    public int getIntValue() {
        return (int) value;
    }

    public long getLongValue() {
        return value;
    }
}
