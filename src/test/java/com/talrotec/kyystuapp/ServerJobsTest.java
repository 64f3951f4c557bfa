package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrotec.kyystuapp.activity.FeedBackActivity;
import com.talrotec.kyystuapp.data.UpdateChecker;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.AppVersionCheckResp;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyChangePwdActivity;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The jobs that talk to the server, from their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private StandInServerProcess server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.pointAppAtServer();
        TestServer.reset(UserSession.class);
    }

    private String users() throws Exception {
        return new String(Files.readAllBytes(server.dataDir.resolve("users.txt")), StandardCharsets.UTF_8);
    }

    @Test
    public void loginOpensHomeWithTheUsersToken() throws Exception {
        Intent next = TestServer.login("student01", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(XbyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TOKEN10001", next.getStringExtra("kyyAccessToken"));
        assertEquals(10001, UserSession.getInstance().getUserInfo().getUserId());
        // the storage named in the login answer decrypts and points at the server
        assertTrue(UserSession.getInstance().getUserInfo().getOssInfo().startsWith(server.baseUrl + "/oss@"));
    }

    @Test
    public void loginWithAWrongPasswordStays() throws Exception {
        assertNull(TestServer.login("student01", "654321"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void passwordChangeIsStoredByTheServer() throws Exception {
        TestServer.login("student02", "abc12345");
        XbyChangePwdActivity screen = Robolectric.buildActivity(XbyChangePwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_pwd)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.new_pwd)).setText("newpass99");
        ((EditText) screen.findViewById(R.id.sure_pwd)).setText("newpass99");
        screen.findViewById(R.id.change_pwd).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((Button) confirm.findViewById(R.id.dialog_right_btn)).performClick();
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
        assertTrue(feedback.contains("10001\t1\t听力题的音频放不出来\t13800000000"));
    }

    @Test
    public void releaseCheckReadsTheCurrentRelease() throws Exception {
        Path release = server.dataDir.resolve("release.txt");
        String seed = new String(Files.readAllBytes(release), StandardCharsets.UTF_8);
        Files.write(server.dataDir.resolve("files/xuebayi-1.2.0.apk"), "apk".getBytes());
        Files.write(release, seed.replace("1.0.0", "1.2.0").getBytes(StandardCharsets.UTF_8));
        try {
            AppVersionCheckResp resp = UpdateChecker.fetchVersionInfo();
            assertEquals("0", resp.getRespCode());
            assertEquals("1.2.0", resp.getFileVersion());
            assertEquals("3", resp.getFileSize());
            assertEquals(server.baseUrl + "/files/download?fileName=xuebayi-1.2.0.apk", resp.getDownloadUrl());
            assertTrue(UpdateChecker.getInstance().hasUpdate());
        } finally {
            Files.write(release, seed.getBytes(StandardCharsets.UTF_8));
        }
    }
}
