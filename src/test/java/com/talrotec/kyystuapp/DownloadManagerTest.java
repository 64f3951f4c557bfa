/*
 * Runs DownloadManager against a StandInServerProcess through TestServer. start builds a task that
 * writes pack.zip into the cache directory, registers the SessionListener and starts the download.
 * Each test then waits on the fields the listener sets: completed gets the finished file's path,
 * failed turns true on failure, and lastDone keeps the latest done count.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import com.talrotec.kyystuapp.download.DownloadManager;
import com.talrotec.kyystuapp.download.DownloadTask;
import com.talrotec.kyystuapp.download.SessionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The downloader behind the home page's download bridge, against the stand-in server's files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private String completed;
    private boolean failed;
    private int lastDone;

    private final SessionListener listener = new SessionListener() {
        public void onReady() {
        }

        public void onProgress(int done, int total, int state) {
            // Each report overwrites the last, so after completion this holds the final done
            // count.
            lastDone = done;
        }

        public void onFinished(String path) {
            completed = path;
        }

        public void onCancel() {
        }

        public void onComplete() {
        }

        public void onFailed() {
            failed = true;
        }
    };

    private DownloadTask start(String url) {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DownloadTask task = new DownloadTask(url, dir.getPath(), "pack.zip", "pack.zip", null);
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(task, listener);
        manager.startDownload(task);
        return task;
    }

    @Test
    public void aFileIsFetchedWholeAndReportedByItsPath() throws Exception {
        String base = TestServer.pointAppAtServer().baseUrl;
        start(base + "/files/download?fileName=questions-1.zip");
        TestServer.waitFor(() -> completed != null);
        assertEquals("question pack 1\n", new String(Files.readAllBytes(new File(completed).toPath())));
        // The file holds the 16 characters "question pack 1\n" (8+1+4+1+1+1), so the last progress
        // report's done count is 16.
        assertEquals(16, lastDone);
    }

    @Test
    public void aMissingFileIsReportedAsFailed() throws Exception {
        String base = TestServer.pointAppAtServer().baseUrl;
        DownloadTask task = start(base + "/files/download?fileName=nope.zip");
        TestServer.waitFor(() -> failed);
        assertNull(completed);
        // A failed download leaves no pack.zip behind in the cache directory.
        assertFalse(task.getFile().exists());
    }
}
