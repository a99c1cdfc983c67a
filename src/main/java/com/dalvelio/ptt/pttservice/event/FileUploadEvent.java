package com.dalvelio.ptt.pttservice.event;

/**
 * The end of a chat file upload; on success it carries the file's URL on the server
 */
public class FileUploadEvent {
    private final FileUploadState result;
    private final String contributionId;
    private final String fileUrl;

    public FileUploadEvent(FileUploadState result, String contributionId) {
        this(result, contributionId, null);
    }

    public FileUploadEvent(FileUploadState result, String contributionId, String fileUrl) {
        this.result = result;
        this.contributionId = contributionId;
        this.fileUrl = fileUrl;
    }

    public FileUploadState getResult() {
        return result;
    }

    /**
     * The contribution id, the key FileUploadManager holds the upload under.
     */
    public String getContributionId() {
        return contributionId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
