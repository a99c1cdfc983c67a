/*
 * Base result type that keeps a status code and message as strings. A code that parses to 0 means
 * success; anything else, including null or non-numeric text, counts as an error.
 */
package com.brinofen.phone.core.voice.model;

import android.text.TextUtils;

import com.brinofen.phone.core.voice.util.Log4Util;

import java.io.Serializable;

/**
 * 请求结果描述信息
 */
public class Response implements Serializable {
    private static final long serialVersionUID = -3974808563240398663L;
    public String statusCode;
    public String statusMsg;

    public String getStatusMsg() {
        return statusMsg;
    }

    public boolean isError() {
        boolean error = true;
        try {
            error = Integer.valueOf(statusCode) != 0;
        } catch (Exception e) {
        }
        return error;
    }

    /**
     * 请求失败时输出错误日志
     */
    public void print() {
        // The emptiness check keeps a missing code, which isError treats as failure, out of the
        // log.
        if (isError() && !TextUtils.isEmpty(statusCode)) {
            Log4Util.e("SDK_DEVICE", "The request failed , Cause of failed :" + statusMsg + "(" + statusCode + ")");
        }
    }

    /**
     * 释放云通讯对象
     */
    public void released() {
        // Afterwards isError() returns true.
        statusCode = null;
        statusMsg = null;
    }
}
