/*
 * A serializable update-check reply: a response code and message, plus the offered file's name,
 * size, version, description, download URL and force flag.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class AppVersionCheckResp implements Serializable {

    /**
     * Every field is a String, including respCode, fileSize and isForce, so callers compare or
     * parse them as text. A field missing from the reply stays null.
     */
    private String respCode;
    /**
     * respMessage has only a setter here.
     */
    private String respMessage;
    private String fileName;
    private String fileSize;
    /**
     * fileVersion is text, so comparing versions needs parsing by the caller; a plain string
     * compare puts "10" before "9".
     */
    private String fileVersion;
    private String description;
    private String downloadUrl;
    private String isForce;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

}
