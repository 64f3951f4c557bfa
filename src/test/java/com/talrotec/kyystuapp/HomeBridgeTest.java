/*
 * Tests XbyHomeActivity and the JsBridge object it registers on its WebView under the name
 * apiEngine. setUp points the app at a StandInServerProcess, mounts storage, resets
 * DownloadManager and launches home with autoLogin, so every test starts on the login page. Tests
 * call bridge methods directly, as page script would, and drive the WebView's client callbacks
 * through ShadowWebView. They read the results from started intents, toasts, dialogs and loaded
 * URLs. tearDown restores the static WXAPIFactory and PayTask settings and AppConfig.channelId,
 * which would otherwise carry over to later tests.
 */
package com.talrotec.kyystuapp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talrotec.kyystuapp.activity.ScanActivity;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.download.DownloadManager;
import com.talrotec.kyystuapp.start.StandInServerProcess;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;
import com.talrotec.kyystuapp.xuebayi.XbySettingActivity;
import com.talrotec.kyystuapp.xuebayi.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** The home screen and the page's calls through the apiEngine bridge, as the page would make them. */
@RunWith(RobolectricTestRunner.class)
public class HomeBridgeTest {

    private StandInServerProcess server;
    private Application app;
    private ActivityController<XbyHomeActivity> controller;
    private XbyHomeActivity home;
    private WebView web;
    private XbyHomeActivity.JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = TestServer.pointAppAtServer();
        TestServer.mountStorage();
        TestServer.reset(DownloadManager.class);
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(XbyHomeActivity.class,
                new Intent(app, XbyHomeActivity.class).putExtra("autoLogin", true)).setup();
        home = controller.get();
        web = (WebView) home.findViewById(R.id.webview);
        // The bridge is the very object the activity registered, so calls on it run the same code
        // the page reaches.
        bridge = (XbyHomeActivity.JsBridge) shadowWeb().getJavascriptInterface("apiEngine");
    }

    @After
    public void tearDown() {
        WXAPIFactory.setInstalledForTest(false);
        WXAPIFactory.setPayResultForTest(-2);
        PayTask.setResultForTest("resultStatus={6001};result={};memo={用户中途取消}");
        AppConfig.channelId = 17;
    }

    private ShadowWebView shadowWeb() {
        return Shadows.shadowOf(web);
    }

    private String dialogText(int id) {
        // Reads a text view of the newest dialog by id; it throws a NullPointerException when no
        // dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void waitForToast(String text) throws InterruptedException {
        // Waits until the newest toast has exactly this text. An earlier toast with the same text
        // also satisfies the wait, which is why the toasts are reset between rounds.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String alipayOrder() {
        // The order string is encrypted with CryptoUtil before it goes into the JSON, which is the
        // form XBYPay is given here.
        return "{\"out_trade_no\":\"T1\",\"subject\":\"会员\",\"total_fee\":9.9,\"orderString\":\""
                + new CryptoUtil().encrypt("app_id=1&biz_content=x") + "\"}";
    }

    @Test
    public void opensTheLoginPageWithAutoLoginAndThisDevice() {
        String url = shadowWeb().getLastLoadedUrl();
        // The login URL is on the portal host, carries autoLogin, and ends with this device's id
        // as deviceNumber.
        assertTrue(url, url.startsWith("https://portal.example/mskt/xby/user/userLogin?autoLogin="));
        assertTrue(url.endsWith("&deviceNumber=" + MainApplication.getApplicationInstance().getDeviceId2()));
        // With no token passed, the user agent ends in an empty kyyAccessToken= value.
        assertTrue(web.getSettings().getUserAgentString().endsWith("; xbystuapp/1.0.0 kyyAccessToken="));
        // a secure page loads no script over plain http
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    @Test
    public void theAccessTokenGoesOnlyToTheAppsOwnHosts() {
        // Channel 18 is set before building, so the new activity is created with it; tearDown puts
        // back 17.
        AppConfig.channelId = 18;
        home = Robolectric.buildActivity(XbyHomeActivity.class, new Intent(app, XbyHomeActivity.class).putExtra("kyyAccessToken", "TOKEN10001")).setup().get();
        web = (WebView) home.findViewById(R.id.webview);
        assertTrue(web.getSettings().getUserAgentString().endsWith(" kyyAccessToken=TOKEN10001"));
        // Leaving for a host that is not the app's own clears the token from the user agent, and
        // the client loads the URL itself.
        shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page");
        assertEquals("https://other.example/page", shadowWeb().getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" kyyAccessToken="));
        // The server's base URL counts as the app's own host here, since setUp pointed the app at
        // it, so the token comes back.
        shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl + "/mskt/xby/page2");
        assertTrue(web.getSettings().getUserAgentString().endsWith(" kyyAccessToken=TOKEN10001"));
    }

    @Test
    public void linksCarryTheRefererAndPayLinksNeedTheirApp() {
        shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/mskt/xby/page2");
        assertEquals("https://portal.example/mskt/xby/page2", shadowWeb().getLastLoadedUrl());
        // In-app links are loaded with the studyCard page as the Referer header.
        assertEquals("https://portal.example/mskt/xby/studyCard", shadowWeb().getLastAdditionalHttpHeaders().get("Referer"));
        shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("请先安装微信客户端", dialogText(R.id.dialog_content_tv));
        shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?x=1");
        assertEquals("请先安装支付宝客户端", dialogText(R.id.dialog_content_tv));
    }

    @Test
    public void payWithAlipayShowsEachResultAndWechatNeedsItsApp() throws Exception {
        // Pairs each Alipay resultStatus with the toast expected for it. 9000 is checked
        // separately because success shows a dialog instead.
        String[][] results = {{"6001", "已取消支付"}, {"8000", "支付结果确认中"}, {"4000", "支付失败,请检查是否安装支付宝"},
                {"6002", "网络连接出错"}};
        for (String[] r : results) {
            PayTask.setResultForTest("resultStatus={" + r[0] + "};result={};memo={}");
            bridge.XBYPay(alipayOrder());
            waitForToast(r[1]);
            // Clearing after each round leaves the next wait only the toast from its own payment.
            ShadowToast.reset();
        }
        PayTask.setResultForTest("resultStatus={9000};result={ok};memo={}");
        bridge.XBYPay(alipayOrder());
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("支付成功", dialogText(R.id.dialog_content_tv));
        // An order with wechat_appid goes the WeChat way; while WeChat is not reported as
        // installed, it ends in a toast.
        bridge.XBYPay("{\"out_trade_no\":\"T2\",\"total_fee\":9.9,\"wechat_appid\":\"" + new CryptoUtil().encrypt("wx1") + "\"}");
        waitForToast("没有安装微信");
    }

    @Test
    public void wechatPayResultReachesTheHomePage() {
        WXAPIFactory.setInstalledForTest(true);
        // -1 and -2 each give the toast at the same index in toasts. 0 gives the success dialog,
        // checked after the loop, so toasts needs no third entry.
        int[] codes = {-1, -2, 0};
        String[] toasts = {"支付失败", "已取消支付"};
        for (int i = 0; i < codes.length; i++) {
            WXAPIFactory.setPayResultForTest(codes[i]);
            // WeChat answers a pay request by starting the app's pay entry with the result
            assertTrue(WXAPIFactory.createWXAPI(app, "wx1", false).sendReq(new PayReq()));
            Intent answer = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
            Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
            // The entry activity finishes as soon as it has handled the result.
            assertTrue(entry.isFinishing());
            ShadowLooper.idleMainLooper();
            if (codes[i] != 0) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("支付成功", dialogText(R.id.dialog_content_tv));
    }

    @Test
    public void shareFailsWithoutAShareApp() throws Exception {
        bridge.appShare("{\"desc\":\"d\",\"img\":\"http://127.0.0.1/i.png\",\"pageUrl\":\"http://127.0.0.1/p\",\"title\":\"t\",\"shareType\":2}");
        // The expected text starts with a space, matching the toast exactly; shareType 2 ends in
        // this WEIXIN_CIRCLE message.
        waitForToast(" 分享失败WEIXIN_CIRCLE 未安装");
    }

    @Test
    public void scanningAQuestionCodeHandsItsIdToThePage() throws Exception {
        bridge.ZXTScanning("");
        // ZXTScanning opens ScanActivity for a result, and the test builds that activity from the
        // same intent.
        Intent scanIntent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        Camera camera = CameraManager.get().getCamera();
        // Text that is not JSON with a questionId gets a toast and leaves the scanner open.
        Shadows.shadowOf(camera).invokePreviewCallback(qrFrame(camera, "hello"));
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // The camera is fetched again, so the second frame goes to whichever camera CameraManager
        // holds after the first frame was handled.
        camera = CameraManager.get().getCamera();
        Shadows.shadowOf(camera).invokePreviewCallback(qrFrame(camera, "{\"questionId\":4321}"));
        assertTrue(scan.isFinishing());
        // Handing the scanner's result intent back to home makes it call the page's scanningResult
        // with the id.
        Shadows.shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, Shadows.shadowOf(scan).getResultIntent());
        assertEquals("javascript:scanningResult(4321)", shadowWeb().getLastLoadedUrl());
    }

    /** A camera preview frame (luminance first, as NV21) showing the QR code of the text. */
    private byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // QRCodeWriter scales the code, quiet zone included, to the preview size, so the frame
        // needs no cropping.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane; for
        // example, 640x480 gives 307200 luminance bytes and 460800 bytes in all. The chroma bytes
        // stay 0, and the code is written in the luminance plane only.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A dark module becomes luminance 0 and a light one 255.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void downloadingFetchesTheFileAndOpensIt() throws Exception {
        bridge.ZXTDownloading(server.baseUrl + "/files/download?fileName=questions-1.zip");
        // The download runs off the main thread, so the test waits for the open intent. peek
        // leaves the intent in place for the next line to take.
        TestServer.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is saved in the question directory under the fileName from the URL.
        assertEquals("question pack 1\n", new String(Files.readAllBytes(new File(StoragePaths.getQuestionDir(), "questions-1.zip").toPath())));
    }

    @Test
    public void aFailedDownloadOffersToRetryAndAnEmptyOrForeignAddressIsRefused() throws Exception {
        // An empty address and one on a host other than the server both get the same refusal
        // toast.
        bridge.ZXTDownloading("");
        ShadowLooper.idleMainLooper();
        assertEquals("无效的资源下载地址", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        bridge.ZXTDownloading("http://other.example/files/download?fileName=other.apk");
        ShadowLooper.idleMainLooper();
        assertEquals("无效的资源下载地址", ShadowToast.getTextOfLatestToast());
        // A missing file gets a 下载失败 dialog instead of a toast.
        bridge.ZXTDownloading(server.baseUrl + "/files/download?fileName=nope.zip");
        TestServer.waitFor(() -> "下载失败".equals(dialogText(R.id.dialog_content_tv)));
        Dialog failed = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.dialog_left_btn).performClick(); // 重新下载: it tries again, and fails again
        // The retry has to show a new dialog, so the check compares against the failed one by
        // identity.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != failed && "下载失败".equals(dialogText(R.id.dialog_content_tv)));
    }

    @Test
    public void uploadingAPhotoEndsInFailureWhileTheStorageStaysHidden() throws Exception {
        bridge.ZXTImgupload("");
        ShadowLooper.idleMainLooper();
        PopupWindow picker = Shadows.shadowOf(app).getLatestPopupWindow();
        // In the picker, the gesture_login button starts the camera capture and count_login starts
        // the gallery pick.
        picker.getContentView().findViewById(R.id.gesture_login).performClick();
        Intent camera = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a cancelled camera, or a picked image whose path can't be found, uploads nothing
        Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        bridge.ZXTImgupload("");
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.count_login).performClick();
        Intent pick = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        // A media-store content URI whose file can't be located brings up no dialog.
        Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNull(ShadowDialog.getLatestDialog());
        // upload.jpg is written to the external storage root before the camera's OK result is
        // sent, and the upload is then expected to end in failure.
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "upload.jpg").toPath(), new byte[]{1, 2});
        Shadows.shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        waitForToast("上传图片失败");
    }

    @Test
    public void settingsOpenFromThePage() {
        bridge.XBYSetting("");
        assertEquals(XbySettingActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePageLoadLineFollowsTheProgress() {
        shadowWeb().getWebChromeClient().onProgressChanged(web, 50);
        View line = home.findViewById(R.id.progress_view);
        View root = home.getWindow().getDecorView();
        // Measuring and laying out the decor view at 480 by 800 gives the line a real width to
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertTrue(line.getLayoutParams() instanceof LinearLayout.LayoutParams);
        // The line's width is the progress share of the display width, not of the 480-pixel
        // layout; for example, 50 on a display 320 pixels wide gives 160.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels / 2, line.getWidth());
    }

    @Test
    public void aFullScreenVideoTurnsTheScreenWithoutRestartingIt() {
        // The callback does nothing, since the test never hides the custom view.
        WebChromeClient.CustomViewCallback callback = () -> { };
        shadowWeb().getWebChromeClient().onShowCustomView(new FrameLayout(home), callback);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        Configuration landscape = new Configuration(home.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The controller still holds the same instance, so the orientation change did not recreate
        // the activity.
        assertSame(home, controller.get());
        assertEquals(View.VISIBLE, home.findViewById(R.id.videoContainer).getVisibility());
    }

    @Test
    public void alertBackAndLogout() throws Exception {
        // The JsResult's listener does nothing; the alert appears in a dialog with the message in
        // android.R.id.message.
        shadowWeb().getWebChromeClient().onJsAlert(web, "", "已保存", new JsResult(result -> { }));
        ShadowLooper.idleMainLooper();
        assertEquals("已保存", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        shadowWeb().setCanGoBack(true);
        // With page history, back goes back within the page.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb().getGoBackInvocations());
        shadowWeb().setCanGoBack(false);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Without history, the first back press only warns with a toast.
        assertEquals("再按一次关闭系统", ShadowToast.getTextOfLatestToast());
        // The second back press ends the app, so it is made inside waitForTheAppToEnd.
        TestServer.waitForTheAppToEnd(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The logout broadcast is expected to finish home.
        app.sendBroadcast(new Intent(AppConfig.logoutAction));
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
