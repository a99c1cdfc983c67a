/*
 * Result of an upload request. It extends Response with an upload URL and token that have getters
 * and setters, plus a public mediaMsg field for the attached message.
 */
package com.brinofen.phone.core.voice.model;

import com.brinofen.phone.core.voice.model.im.IMAttachedMsg;

/**
 * 上传文件后，请求返回的文件属性， 保存在这个结构体中
 */
public class UploadImessage extends Response {
    private static final long serialVersionUID = -8924579215553361322L;
    private String uploadUrl;
    private String uploadToken;

    /**
     * 上传实现消息类型
     */
    public IMAttachedMsg mediaMsg;

    /**
     * URL and token stay null until the setters are called.
     */
    public UploadImessage() {
    }

    public UploadImessage(String uploadUrl, String uploadToken) {
        this.uploadUrl = uploadUrl;
        this.uploadToken = uploadToken;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
