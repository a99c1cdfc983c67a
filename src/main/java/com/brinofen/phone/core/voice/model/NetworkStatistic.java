/*
 * Holds the statistics for one call: duration plus the bytes sent and received. The three-argument
 * constructor sets them once, and there are only getters, no setters.
 */
package com.brinofen.phone.core.voice.model;

/**
 * 通话数据统计
 */
public class NetworkStatistic {

    /**
     * 通话时长
     */
    private long duration;

    /**
     * 发送量
     */
    private long txBytes;
    /**
     * 接收量
     */
    private long rxBytes;

    /**
     * All three values stay at zero.
     */
    public NetworkStatistic() {
    }

    /**
     * 构造
     *
     * @param duration
     * @param txBytes
     * @param rxBytes
     */
    public NetworkStatistic(long duration, long txBytes, long rxBytes) {
        this.duration = duration;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }

    public long getDuration() {
        return duration;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

}
