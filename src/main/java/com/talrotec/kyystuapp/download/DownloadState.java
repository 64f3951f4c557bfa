/*
 * DownloadManager reports DOWNLOADING by its ordinal, 1, so the order matters.
 */
package com.talrotec.kyystuapp.download;

/**
 * Where a download task stands.
 */
public enum DownloadState {
    INITIALIZE, DOWNLOADING, PAUSE, FINISHED
}
