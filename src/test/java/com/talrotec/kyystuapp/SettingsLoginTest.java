/*
 * Drives the settings, feedback, change-password and login screens through Robolectric against the
 * server TestServer starts, and checks what each control writes to SettingsPrefs, shows, toasts or
 * starts. setUp points the app at that server and drops the UserSession singleton, so each test
 * begins with no logged-in user. tearDown sets the channel back to 17 because several tests change
 * the static AppConfig.channelId. The eye-protection timer is driven by idling the main looper for
 * a given number of seconds instead of by real waiting.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrotec.kyystuapp.activity.FeedBackActivity;
import com.talrotec.kyystuapp.activity.Shopping_Activity;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.start.AppStart;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.widget.CustomDialog;
import com.talrotec.kyystuapp.widget.MySwitchButton;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyChangePwdActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The settings screen, eye protection, night and debug modes, and the login screen's own parts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginTest {

    /**
     * Toast text the eye-protection timer shows when its period runs out; it is compared exactly,
     * so it must match the app's string.
     */
    private static final String REMINDER = "您已连续使用10分钟，请休息一下眼睛";

    /**
     * Server process shared by the whole run; tests rewrite files under its dataDir to change what
     * it serves, and must put them back.
     */
    private StandInServerProcess server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.pointAppAtServer();
        TestServer.reset(UserSession.class);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The field is static, so a channel set by one test would otherwise carry over into the
        // next.
        AppConfig.channelId = 17;
    }

    /**
     * Creates, starts and resumes a new settings screen on every call; nothing is kept between
     * calls.
     */
    private XbySettingActivity settings() {
        return Robolectric.buildActivity(XbySettingActivity.class).setup().get();
    }

    private String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses the right button of the most recently shown dialog, which confirms the clear-cache
     * and logout prompts in these tests.
     */
    private void clickDialogRight() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs everything that falls
     * due, so delayed posts fire at once.
     */
    private void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void settingsShowCacheVersionUpdateHintAndSavedStates() throws Exception {
        // Three 512 KB blocks make 1,572,864 bytes, which the screen is expected to show as 1.5M.
        File cached = new File(StoragePaths.getBookResDir(), "a.mp3");
        Files.write(cached.toPath(), new byte[3 * 512 * 1024]);
        // Saved states the screen must reflect when it opens: protection off hides its settings
        // block, and the debug flag shows the debug icon.
        SettingsPrefs.writeBoolean(app, "IS_PROTECT_EYE", false);
        SettingsPrefs.writeBoolean(app, SettingsPrefs.debugSettingPrefix, true);
        // The original release text is kept so the finally block can restore it, since the server
        // and its data folder serve every later test.
        String seed = new String(Files.readAllBytes(server.dataDir.resolve("release.txt")), StandardCharsets.UTF_8);
        // a newer version, served with the APK the seed data has
        Files.write(server.dataDir.resolve("release.txt"), seed.replace("fileVersion=1.0.0", "fileVersion=1.2.0")
                .getBytes(StandardCharsets.UTF_8));
        try {
            XbySettingActivity screen = settings();
            assertEquals("1.5M", text(screen.getWindow().getDecorView(), R.id.cache_tv));
            assertEquals("学霸易V1.0.0", text(screen.getWindow().getDecorView(), R.id.version_name));
            assertEquals(View.GONE, screen.findViewById(R.id.protect_set_layout).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_debug).getVisibility());
            // The hint appears only after the release check answers over the network, so it is
            // polled for instead of asserted at once.
            TestServer.waitFor(() -> "请更新".equals(text(screen.getWindow().getDecorView(), R.id.version_tv)));
        } finally {
            Files.write(server.dataDir.resolve("release.txt"), seed.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File cached = new File(StoragePaths.getBookResDir(), "a.mp3");
        // 2 MB in the book resource folder; after clearing, the size must read 0.0M and the file
        // must be gone.
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        XbySettingActivity screen = settings();
        screen.findViewById(R.id.clear_layout).performClick();
        // Confirms the prompt the clear row opens. The completion toast is awaited with real time
        // passing, not read at once.
        clickDialogRight();
        TestServer.waitFor(() -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.0M", text(screen.getWindow().getDecorView(), R.id.cache_tv));
        assertFalse(cached.exists());
    }

    @Test
    public void eyeProtectionSwitchSeekBarStopsAndReminder() {
        XbySettingActivity screen = settings();
        MySwitchButton protect = (MySwitchButton) screen.findViewById(R.id.protect_switch);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.timeline);
        // Switching off hides the time settings; switching on stores 1200 seconds as the period.
        protect.setChecked(false);
        assertEquals(View.GONE, screen.findViewById(R.id.protect_set_layout).getVisibility());
        protect.setChecked(true);
        assertEquals(1200, SettingsPrefs.readInt(app, "PROTECT_EYE_TIME", 0));
        // Each row is {position set, position after release, stored seconds}. The bar snaps to 0,
        // 25, 50 or 100, which map to 600, 900, 1200 and 1800 seconds. For example, 40 snaps to
        // 50, stores 1200 and is shown as 20 minutes.
        int[][] stops = {{70, 100, 1800}, {40, 50, 1200}, {10, 25, 900}, {0, 0, 600}};
        for (int[] stop : stops) {
            bar.setProgress(stop[0]);
            screen.onStopTrackingTouch(bar);
            assertEquals(stop[1], bar.getProgress());
            assertEquals(stop[2], SettingsPrefs.readInt(app, "PROTECT_EYE_TIME", 0));
            // The label is the stored seconds divided by 60 plus the minute suffix, so 900 seconds
            // shows 15.
            assertEquals(stop[2] / 60 + "分钟", text(screen.getWindow().getDecorView(), R.id.protect_time));
        }
        // The last stop left the period at 600 seconds, so no reminder shows at 599 seconds and it
        // appears at the 600th.
        idle(599);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals(REMINDER, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCountPausesWhileIdleAndResumesOnReturn() {
        // a fresh install: protection is on, and the first touch on a screen starts the count
        MainApplication.getApplicationInstance().setProtectEyeTime(600);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // The period was set straight on the application object to 600 seconds. This first touch
        // starts the count, and then 300 seconds pass.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(300);
        // While stopped, even 600 idle seconds, a whole period, bring no reminder.
        app.sendBroadcast(new Intent("protect_eye_stop")); // what an idle screen sends
        idle(600);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A new touch starts counting again, and within the next 600 seconds the reminder shows.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(600);
        assertEquals(REMINDER, ShadowToast.getTextOfLatestToast());
        // protection switched off: a return to the screen starts nothing
        SettingsPrefs.writeBoolean(app, "IS_PROTECT_EYE", false);
        // Protection is now off in the prefs. After the stop broadcast, the back key must not
        // restart the timer, so 1200 seconds pass with no toast.
        app.sendBroadcast(new Intent("protect_eye_stop"));
        // Clears the earlier reminder so that the null check below only sees toasts that come
        // later.
        ShadowToast.reset();
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        idle(1200);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nightModeAsksForTheOverlayPermissionOrDimsTheScreen() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Without overlay permission, switching night mode on asks for the permission instead of
        // dimming, and the saved flag stays false.
        ShadowSettings.setCanDrawOverlays(false);
        XbySettingActivity screen = settings();
        MySwitchButton night = (MySwitchButton) screen.findViewById(R.id.bright_switch);
        night.setChecked(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("亮度调节需要开启手机悬浮窗权限哦", text(ask.getWindow().getDecorView(), R.id.text_time));
        // Runs the work the switch posted before the saved flag is read.
        idle(1);
        assertFalse(SettingsPrefs.readBoolean(app, "IS_NIGHT_MODE", true));
        // Accepting the prompt opens the system screen for the overlay permission.
        ask.findViewById(R.id.sure).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Shadows.shadowOf(screen).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Counts the views the shadow window manager holds. Night mode must add exactly one
        // overlay view, and switching it off must bring the count back.
        int before = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
        night.setChecked(true);
        assertEquals(before + 1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
        night.setChecked(false);
        assertEquals(before, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }

    @Test
    public void twelveQuickTapsTurnDebugModeOnAndOff() {
        XbySettingActivity screen = settings();
        // Twelve clicks on the brightness row turn the debug flag on, and a second run of twelve
        // turns it off again.
        for (int i = 0; i < 12; i++) {
            screen.findViewById(R.id.bright_layout).performClick();
        }
        assertEquals("已打开调试模式", ShadowToast.getTextOfLatestToast());
        assertTrue(SettingsPrefs.readBoolean(app, SettingsPrefs.debugSettingPrefix, false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_debug).getVisibility());
        for (int i = 0; i < 12; i++) {
            screen.findViewById(R.id.bright_layout).performClick();
        }
        assertEquals("调试模式已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_debug).getVisibility());
    }

    @Test
    public void logoutForgetsThePasswordAndReturnsToTheChannelsFirstScreen() {
        // Channel 17 goes back to the home screen after logout and channel 18 to the login screen.
        // Both store the saved password as an empty string; with a null default, reading it back
        // gives "", so the entry is written empty rather than removed.
        for (int channel : new int[]{17, 18}) {
            AppConfig.channelId = channel;
            SettingsPrefs.writeString(app, "_SETTING_USER_PWD", "123456");
            XbySettingActivity screen = settings();
            screen.findViewById(R.id.exit_btn).performClick();
            clickDialogRight();
            assertEquals("", SettingsPrefs.readString(app, "_SETTING_USER_PWD", null));
            assertTrue(screen.isFinishing());
            assertEquals((channel == 17 ? XbyHomeActivity.class : XbyLoginActivity.class).getName(),
                    Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // Checked once after both runs: at least one logout broadcast must have been sent.
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> AppConfig.logoutAction.equals(i.getAction())));
    }

    @Test
    public void callSupportAndThePrivacyPage() {
        XbySettingActivity screen = settings();
        // The support row opens the dialer with the number filled in; it places no call itself.
        screen.findViewById(R.id.kefu_layout).performClick();
        Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        screen.findViewById(R.id.secrecy_layout).performClick();
        Intent privacy = Shadows.shadowOf(screen).getNextStartedActivity();
        // The privacy intent is handed to a new page built from it, as the system would do.
        Shopping_Activity page = Robolectric.buildActivity(Shopping_Activity.class, privacy).setup().get();
        WebView web = AppStart.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("https://www.site-one.example/mskt/xby/privacy", Shadows.shadowOf(web).getLastLoadedUrl());
        // the page's own links load in place; another site's open in the browser, away from the token
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.site-one.example/mskt/xby/terms");
        assertEquals("https://www.site-one.example/mskt/xby/terms", Shadows.shadowOf(web).getLastLoadedUrl());
        // A link to another site leaves the last loaded URL unchanged and starts a view intent for
        // the browser instead.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/ad");
        assertEquals("https://www.site-one.example/mskt/xby/terms", Shadows.shadowOf(web).getLastLoadedUrl());
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/ad", browser.getDataString());
    }

    @Test
    public void savedNameAndPasswordLogInByThemselves() throws Exception {
        // The stored password is in CryptoUtil's encrypted form. With a name and password saved,
        // the login screen logs in on its own and passes the server's access token to the next
        // screen.
        SettingsPrefs.writeString(app, "_SETTING_USER_NAME", "student01");
        SettingsPrefs.writeString(app, "_SETTING_USER_PWD", new CryptoUtil().encrypt("123456"));
        XbyLoginActivity login = Robolectric.buildActivity(XbyLoginActivity.class).setup().get();
        // The login goes over the network, so the started screen is polled for.
        TestServer.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("TOKEN10001", Shadows.shadowOf(login).getNextStartedActivity().getStringExtra("kyyAccessToken"));
    }

    @Test
    public void clearPasswordIconAndShowPasswordBox() {
        XbyLoginActivity login = Robolectric.buildActivity(XbyLoginActivity.class).setup().get();
        EditText pwd = (EditText) login.findViewById(R.id.input_password);
        View clear = login.findViewById(R.id.iv_delete);
        // The clear icon shows only while the password box holds text, and clearing the box hides
        // it again.
        assertEquals(View.GONE, clear.getVisibility());
        pwd.setText("12");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", pwd.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        CheckBox show = (CheckBox) login.findViewById(R.id.cb_visible);
        show.setChecked(true);
        // With the box checked, the input type must be the password variation alone; unchecked, it
        // must be the text class plus the password variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        show.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }

    @Test
    public void changePasswordChecksEachField() throws Exception {
        // Logs in first, so that the screen has a session user.
        TestServer.login("student01", "123456");
        XbyChangePwdActivity screen = Robolectric.buildActivity(XbyChangePwdActivity.class).setup().get();
        // Each row is {current, new, confirm, expected toast}. The rows cover each empty field in
        // order, a 5-character pair, a 17-character confirmation (outside 6 to 16), a mismatch,
        // and a new password equal to the current one.
        String[][] cases = {
                {"", "newpass99", "newpass99", "当前密码不能为空"},
                {"123456", "", "newpass99", "新密码不能为空"},
                {"123456", "newpass99", "", "请确认新密码"},
                {"123456", "12345", "12345", "密码长度只能是6到16位之间"},
                {"123456", "newpass99", "12345678901234567", "密码长度只能是6到16位之间"},
                {"123456", "newpass99", "newpass98", "两次密码不一致，请重新输入"},
                {"123456", "123456", "123456", "新旧密码不能一样"}};
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.current_pwd)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.new_pwd)).setText(c[1]);
            ((EditText) screen.findViewById(R.id.sure_pwd)).setText(c[2]);
            screen.findViewById(R.id.change_pwd).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No row passes every check, so the confirmation dialog must never appear.
        assertFalse("no confirmation", ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void feedbackWithoutTextIsNotSent() throws Exception {
        TestServer.login("student01", "123456");
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        screen.findViewById(R.id.tv_commit).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again, in the tests after this one
        assertEquals("请输入详细反馈内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePointsAnswerSetsTheChangePasswordHintBothWays() throws Exception {
        TestServer.login("student01", "123456");
        // A normal login leads the points call to store this user's hint flag as true.
        TestServer.waitFor(() -> SettingsPrefs.readBoolean(app, "SHOW_CHANGE_PASSWORD10001", false));
        // a session whose clock is an hour off: the server refuses the points call's kyy_key
        TestServer.reset(UserSession.class);
        // A fresh session is needed before its server time is set. The refused call must write the
        // flag as false, which is why the poll reads it with a default of true.
        UserSession.getInstance().setServerTime(3600 * 1000L);
        TestServer.login("student01", "123456");
        TestServer.waitFor(() -> !SettingsPrefs.readBoolean(app, "SHOW_CHANGE_PASSWORD10001", true));
    }
}
