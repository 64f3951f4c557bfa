/*
 * Download-page entry for a unit: ids, name, type, content, grade name, zip file, picture URL,
 * download id and an existence flag. Its natural ordering sorts entries by grade, from the first
 * grade up through the third senior-high year, using a fixed name-to-rank table.
 */
package com.talrotec.kyystuapp.model;

/**
 * 软件下载页面的 条目item
 */
public class PartItem implements Comparable<PartItem>{
    private long unitId;
    private String unitName;
    private long unitType;
    private String content;
    private String gradeName;
    private String zipFile;
    private String picurl;
    private long downloadId;
    private boolean isExist;

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public long getUnitType() {
        return unitType;
    }

    public void setUnitType(long unitType) {
        this.unitType = unitType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getZipFile() {
        return zipFile;
    }

    public void setZipFile(String zipFile) {
        this.zipFile = zipFile;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    /**
     * Compares only the grade ranks, so entries in the same grade compare as equal and a stable
     * sort keeps their existing order.
     */
    @Override
    public int compareTo(PartItem entry) {
        Integer menuType1 = getType(gradeName);
        Integer menuType2 = getType(entry.getGradeName());
        return menuType1.compareTo(menuType2);
    }

    /**
     * Maps 一年级 through 九年级 to 1 through 9 and 高一 through 高三 to 10 through 12. Any other name, null
     * included, maps to 0 and sorts before all known grades; calling equals on the literal keeps
     * null from throwing.
     */
    private Integer getType(String type){
        return "一年级".equals(type) ? 1 : "二年级".equals(type) ? 2 : "三年级".equals(type) ? 3 : "四年级".equals(type) ? 4 :
                "五年级".equals(type) ? 5 : "六年级".equals(type) ? 6 : "七年级".equals(type) ? 7 :
                        "八年级".equals(type) ? 8 : "九年级".equals(type) ? 9 :
                        "高一".equals(type) ? 10 : "高二".equals(type) ? 11 : "高三".equals(type) ? 12 : 0;
    }
}
