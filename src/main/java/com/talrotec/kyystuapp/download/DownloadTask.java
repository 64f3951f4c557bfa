/*
 * Immutable apart from two volatile fields. One is the state set through setDownloadState. The
 * other is the stopped flag, which DownloadManager raises from the caller's thread and its
 * download thread reads.
 */
package com.talrotec.kyystuapp.download;

import java.io.File;

/**
 * One file to fetch: its URL, the folder and file name it is saved under, a title to show and an
 * optional tag of the caller's.
 */
public class DownloadTask {

    private final String url;
    private final String folder;
    private final String fileName;
    private final String title;
    private final Object tag;
    private volatile DownloadState downloadState = DownloadState.INITIALIZE;
    /**
     * Package-private, so only classes in this package set it; volatile, so the running thread
     * sees a stop.
     */
    volatile boolean stopped;

    public DownloadTask(String url, String folder, String fileName, String title, Object tag) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.title = title;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        // Builds a new File on each call, from folder and fileName.
        return new File(folder, fileName);
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }
}
