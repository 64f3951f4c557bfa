/*
 * Describes one download: unit id, download id, zip file name and total size, plus a display name,
 * a flag and a target path. toSaveString and getFromStr turn the first four fields into an
 * '@'-joined string and back. Only those four survive that round trip; name, flag and targetPath
 * are lost. The class is Serializable, and Java serialization keeps all seven fields.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class DownloadItem implements Serializable{

    private long unitId;
    private long downloadId;
    private String zipFile;
    private long totalSize;
    private String name;
    private int flag;
    private String targetPath;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String toSaveString(){
        StringBuilder sbSave = new StringBuilder();
        sbSave.append(unitId).append("@").append(downloadId).append("@")
                .append(zipFile).append("@").append(totalSize);
        return sbSave.toString();
    }

    /**
     * Splits on '@' and needs at least four parts, else returns null; any extra parts are ignored.
     * zipFile must not contain '@', since that would push totalSize out of index 3. A non-numeric
     * id or size makes Long.parseLong throw NumberFormatException, which is not caught here.
     */
    public static DownloadItem getFromStr(String str){
        DownloadItem downloadItem = null;
        String[] strArr = str.split("@");
        if(strArr.length >= 4){
            downloadItem = new DownloadItem();
            downloadItem.setUnitId(Long.parseLong(strArr[0]));
            downloadItem.setDownloadId(Long.parseLong(strArr[1]));
            downloadItem.setZipFile(strArr[2]);
            downloadItem.setTotalSize(Long.parseLong(strArr[3]));
        }
        return downloadItem;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }
}
