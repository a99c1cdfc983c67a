/*
 * Response subtype that stores an integer code as text in statusCode and parses it back into an
 * int on request.
 */
package com.brinofen.phone.core.voice.model;

/**
 * 请求结果描述信息
 */
public class CloopenReason extends Response {
    private static final long serialVersionUID = -2287961413323658470L;

    public CloopenReason() {
    }

    public CloopenReason(int code) {
        this(code, "");
    }

    public CloopenReason(int code, String errorMsg) {
        this.statusCode = "" + code;
        this.statusMsg = errorMsg;
    }

    public String getMessage() {
        return statusMsg;
    }

    /**
     * 错误码
     *
     * @return 错误码
     */
    public int getReasonCode() {
        // Falls back to 170003 when statusCode is null or not a number, e.g. after released() or
        // with the no-arg constructor.
        int code = 170003;
        try {
            code = Integer.valueOf(statusCode);
        } catch (Exception e) {
        }
        return code;
    }

}
