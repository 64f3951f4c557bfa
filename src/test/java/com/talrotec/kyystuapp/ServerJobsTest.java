/*
 * Runs the app's server jobs end to end against a local test server: login, password change and
 * feedback from their screens, the HTTP helpers' error callbacks, cookie handling against a bare
 * socket, and the update check. setUp points the app at the server and clears UserSession before
 * each test. Most tests then log in through TestServer.login, because the later jobs use the
 * session it fills. Work that finishes off the test thread is awaited with TestServer.waitFor on a
 * toast or a count, and the results are read back from files in the server's data folder.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotec.kyystuapp.activity.FeedBackActivity;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.api.HttpManager;
import com.talrotec.kyystuapp.data.NetworkClient;
import com.talrotec.kyystuapp.data.UpdateChecker;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.AppVersionCheckResp;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyChangePwdActivity;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The jobs that talk to the server, from their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Holds the server's base URL and its data folder, which the tests use to build addresses and
     * to read what the server stored.
     */
    private StandInServerProcess server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.pointAppAtServer();
        // Clearing the session keeps one test's login from leaking into the next.
        TestServer.reset(UserSession.class);
    }

    private String users() throws Exception {
        // The server's user list, where a user's line holds the stored password right after the
        // name and a comma.
        return new String(Files.readAllBytes(server.dataDir.resolve("users.txt")), StandardCharsets.UTF_8);
    }

    @Test
    public void loginOpensHomeWithTheUsersToken() throws Exception {
        // A successful login returns the intent it starts next; a refused one returns null.
        Intent next = TestServer.login("student01", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(XbyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TOKEN10001", next.getStringExtra("kyyAccessToken"));
        assertEquals(10001, UserSession.getInstance().getUserInfo().getUserId());
        // the storage named in the login answer decrypts and points at the server
        assertTrue(UserSession.getInstance().getUserInfo().getOssInfo().startsWith(server.baseUrl + "/oss@"));
        // the password kept for the next start is not kept as it was typed
        String kept = SettingsPrefs.readString(RuntimeEnvironment.getApplication(), "_SETTING_USER_PWD", "");
        // The kept value differs from the typed password, yet CryptoUtil's decrypt turns it back
        // into that password.
        assertNotEquals("123456", kept);
        assertEquals("123456", new CryptoUtil().decrypt(kept));
    }

    @Test
    public void loginWithAWrongPasswordStays() throws Exception {
        assertNull(TestServer.login("student01", "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves no user in the session.
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void passwordChangeIsStoredByTheServer() throws Exception {
        TestServer.login("student02", "abc12345");
        // setup() takes the screen through its whole start, so its views and click handlers exist
        // before the fields are filled.
        XbyChangePwdActivity screen = Robolectric.buildActivity(XbyChangePwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_pwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("newpass99");
        ((EditText) screen.findViewById(R.id.sure_pwd)).setText("newpass99");
        screen.findViewById(R.id.change_pwd).performClick();
        // The change first asks for confirmation, and its right-hand button sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((Button) confirm.findViewById(R.id.dialog_right_btn)).performClick();
        // The request finishes on another thread, so the test waits for the success toast before
        // it reads the file.
        TestServer.waitFor(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
        String encoded = new CryptoUtil().encode("newpass99");
        assertTrue(users().contains("student02," + encoded + ","));
        // the session keeps the new password in the form the next change compares with
        assertEquals(encoded, UserSession.getInstance().getUserInfo().getPwd());
    }

    @Test
    public void passwordChangeRejectsAWrongCurrentPassword() throws Exception {
        TestServer.login("student01", "123456");
        XbyChangePwdActivity screen = Robolectric.buildActivity(XbyChangePwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_pwd)).setText("wrong1");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("newpass99");
        ((EditText) screen.findViewById(R.id.sure_pwd)).setText("newpass99");
        screen.findViewById(R.id.change_pwd).performClick();
        // The toast is checked straight after the click with no waiting, so this check must finish
        // on the main thread.
        assertEquals("当前密码输入有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        TestServer.login("student01", "123456");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.findViewById(R.id.tv_consult).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper has run
        ((EditText) screen.findViewById(R.id.tv_content)).setText("听力题的音频放不出来");
        ((EditText) screen.findViewById(R.id.tv_contact)).setText("13800000000");
        screen.findViewById(R.id.tv_commit).performClick();
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Path kept = server.dataDir.resolve("feedback.txt");
        String feedback = new String(Files.readAllBytes(kept), StandardCharsets.UTF_8);
        // The stored line holds the user id, a 1, the content and the contact, separated by tabs.
        assertTrue(feedback.contains("10001\t1\t听力题的音频放不出来\t13800000000"));
    }

    /** Picks the image at the path (null: a provider that has no path for it) into the slot, as the gallery answers. */
    private void pick(FeedBackActivity screen, int slot, String path) {
        // Running the looper lets the click handler start the picker before the test looks it up.
        screen.findViewById(slot).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        // Each slot gets its own URI, so the cursors for two slots never overlap.
        Uri image = Uri.parse("content://gallery.example/images/" + slot);
        if (path != null) {
            // The cursor answers every column with the path, so whichever column the screen asks
            // for yields it; with a null path no cursor is registered for the URI.
            Shadows.shadowOf(screen.getContentResolver()).setCursor(image, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndex(String column) { return 0; }
                public String getString(int column) { return path; }
                public void close() { }
            });
        }
        // The result goes back to the same intent the screen started.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void feedbackPicturesAreSentAndOneThatFailsToUploadStopsTheSend() throws Exception {
        TestServer.login("student01", "123456");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File one = new File(dir, "one.jpg"), two = new File(dir, "two.jpg");
        Files.write(one.toPath(), new byte[]{1});
        // This first pick finds no path and leaves slot one empty, so the next pick must still be
        // able to fill it.
        pick(screen, R.id.iv_addpic_one, null); // nothing to add
        pick(screen, R.id.iv_addpic_one, one.getPath());
        // two.jpg is not written before the first send, so its upload fails.
        pick(screen, R.id.iv_addpic_two, two.getPath()); // gone before it is sent
        ((EditText) screen.findViewById(R.id.tv_content)).setText("附图");
        screen.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        TestServer.waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        Files.write(two.toPath(), new byte[]{2});
        screen.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper();
        TestServer.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String feedback = new String(Files.readAllBytes(server.dataDir.resolve("feedback.txt")), StandardCharsets.UTF_8);
        // No line ends right after the first picture, so the failed send stored no record.
        assertFalse(feedback, feedback.contains("0.jpg\n"));
        // The line has an empty contact field and both uploads in pick order, each named by digits
        // followed by its index 0 or 1.
        assertTrue(feedback, feedback.matches("(?s).*\t附图\t\tandroid/feedback/\\d+0\\.jpg,android/feedback/\\d+1\\.jpg\n"));
    }

    @Test
    public void failedRequestsReachTheirCallbacks() throws Exception {
        TestServer.login("student01", "123456");
        // The callbacks may add from other threads while waitFor reads the list.
        List<String> errors = new CopyOnWriteArrayList<>();
        HttpManager.StringCallback strings = new HttpManager.StringCallback() {
            public void onString(String content) { }
            public void onError(Exception e) { errors.add("string"); }
        };
        HttpManager.JsonCallback json = new HttpManager.JsonCallback() {
            public void onJson(JSONObject o) { }
            public void onError(Exception e) { errors.add("json"); }
        };
        String missing = server.baseUrl + "/nope";
        HttpManager.get(missing, strings);
        HttpManager.postJson(missing, null, "{}", strings);
        HttpManager.getInstance().getJson(missing, json);
        HttpManager.getInstance().getJson(server.baseUrl + "/update/version.xml?id=xuebayi", json); // answered, but not JSON
        HttpManager.getInstance().getBytes(missing, new HttpManager.BytesCallback() {
            public void onBytes(byte[] bytes) { }
            public void onError(Exception e) { errors.add("bytes"); }
        });
        // a query with an empty value and a bare flag is sent along with the answers
        ApiClient.submitPaperAnswers(null, "", "1", missing + "?mode=&preview", strings);
        // Six errors are expected: three from the string callback (get, postJson,
        // submitPaperAnswers), two from the JSON callback and one from the bytes callback.
        TestServer.waitFor(() -> errors.size() == 6);
    }

    @Test
    public void cookiesAreKeptWholeAndAnEmptyOneKeepsTheAnswer() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port, the backlog of 2 covers the two requests, and only the
        // loopback address is bound.
        try (ServerSocket http = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            // answers two requests with the header names written as servers write them
            new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket s = http.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // The headers end at the first empty line; only Cookie lines are recorded.
                        for (String line; !(line = in.readLine()).isEmpty(); ) {
                            if (line.startsWith("Cookie:")) {
                                sent.add(line);
                            }
                        }
                        // Each answer sets an empty sid and a tok whose value holds an equals sign
                        // of its own, then closes the connection after its two-byte body.
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nSet-Cookie: sid=; Path=/\r\nSet-Cookie: tok=a=b; Path=/\r\n"
                                + "Content-Length: 2\r\nConnection: close\r\n\r\nok").getBytes());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }).start();
            NetworkClient client = new NetworkClient();
            String url = "http://127.0.0.1:" + http.getLocalPort() + "/";
            // The first request has no cookie to send and the second must carry what the first
            // answer set, so exactly one Cookie line arrives.
            assertEquals("ok", new String(client.fetchUrl(url)));
            assertEquals("ok", new String(client.postData(url, "x".getBytes())));
            assertEquals(1, sent.size());
            // The value a=b reaches the server whole and is not cut at its second equals sign.
            assertTrue(sent.get(0), sent.get(0).contains(" tok=a=b;"));
        }
    }

    @Test
    public void releaseCheckReadsTheCurrentRelease() throws Exception {
        Path release = server.dataDir.resolve("release.txt");
        String seed = new String(Files.readAllBytes(release), StandardCharsets.UTF_8);
        // The download is three bytes, which is why the reported file size is 3.
        Files.write(server.dataDir.resolve("files/xuebayi-1.2.0.apk"), "apk".getBytes());
        // Only the version in the seed changes, so that it matches the file written above.
        Files.write(release, seed.replace("1.0.0", "1.2.0").getBytes(StandardCharsets.UTF_8));
        try {
            AppVersionCheckResp resp = UpdateChecker.fetchVersionInfo();
            assertEquals("0", resp.getRespCode());
            assertEquals("1.2.0", resp.getFileVersion());
            assertEquals("3", resp.getFileSize());
            // The download address is the server base with the file name passed as a query
            // parameter.
            assertEquals(server.baseUrl + "/files/download?fileName=xuebayi-1.2.0.apk", resp.getDownloadUrl());
            assertTrue(UpdateChecker.getInstance().hasUpdate());
        } finally {
            // The seed is written back so that later tests see the release as it was.
            Files.write(release, seed.getBytes(StandardCharsets.UTF_8));
        }
    }
}
