/*
 * Runs the start screen and the update path end to end against the shared server: the release
 * check and its dialog, the download service, the install intent, the forced-update exit, and the
 * unit sync. The server's release file acts as the switch. setUp saves it, newRelease rewrites it
 * to version 1.2.0 with an APK beside it, and tearDown writes the saved text back and resets the
 * channel. The helpers wait in real time for screens, dialogs and started services, because the
 * checks run on network threads.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrotec.kyystuapp.activity.NewVersionActivity;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.data.UpdateChecker;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.update.DownloadServices;
import com.talrotec.kyystuapp.update.DownloadThread;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;
import com.talrotec.kyystuapp.xuebayi.XbyLoginActivity;
import com.talrotec.kyystuapp.xuebayi.XbySettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The splash, the release check, the update download and the unit sync, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    /**
     * Release notes with an HTML line break. The dialog is expected to show it as a newline, while
     * the version screen loads it unchanged.
     */
    private static final String NOTES = "1.新增听力训练<br/>2.修复闪退";

    private StandInServerProcess server;
    /**
     * Text of the release file as the server started with it, written back after each test.
     */
    private String seed;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.pointAppAtServer();
        seed = new String(Files.readAllBytes(release()), StandardCharsets.UTF_8);
        app = RuntimeEnvironment.getApplication();
        // The downloaded APK goes to external storage, so the storage must be mounted and
        // FileProvider's roots rebuilt for this test.
        TestServer.mountStorage();
    }

    @After
    public void tearDown() throws Exception {
        Files.write(release(), seed.getBytes(StandardCharsets.UTF_8));
        AppConfig.channelId = 17;
    }

    private Path apk() {
        // The APK file the server serves for version 1.2.0.
        return server.dataDir.resolve("files/xuebayi-1.2.0.apk");
    }

    private Path release() {
        return server.dataDir.resolve("release.txt");
    }

    /** Makes version 1.2.0 the server's release, with the notes, forced or not. */
    private void newRelease(String isForce) throws Exception {
        // The APK is written before the release names it, so that a download can find it. isForce
        // is written as given, 0 or 1.
        Files.write(apk(), "new apk".getBytes());
        Files.write(release(), ("appCode=xuebayi\nfileVersion=1.2.0\nfileName=xuebayi-1.2.0.apk\ndescription=" + NOTES
                + "\nisForce=" + isForce + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private Intent nextScreen(Activity from) throws Exception {
        TestServer.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    private Dialog dialogShown() throws Exception {
        // Waits until the latest dialog exists and is showing.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private MainActivity splash() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the service the app asked for, as the host does. */
    private DownloadServices runStartedService() {
        // The app only asks for the service to start; building it from that intent and calling
        // startCommand runs it here.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadServices.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(DownloadServices.class, started).create().startCommand(0, 1).get();
    }

    private String notificationTitle(Notification n) {
        // Inflates the notification's RemoteViews into a throwaway parent so that the title text
        // can be read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(R.id.notification_title)).getText().toString();
    }

    @Test
    public void splashOpensHomeForChannel17AndLoginFor18() throws Exception {
        // The starting release is not newer, so the splash goes straight on: channel 17 to home
        // with autoLogin set, channel 18 to login.
        Intent next = nextScreen(splash());
        assertEquals(XbyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("autoLogin", false));
        AppConfig.channelId = 18;
        next = nextScreen(splash());
        assertEquals(XbyLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull("a release that isn't newer shows nothing", ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerReleaseShowsItsNotesAndDownloadReachesTheInstall() throws Exception {
        newRelease("0");
        MainActivity splash = splash();
        Dialog dialog = dialogShown();
        // The br tag in the notes appears as a line break in the dialog.
        assertEquals("1.新增听力训练\n2.修复闪退", ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        runStartedService();
        // The download runs off the main thread, so the install intent is polled for.
        TestServer.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is saved under a fixed name in external storage and offered through the app's
        // FileProvider as a content URI.
        assertEquals("content://com.talrotec.kyystuapp.xuebayi.fileprovider/external/kyystuapp_kyy.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "kyystuapp_kyy.apk");
        assertEquals("new apk", new String(Files.readAllBytes(apk.toPath())));
        // An optional update leaves the splash open while it downloads.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void versionsCompareByTheirNumbers() throws Exception {
        newRelease("0");
        // Versions compare part by part as numbers. In the second part 10 is greater than 2, so
        // 1.2.0 counts as older than 1.10.0, although it sorts later as text.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
        assertEquals(XbyHomeActivity.class.getName(), nextScreen(splash()).getComponent().getClassName());
        assertNull("1.2.0 is older than 1.10.0", ShadowDialog.getLatestDialog());
        assertFalse(UpdateChecker.getInstance().hasUpdate());
    }

    @Test
    public void channel9RefusesToRunOnAnEmulator() throws Exception {
        // On channel 9 an emulator device is refused: a dialog shows and no next screen starts.
        AppConfig.channelId = 9;
        ShadowBuild.setDevice(new String("generic")); // read at run time, not the code's own string constant
        MainActivity splash = splash();
        assertEquals("运行环境是模拟器, 禁止运行", ((TextView) dialogShown().findViewById(R.id.dialog_content_tv)).getText().toString());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unitSyncRemovesEveryChangedUnitAndKeepsTheOthers() throws Exception {
        // the server lists units 2001 and 2002 as changed since 1970
        SettingsPrefs.writeLong(app, "_last_check_time_modify_unit_list", 0L);
        // Three unit folders with type 0, 1, 0 from i % 2. Only the files of the two changed units
        // must be removed.
        File[] cached = new File[3];
        long[] units = {2001, 2002, 3003};
        for (int i = 0; i < 3; i++) {
            cached[i] = new File(StoragePaths.getBookResUnitDir(i % 2, units[i], "audio"), "a.mp3");
            cached[i].getParentFile().mkdirs();
            Files.write(cached[i].toPath(), new byte[]{1});
        }
        splash();
        // The saved check time rising above 0 shows that the sync has finished.
        TestServer.waitFor(() -> SettingsPrefs.readLong(app, "_last_check_time_modify_unit_list", -1L) > 0L);
        assertFalse(cached[0].exists());
        assertFalse(cached[1].exists());
        assertTrue(cached[2].exists());
    }

    @Test
    public void settingsUpdateCheckOffersTheNewRelease() throws Exception {
        XbySettingActivity settings = Robolectric.buildActivity(XbySettingActivity.class).setup().get();
        // With the starting release, the check toasts that the version is current; after
        // newRelease, the same click offers the update.
        settings.findViewById(R.id.update_layout).performClick();
        TestServer.waitFor(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        newRelease("0");
        settings.findViewById(R.id.update_layout).performClick();
        Dialog dialog = dialogShown();
        assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        // The download URL is built from the server base and the file name in the release.
        assertEquals(server.baseUrl + "/files/download?fileName=xuebayi-1.2.0.apk", DownloadServices.downloadUrl);
        assertNotNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void newVersionScreenDownloadsOrCancels() throws Exception {
        Intent intent = new Intent(app, NewVersionActivity.class).putExtra("downloadUrl", server.baseUrl + "/x")
                .putExtra("description", NOTES);
        NewVersionActivity screen = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();
        // The notes reach the web view unchanged, br tag included.
        assertEquals(NOTES, Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // onClick is called directly with the button, rather than through a click on it.
        screen.onClick(screen.findViewById(R.id.download_btn));
        assertEquals(server.baseUrl + "/x", DownloadServices.downloadUrl);
        assertNotNull(Shadows.shadowOf(app).getNextStartedService());
        assertTrue(screen.isFinishing());
        screen = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();
        // Cancel finishes the screen without starting a service.
        screen.onClick(screen.findViewById(R.id.cancel_btn));
        assertTrue(screen.isFinishing());
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    @Test
    public void decliningAForcedReleaseEndsTheAppAndAnOptionalOneGoesOn() throws Exception {
        newRelease("0");
        MainActivity splash = splash();
        // The left button skips an optional release, and the splash goes on.
        dialogShown().findViewById(R.id.dialog_left_btn).performClick();
        assertEquals(XbyHomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

        newRelease("1");
        // Clears the earlier dialog so that dialogShown waits for the new one.
        ShadowDialog.reset();
        splash = splash();
        Dialog forced = dialogShown();
        // Back must not close a forced dialog.
        forced.onBackPressed();
        assertTrue("a forced update can't be cancelled", forced.isShowing());
        // Declining a forced release sends the logout broadcast, kills the process and exits. The
        // helper turns the exit into an exception so the run continues.
        TestServer.waitForTheAppToEnd(() -> forced.findViewById(R.id.dialog_left_btn).performClick());
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppConfig.logoutAction.equals(i.getAction())));
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theDownloadEndsWithoutALengthAndFailsWhereItCanNotWrite() throws Exception {
        HttpServer http = TestServer.serve(ex -> {
            ex.sendResponseHeaders(200, 0); // no length: chunked
            ex.getResponseBody().write("new apk".getBytes());
            ex.close();
        });
        try {
            List<Integer> messages = new ArrayList<>();
            // Collects the message codes in the order the main looper delivers them.
            Handler handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    messages.add(msg.what);
                }
            };
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/a.apk";
            File apk = new File(app.getCacheDir(), "a.apk");
            DownloadThread download = new DownloadThread(handler, url, apk.getPath());
            // run is called directly on this thread, so the download is over when it returns.
            download.run();
            // The parent folder is missing, so the file can't be written and an error message
            // follows.
            new DownloadThread(handler, url, new File(app.getCacheDir(), "no/such/dir/a.apk").getPath()).run();
            // Delivers both posted messages: finished first, then error.
            ShadowLooper.idleMainLooper();
            assertEquals(Arrays.asList(DownloadThread.MSG_FINISHED, DownloadThread.MSG_ERROR), messages);
            assertTrue(download.isCompleted());
            assertEquals("new apk", new String(Files.readAllBytes(apk.toPath())));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void aMissingApkEndsInAFailedDownload() throws Exception {
        newRelease("0");
        splash();
        Dialog dialog = dialogShown();
        // Deleted after the dialog shows but before the download starts, so the server can't find
        // the file.
        Files.delete(apk());
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        DownloadServices service = runStartedService();
        // On failure the service stops itself and posts notification 1 with the failure title, and
        // no install screen starts.
        TestServer.waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("文件下载失败！", notificationTitle(Shadows.shadowOf(nm).getNotification(1)));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
