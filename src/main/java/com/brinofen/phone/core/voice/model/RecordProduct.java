/*
 * Response carrying one step of a voice recording, tagged by RecordProductType (start, file info,
 * data or end), with public info and data fields for the payload.
 */
package com.brinofen.phone.core.voice.model;

/**
 * 语音录制数据
 *
 */
public class RecordProduct extends Response {

    /**
     * 本地文件信息
     */
    public RecourProductInfo info;
    /**
     * 产品包类型
     */
    public RecordProductType productType;

    /**
     * 文件二进制流
     */
    public byte[] data;

    private static final long serialVersionUID = -4952973778049688030L;

    public enum RecordProductType {
        /**
         * 语音录制启动
         */
        ProductStart,
        /**
         * 语音录制文件信息
         */
        ProductInfo,
        /**
         * 语音录制数据
         */
        ProductData,
        /**
         * 语音录制结束
         */
        ProductEnd
    }

    /**
     * Only the type is set, so info, data and statusCode stay null, and isError() returns true
     * until a code is assigned.
     */
    public RecordProduct(RecordProductType type) {
        super();
        productType = type;
    }
}
