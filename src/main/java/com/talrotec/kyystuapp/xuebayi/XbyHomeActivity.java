/*
 * Hosts a WebView home screen that loads a login page or a home page, depending on
 * AppConfig.channelId, and exposes a JavaScript bridge named apiEngine. Page scripts use that
 * bridge to start payment, sharing, QR scanning, file download, image upload and the settings
 * screen. Bridge actions that need another screen go through startActivityForResult, and
 * onActivityResult sends scan results and uploaded image URLs back into page JavaScript. Payment
 * outcomes arrive either as a buyAction broadcast (WeChat path) or through payHandler (Alipay
 * path), and success reloads currentUrl. Receivers registered in onCreate are unregistered in
 * onDestroy, which also wipes cookies, destroys the WebView and stops a listed download.
 */
package com.talrotec.kyystuapp.xuebayi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.cloud.storage.client.CloudStorageClient;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.activity.BaseActivity;
import com.talrotec.kyystuapp.activity.ScanActivity;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.api.HttpRequestTask;
import com.talrotec.kyystuapp.listener.PlaybackListener;
import com.talrotec.kyystuapp.data.AppDataRepository;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.download.DownloadManager;
import com.talrotec.kyystuapp.download.DownloadState;
import com.talrotec.kyystuapp.download.DownloadTask;
import com.talrotec.kyystuapp.download.SessionListener;
import com.talrotec.kyystuapp.model.PayQueryResult;
import com.talrotec.kyystuapp.model.PayResult;
import com.talrotec.kyystuapp.model.WXPrePayQueryResult;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.InstallUtils;
import com.talrotec.kyystuapp.utils.WebViewConfig;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.LoadingDialog;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.widget.CustomDialog;
import com.talrotec.kyystuapp.wxapi.WxConfig;
import com.talrotec.kyystuapp.wxapi.WxPayRequestFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the PlaybackListener handed to WebViewConfig.setupWebView in initView; its listener
 * callbacks only show, hide or resize progressView.
 */
public class XbyHomeActivity extends BaseActivity implements PlaybackListener {
    /**
     * Request codes must stay distinct, because onActivityResult switches on them and forwards any
     * other code to UMShareAPI for share callbacks.
     */
    private static final int REQUEST_SCAN = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_CAMERA = 129;
    private WebView webView;
    /**
     * Ends in '?', so initView appends query parameters directly with no separator; its host is
     * also one of those isAppHost accepts.
     */
    private String loginUrl = "https://portal.example/mskt/xby/user/userLogin?";
    /**
     * Ends with the token parameter name, so appending token in initView completes the query for
     * channel 18.
     */
    private String homeUrl = "http://203.0.113.10:7080/mskt/xby/xbyHome?kyyAccessToken=";
    /**
     * The page chosen in initView; showPaySuccessDialog reloads it after a successful payment.
     */
    private String currentUrl = "";
    /**
     * Filled only for channel 18 from the launching intent; it goes into the user agent and the
     * home URL, and shouldOverrideUrlLoading re-adds it for app hosts.
     */
    private String token = "";
    /**
     * Time of the last back press on the root page; a second press less than 1500 ms later exits
     * the app.
     */
    private long lastBackTime = 0;
    private FrameLayout videoContainer;
    /**
     * Non-null exactly while a fullscreen video view sits in videoContainer; onKeyDown and
     * hideCustomView test it to decide whether to leave fullscreen.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout progressView;
    /**
     * Pixel width captured once in initView; onLoadProgress scales the progress bar against it.
     */
    private int screenWidth;
    private RelativeLayout rootLayout;
    /**
     * Replaced with a freshly inflated window each time showImagePicker runs; the click listeners
     * there refer to this field.
     */
    private PopupWindow popupWindow = new PopupWindow();
    /**
     * what codes for payHandler; MSG_PAY_RESULT carries the raw Alipay result string in obj.
     */
    private static final int MSG_PAY_RESULT = 1;
    private static final int MSG_CHECK_RESULT = 2;
    /**
     * File the camera writes to; set in takePhoto and read when REQUEST_CAMERA returns.
     */
    private String photoPath;
    private Context appContext;
    /**
     * Set by the ZXTDownloading bridge call and read by startDownload and downloadFile.
     */
    private String downloadUrl;
    /**
     * Shared between startDownload and DownloadProgressListener; startDownload creates a new one
     * only when none is showing.
     */
    private CustomDialog downloadDialog;
    /**
     * Most recently created task; onDestroy stops and removes it if the manager still lists it.
     */
    private DownloadTask downloadTask;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImmersionBar is set up before setContentView and released again in onDestroy.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        setContentView(R.layout.activity_xby_home);
        // Kept as the inflation context for the image picker popup.
        appContext = this;
        // The views must be bound and the first page load started before the receivers can trigger
        // dialogs or reloads.
        initView();
        registerExitReceiver();
        IntentFilter intentFilter = new IntentFilter(AppConfig.buyAction);
        // Receives AppConfig.buyAction broadcasts carrying an errCode; payResultReceiver maps that
        // code to a dialog or toast.
        registerReceiver(payResultReceiver, intentFilter);
    }


    @Override
    public String getPageName() {
        return null;
    }

    private void initView() {
        rootLayout = findViewById(R.id.root_layout);
        videoContainer = findViewById(R.id.videoContainer);
        webView = findViewById(R.id.webview);
        progressView = findViewById(R.id.progress_view);
        // Channel 18 swaps in its own progress bar drawable; other channels keep the layout
        // default.
        if (AppConfig.channelId == 18) {
            progressView.setBackground(getResources().getDrawable(R.drawable.progress_line_zxt));
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // These interface names are removed before the app's own bridge is added, so page scripts
        // find none of them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The activity is passed both as the context and as the PlaybackListener, together with
        // the client that filters navigation.
        WebViewConfig.setupWebView(this, webView, this, new XbyWebViewClient());
        webView.setWebChromeClient(new XbyHomeActivity.WebChromeHandler());
        // Mixed content is allowed in compatibility mode on API 21+, because homeUrl is plain http
        // while loginUrl is https.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Reset first so channels other than 18 always send an empty token.
        token = "";
        if (AppConfig.channelId == 18) {
            token = getIntent().getStringExtra("kyyAccessToken");
        }
        // The user agent must end in "kyyAccessToken=" plus the token; shouldOverrideUrlLoading
        // cuts at the last occurrence of that marker to swap the token per host.
        String ua = webView.getSettings().getUserAgentString() + "; xbystuapp/" + MainApplication.getApplicationInstance().getVersionName() + " kyyAccessToken=" + token;
        webView.getSettings().setUserAgentString(ua);
        // Every @JavascriptInterface method of JsBridge becomes callable from page script as
        // apiEngine.<name>.
        webView.addJavascriptInterface(new JsBridge(), "apiEngine");
        if (AppConfig.channelId == 17) {
            // Auto-login is honoured only on channel 17 and defaults to off when the extra is
            // absent.
            boolean autoLogin = getIntent().getBooleanExtra("autoLogin", false);
            if (autoLogin) {
                CryptoUtil cryptoUtil = new CryptoUtil();
                SimpleDateFormat smft = new SimpleDateFormat("yyyyMMddHHmm");
                Date d = new Date(System.currentTimeMillis());
                // The key encrypts "XBY" followed by a 12-digit minute stamp, so it changes every
                // minute.
                String xbykey = cryptoUtil.encrypt("XBY" + smft.format(d));
                currentUrl = loginUrl + "autoLogin=" + xbykey + "&deviceNumber=" + MainApplication.getApplicationInstance().getDeviceId2();
            } else {
                // Without auto-login, only the device number is sent.
                currentUrl = loginUrl + "deviceNumber=" + MainApplication.getApplicationInstance().getDeviceId2();
            }
        } else if (AppConfig.channelId == 18) {
            currentUrl = homeUrl + token;
        }
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onLoadStart() {
        showProgress();
    }

    @Override
    public void onLoadFinish() {
        hideProgress();
    }

    @Override
    public void onLoadProgress(int progress) {
        // Multiplies before dividing to keep integer precision; for example, a width of 1080 at
        // 45% gives 1080 * 45 / 100 = 486 px, and 100% fills the full width.
        int proWidth = screenWidth * progress / 100;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(proWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressView.setLayoutParams(linearParams);

    }

    /**
     * Hides the bar whatever value is passed.
     */
    @Override
    public void onTrackChanged(int mProgress) {
        hideProgress();
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing unless a video view is showing. It flips orientation back, tells the WebView
     * the view is gone, then restores the WebView; clearing customView last makes repeated calls
     * no-ops.
     */
    private void hideCustomView() {
        if (customView != null) {
            toggleOrientation();
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            webView.setVisibility(View.VISIBLE);
            videoContainer.removeAllViews();
            videoContainer.setVisibility(View.GONE);
            customView = null;
        }
    }

    /**
     * Flips according to the current configuration rather than a stored flag, so onShowCustomView
     * and hideCustomView each call it once: into landscape fullscreen, then back to portrait.
     */
    private void toggleOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            // portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in priority order: leave fullscreen video, else go back in WebView
        // history, else apply the double-press exit check.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                long currentTime = System.currentTimeMillis();
                // A second press within 1500 ms exits; otherwise this press is recorded and a hint
                // toast is shown.
                if (currentTime - lastBackTime < 1500) {
                    this.exitApp();
                } else {
                    lastBackTime = currentTime;
                    Toast.makeText(this, "再按一次关闭系统", Toast.LENGTH_SHORT).show();
                }
            }
            // Back is always consumed here, so the activity is never finished by the default back
            // handling.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Shows a closing dialog, then on a background thread waits 500 ms so the dialog can be seen
     * before the process is killed.
     */
    private void exitApp() {
        LoadingDialog.getInstance().show(XbyHomeActivity.this, "提示", "关闭中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    //注册关闭广播
    private void registerExitReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.logoutAction);
        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * Closes this activity when AppConfig.logoutAction is broadcast.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    //广播更新界面
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode defaults to -1 and so counts as a failure; 0 shows the success
            // dialog, -2 reports a cancel, and any other code is ignored.
            int payResult = intent.getIntExtra("errCode", -1);
            if (payResult == 0) {
                showPaySuccessDialog();
            } else if (payResult == -1) {
                Toast.makeText(XbyHomeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            } else if (payResult == -2) {
                Toast.makeText(XbyHomeActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDestroy() {
        // Clears both session and persistent cookies so the next launch starts without a web
        // session; API 21+ flushes through CookieManager, while older versions sync through
        // CookieSyncManager.
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // The WebView is destroyed before the receivers go away; the download cleanup runs last.
        webView.destroy();
        unregisterReceiver(exitReceiver);
        unregisterReceiver(payResultReceiver);
        AppDataRepository.getInstance().clearAllCache();
        UMShareAPI.get(this).release();
        // The list check skips tasks that onFailed already removed from the manager.
        if (downloadTask != null && DownloadManager.getInstance(XbyHomeActivity.this).getTaskList().contains(downloadTask)) {
            DownloadManager.getInstance(XbyHomeActivity.this).stopDownload(downloadTask);
            DownloadManager.getInstance(XbyHomeActivity.this).removeTask(downloadTask);
        }
    }

    /**
     * An empty order string selects WeChat. The three WeChat credentials are decrypted into static
     * WxConfig fields first, because payByWechat reads WxConfig.appId. The XBYPay bridge calls
     * this from a worker thread.
     */
    private void startPay(PayQueryResult result) {
        if (TextUtils.isEmpty(result.getOrderString())) {
            CryptoUtil cryptoUtil = new CryptoUtil();
            WxConfig.appId = cryptoUtil.decrypt(result.getWechat_appid());
            WxConfig.mchId = cryptoUtil.decrypt(result.getWechat_mch_id());
            WxConfig.secret = cryptoUtil.decrypt(result.getWechat_secret());
            payByWechat(result);
        } else {
            payByAlipay(result);
        }
    }

    private void payByWechat(PayQueryResult result) {
        // The API object is made final so the request callback below can send the payment request
        // through it.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
        // 将该app注册到微信
        wxApi.registerApp(WxConfig.appId);
        // Installation is checked before the supported API level; each failing check only shows a
        // toast and sends no order request.
        final boolean isWXAppInstalledAndSupported = wxApi.isWXAppInstalled();
        if (!isWXAppInstalledAndSupported) {
            ActivityUi.showToast(XbyHomeActivity.this, "没有安装微信");
        } else if (wxApi.getWXAppSupportAPI() < 570425345) { // 支付所需的最低微信版本
            ActivityUi.showToast(XbyHomeActivity.this, "当前微信版本不支持支付功能");
        } else {
            // Scales by 100 and rounds rather than truncating; for example, 0.29 * 100.0 is
            // 28.999999999999996 in double arithmetic, which rounds to 29 instead of truncating to
            // 28.
            int fee = (int) Math.round(result.getFee() * 100.0);
            boolean isDebug = SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, false);
            // The debug preference overrides the amount with 1 whatever the order's fee.
            if (isDebug) {
                fee = 1;
            }
            // Asks the server for a prepay order; only a String response is parsed, and any other
            // response type is dropped silently.
            ApiClient.requestWxPayOrder(result.getTradeNo(),
                    fee, result.getName(), result.getUrl(),
                    new HttpRequestTask.ResultCallback() {

                        @Override
                        public void onSuccess(String url, Object response, boolean cacheHit) {
                            if (response instanceof String) {
                                WXPrePayQueryResult result = AppDataRepository.parseWxPrePay((String) response);
                                // Both flags must be true before a PayReq is built and WeChat is
                                // opened; otherwise the server message is shown.
                                if (result.isResult() && result.isReturnResult()) {
                                    PayReq req = WxPayRequestFactory.createPayReq(result);
                                    ActivityUi.showToast(XbyHomeActivity.this, "生成订单成功,将跳转微信支付");
                                    wxApi.sendReq(req);
                                } else {
                                    ActivityUi.showToast(XbyHomeActivity.this, result.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String url, int reqType) {
                            ActivityUi.showToast(XbyHomeActivity.this, "生成订单发生异常");
                        }
                    });
        }
    }

    private void payByAlipay(PayQueryResult result) {
        // The order string is decrypted on the calling thread. PayTask.pay runs on its own thread
        // because it blocks until the Alipay flow returns, and its result is posted to payHandler
        // for handling on the main thread.
        final String orderInfo = new CryptoUtil().decrypt(result.getOrderString());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(XbyHomeActivity.this);
                //支付宝真实返回结果
                String result = alipay.pay(orderInfo, false);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Both buttons do the same thing: reload currentUrl, then clear history one second later,
     * after the reload has started, so back navigation does not return to earlier pages. The
     * dialog is built without outside or back cancellation flags.
     */
    private void showPaySuccessDialog() {
        final CustomDialog dialog = new CustomDialog(this, false, false);
        dialog.setTitle("提示").setContent("支付成功").initLeftBtn("取消")
                .initRightBtn("确定").setLeftBtnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        webView.loadUrl(currentUrl);
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        }, 1000);
                    }
                }).setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                webView.loadUrl(currentUrl);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                }, 1000);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    // questionId defaults to 0 if the scanner returns none.
                    long questionId = data.getLongExtra("questionId", 0);
                    // A throwaway JsBridge instance is used only to run scanningResult, which
                    // injects the id into the page's scanningResult function.
                    new JsBridge().scanningResult(questionId);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri originalUri = data.getData();
                    // Queries the MediaStore DATA column to turn the picked content URI into a
                    // file path for uploadImage.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    //最后根据索引值获取图片路径，没有这一行或路径时为空
                    String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(proj[0])) : null;
                    cursor.close();
                    if (path != null) {
                        uploadImage(path);
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Relies on photoPath, which takePhoto set before launching the camera.
                    uploadImage(photoPath);
                }
                break;
            default:
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can show toasts and dialogs.
     */
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // PayResult parses the raw string that PayTask returned in payByAlipay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPaySuccessDialog();
                    } else {
                        AppLogger.logDebug("resultStatus = " + resultStatus);
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(XbyHomeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            if (TextUtils.equals(resultStatus, "4000")) {
                                Toast.makeText(XbyHomeActivity.this, "支付失败,请检查是否安装支付宝",
                                        Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Toast.makeText(XbyHomeActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.equals(resultStatus, "6002")) {
                                Toast.makeText(XbyHomeActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                }
                case MSG_CHECK_RESULT: {
                    // Shows whatever object the message carries, prefixed with a label.
                    Toast.makeText(XbyHomeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Written by the upload thread before it posts to the main thread, and read there when
     * reporting success.
     */
    private String uploadedImageUrl;
    /**
     * Reports share outcomes as toasts; nothing happens on start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ActivityUi.showToast(XbyHomeActivity.this, " 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error with no throwable shows no toast.
            if (t != null) {
                ActivityUi.showToast(XbyHomeActivity.this, " 分享失败" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ActivityUi.showToast(XbyHomeActivity.this, " 分享取消");
        }
    };

    /**
     * Methods here are invoked from page JavaScript on a WebView background thread, not the main
     * thread; work that touches views is therefore posted with runOnUiThread, and payment and
     * share parsing run on new threads.
     */
    public class JsBridge {
        @JavascriptInterface
        public void XBYPay(final String payInfo) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Parsing and startPay run off the bridge thread, so the bridge call returns
                    // to the page at once.
                    PayQueryResult result = AppDataRepository.parsePayInfo(payInfo);
                    startPay(result);
                }
            }).start();
        }

        @JavascriptInterface
        public void appShare(final String sharejson) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // getString throws for any missing key, which skips the share; shareType
                        // defaults to 1, the WeChat chat target in shareContent.
                        JSONObject jsonObject = new JSONObject(sharejson);
                        String content = jsonObject.getString("desc");// 描述
                        String imgUrl = jsonObject.getString("img"); // 网络图片
                        String pageUrl = jsonObject.getString("pageUrl");
                        String title = jsonObject.getString("title");
                        int shareType = jsonObject.optInt("shareType", 1);
                        shareContent(shareType, content, imgUrl, pageUrl, title);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @JavascriptInterface
        public void ZXTScanning(String val) {
            // The argument is ignored; the scan result returns through onActivityResult with
            // REQUEST_SCAN.
            Intent intent = new Intent(XbyHomeActivity.this, ScanActivity.class);
            XbyHomeActivity.this.startActivityForResult(intent, REQUEST_SCAN);
        }

        @JavascriptInterface
        public void scanningResult(long questionId) {
            // The numeric id is concatenated into the script as a literal argument.
            XbyHomeActivity.this.webView.loadUrl("javascript:scanningResult(" + questionId + ")");
        }

        @JavascriptInterface
        public void ZXTDownloading(String value) {
            // The URL is only stored here; startDownload validates it on the main thread.
            downloadUrl = value;
            startDownload();
        }

        @JavascriptInterface
        public void ZXTImgupload(String value) {
            // The popup must be created on the main thread, so it is posted from the bridge
            // thread.
            XbyHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showImagePicker();
                }
            });

        }

        @JavascriptInterface
        public void imgCallbackResult(String path) {
            // Wraps the path in single quotes as one string argument to the page's
            // imgCallbackResult function.
            XbyHomeActivity.this.webView.loadUrl("javascript:imgCallbackResult('" + path + "')");
        }

        @JavascriptInterface
        public void XBYSetting(String value){
            // The argument is ignored; only the settings screen is opened.
            Intent intent = new Intent(XbyHomeActivity.this,XbySettingActivity.class);
            startActivity(intent);
        }

        /**
         * Accepts the call from the page and does nothing.
         */
        @JavascriptInterface
        public void  XBYUserGradeName(String value){

        }

        /**
         * Accepts the call from the page and does nothing.
         */
        @JavascriptInterface
        public void XBYGradedReading(String value){

        }
    }

    /**
     * Builds one web card from the title, description, thumbnail and link, then sends it to the
     * platform chosen by type: 1 WeChat chat, 2 WeChat moments, 3 QQ, 4 Qzone. Any other type
     * shares nothing.
     */
    private void shareContent(int type, String content, String imgUrl, String url, String title) {
        UMImage image = new UMImage(this, imgUrl);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        if (type == 1) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(this.shareListener).share();
        } else if (type == 2) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(this.shareListener).share();
        } else if (type == 3) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(this.shareListener).share();
        } else if (type == 4) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(this.shareListener).share();
        }
    }

    /**
     * Forwards load progress to the progress bar and moves HTML5 fullscreen video between the
     * WebView and videoContainer.
     */
    private class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            onLoadProgress(newProgress);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // If a video view is already showing, the new one is refused by immediately reporting
            // it hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                customView = view;
                // The WebView is hidden and the container brought to the front so the video view
                // covers the page; orientation then switches to landscape fullscreen.
                webView.setVisibility(View.GONE);//force to hide
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(customView);
                customViewCallback = callback;
                videoContainer.bringToFront();
                toggleOrientation();
            }
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            // hideCustomView runs first so the container is emptied before the superclass is
            // notified.
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            // Shows a native dialog on the main thread but confirms the alert at once, so page
            // script continues without waiting for the user. Returning true stops the WebView from
            // showing its own alert.
            Log.d("main", "onJsAlert:" + message);
            XbyHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(XbyHomeActivity.this)
                            .setTitle("提示")
                            .setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("取消", null).show();
                }
            });

            result.confirm();
            return true;
        }
    }

    class XbyWebViewClient extends WebViewClient {

        /**
         * Any certificate error cancels that load; nothing is ever allowed through.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            //终止加载。
            handler.cancel();

        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Every http navigation is reloaded with this fixed Referer header added.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            //通过shouldOverrideUrlLoading的(WebView view, String url)方法设置Headers
            extraHeaders.put("Referer", "https://portal.example/mskt/xby/studyCard");
            // Payment scheme URLs go to the external app if it is installed; otherwise a dialog
            // asks the user to install it.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                if (url.startsWith("weixin://wap/pay?") && !isWechatInstalled(XbyHomeActivity.this)) {
                    showMessageDialog("请先安装微信客户端");

                } else if (url.startsWith("alipays://") && !isAlipayInstalled(XbyHomeActivity.this)) {
                    showMessageDialog("请先安装支付宝客户端");
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }

            } else if (url.startsWith("http")) {
                // The access token in the user agent goes only to the app's own hosts.
                String ua = view.getSettings().getUserAgentString();
                // Cuts the user agent just after the last "kyyAccessToken=" (15 characters) and
                // appends the token only for app hosts. For example, "... kyyAccessToken=abc"
                // becomes "... kyyAccessToken=" when leaving for another host. initView guarantees
                // the marker is present.
                view.getSettings().setUserAgentString(ua.substring(0, ua.lastIndexOf("kyyAccessToken=") + 15) + (isAppHost(url) ? token : ""));
                view.loadUrl(url, extraHeaders);
            }
            // Returns true for every URL, so the WebView never loads a navigation by itself; URLs
            // that are neither payment schemes nor http are dropped.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    private void downloadFile() {
        // Only the name is kept, so the file stays inside the question folder.
        String fileName = new File(downloadUrl.substring(downloadUrl.lastIndexOf("fileName=") + 9)).getName();
        String path = StoragePaths.getQuestionDir();
        // When StoragePaths returns an empty path, the storage dialog is shown and no task is
        // created.
        if ("".equals(path)) {
            StoragePaths.showSdcardDisabledDialog(this);
        } else {
            // The same file name is passed for both name arguments.
            downloadTask = new DownloadTask(downloadUrl, path, fileName,fileName, null);
            // The listener is registered before the download starts so that the earliest callbacks
            // reach it.
            DownloadManager.getInstance(XbyHomeActivity.this).addListener(downloadTask, new DownloadProgressListener(downloadTask));
            DownloadManager.getInstance(XbyHomeActivity.this).startDownload(downloadTask);
        }
    }

    /** Whether the address is on one of the app's own hosts: its pages' or its server's. */
    private boolean isAppHost(String url) {
        // URIs without a host, such as non-hierarchical ones, give null and are rejected. The
        // accepted hosts are those of loginUrl, homeUrl and AppConfig.serverBaseUrl.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(loginUrl).getHost()) || host.equals(Uri.parse(homeUrl).getHost())
                || host.equals(Uri.parse(AppConfig.serverBaseUrl).getHost()));
    }

    /**
     * Posts to the main thread because both the bridge thread and the retry dialog call it. It
     * checks storage, then that the URL is non-empty and on an app host, and starts a download
     * only when no download dialog is showing, so repeated calls while one is showing do nothing.
     */
    private void startDownload() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StoragePaths.isExternalStorageMounted()) {
                    if (!TextUtils.isEmpty(downloadUrl) && isAppHost(downloadUrl)) {
                        if (downloadDialog == null || !downloadDialog.isShowing()) {
                            downloadDialog = new CustomDialog(XbyHomeActivity.this, true, false);
                            downloadDialog.setTitle("数据下载中")
                                    .initRightBtn("取消", R.drawable.confirm_btnbg)
                                    .setRightBtnListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Dismisses only the dialog; the download task itself
                                            // is not stopped here.
                                            downloadDialog.dismiss();
                                        }
                                    }).show();

                            // 开始下载
                            downloadFile();
                        }
                    } else {
                        ActivityUi.showToast(XbyHomeActivity.this, "无效的资源下载地址");
                    }
                } else {
                    StoragePaths.showSdcardDisabledDialog(XbyHomeActivity.this);
                }

            }
        });
    }

    /**
     * Maps download session callbacks onto the task's DownloadState and the shared downloadDialog;
     * any dialog work is posted to the main thread.
     */
    class DownloadProgressListener implements SessionListener {
        private DownloadTask downloadTask;

        public DownloadProgressListener(DownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void onCancel() {
            downloadTask.setDownloadState(DownloadState.PAUSE);
        }

        @Override
        public void onFailed() {
            // The failed task leaves the manager, so onDestroy will not try to stop it; the
            // progress dialog closes and the retry dialog opens.
            DownloadManager.getInstance(XbyHomeActivity.this).removeTask(downloadTask);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadDialog != null && downloadDialog.isShowing()) {
                        downloadDialog.dismiss();
                    }
                    showDownloadFailed();
                }
            });
        }

        @Override
        public void onFinished(final String path) {
            // The task is marked finished and completed in the manager before the main-thread step
            // hands the file to InstallUtils.installApk.
            downloadTask.setDownloadState(DownloadState.FINISHED);
            DownloadManager.getInstance(XbyHomeActivity.this).completeTask(downloadTask);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Installation runs only if a download dialog was created.
                    if (downloadDialog != null) {
                        downloadDialog.setContent("下载成功，处理数据中");
                        downloadDialog.dismiss();
                        InstallUtils.installApk(XbyHomeActivity.this, new File(path));
                    }
                }
            });
        }

        @Override
        public void onProgress(final int done, final int total, int state) {
            // Every progress callback re-marks the task as downloading.
            downloadTask.setDownloadState(DownloadState.DOWNLOADING);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (downloadDialog != null) {
                        // Passes the raw done and total counts straight to the dialog.
                        downloadDialog.setProgress(done, total);
                    }
                }
            });
        }

        @Override
        public void onReady() {
            // Marks the task as initializing when the session reports it is ready.
            downloadTask.setDownloadState(DownloadState.INITIALIZE);
        }

        @Override
        public void onComplete() {
            // onComplete sets PAUSE, the same state as onCancel; FINISHED is set only in
            // onFinished.
            downloadTask.setDownloadState(DownloadState.PAUSE);
        }
    }

    /**
     * Retry calls startDownload again, which re-checks storage and the stored downloadUrl. Quit
     * only closes the dialog, and outside touches cannot dismiss it.
     */
    private void showDownloadFailed() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("提示").setContent("下载失败").initLeftBtn("重新下载")
                .initRightBtn("退出", R.drawable.confirm_btnbg).setRightBtnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startDownload();
            }
        }).show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Walks every installed package looking for the WeChat package name; a null list counts as not
     * installed.
     */
    public static boolean isWechatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves an alipays scheme intent; any activity able to handle it counts as installed.
     */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;

    }

    /**
     * OK closes the dialog and moves the WebView two entries back in its history.
     */
    private void showMessageDialog(String content) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("提示").setContent(content).initRightBtn("确定", R.drawable.confirm_btnbg)
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        webView.goBackOrForward(-2);
                    }
                }).show();
    }

    /**
     * Reuses a bottom popup layout and relabels its two rows as camera and gallery choices.
     * Tapping the content area, tapping outside or pressing cancel dismisses it.
     */
    private void showImagePicker() {
        View parent = LayoutInflater.from(appContext).
                inflate(R.layout.login_bottom_popupwindow, null);
        popupWindow = new PopupWindow(parent, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Anchors the popup to the bottom of the root layout at zero offset.
        popupWindow.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
        LinearLayout gesture = parent.findViewById(R.id.gesture_login);
        LinearLayout count = parent.findViewById(R.id.count_login);
        TextView gestureText = parent.findViewById(R.id.gesture_text);
        TextView countText = parent.findViewById(R.id.count_text);
        TextView cancel = parent.findViewById(R.id.cancle);
        gestureText.setText("拍照");
        countText.setText("从相册中选取");
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                pickImageFromGallery();
            }
        });
        gesture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                takePhoto();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void pickImageFromGallery() {
        startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_PICK_IMAGE);
    }

    /**
     * Written on the upload thread and read on the main thread after the runOnUiThread hop; reset
     * at the start of every upload.
     */
    private boolean uploadSuccess = false;

    /**
     * Shows a non-cancellable loading dialog, then reads and uploads the file on a new thread. Any
     * exception leaves uploadSuccess false, and the outcome is reported on the main thread. On
     * success the public URL goes to the page through imgCallbackResult.
     */
    private void uploadImage(final String path) {
        uploadSuccess = false;
        LoadingDialog.getInstance().show(this, "提示", "图片上传中,请稍等", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The object name is a second-resolution timestamp, so two uploads within the same
                // second use the same name.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                String time = formatter.format(curDate);
                File file = new File(path);
                try {
                    uploadSuccess = uploadBytesToOss(readFileBytes(file), "android/feedback/" + time + ".jpg");
                    // Built from the same timestamp as the upload name; it is used only when
                    // uploadSuccess is true.
                    uploadedImageUrl = "uploads.storage.example/android/feedback/" + time + ".jpg";
                } catch (Exception e) {

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.getInstance().dismiss(XbyHomeActivity.this);
                        if (uploadSuccess) {
                            ActivityUi.showToast(XbyHomeActivity.this, "上传图片成功");
                            new JsBridge().imgCallbackResult(uploadedImageUrl);
                        } else {
                            ActivityUi.showToast(XbyHomeActivity.this, "上传图片失败");
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Decrypts an embedded config string and splits it on '@'. At least four parts are required,
     * and only the first three (base URL, user name, key) are used. Success means uploadBytes
     * returned a non-empty URL; a bad config returns false without uploading.
     */
    private boolean uploadBytesToOss(byte[] fileBytes, String fileName) {
        CryptoUtil cryptoUtil = new CryptoUtil();
        String ossConfig = cryptoUtil.decrypt("81D0401EDCCD3E0D8C4E27E79303ACCD43B32FC7AFB818B7AEBDA19BD9410A3E7B806730C78DECCDF4355DB45A5AE31345BACE01F3BB4E9C91949AA2358A002AA1B812248F453CD2C089D31E733FDCF4F151E25055EC35390261243B1DBF6BF1");
        if (!TextUtils.isEmpty(ossConfig)) {
            String[] ossStr = ossConfig.split("@");
            if (ossStr.length >= 4) {
                String oss = ossStr[0];
                String name = ossStr[1];
                String key = ossStr[2];
                CloudStorageClient cloudStorageClient = new CloudStorageClient();
                cloudStorageClient.setBaseUrl(oss);
                cloudStorageClient.setUserName(name);
                String url = cloudStorageClient.uploadBytes(key,
                        fileName, fileBytes);
                return !TextUtils.isEmpty(url);
            }
        }
        return false;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. On an IOException the result stays
     * null, because fileBytes is assigned only after the loop finishes.
     */
    private static byte[] readFileBytes(File file) {
        byte[] fileBytes = null;
        FileInputStream in;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            in.close();
            out.close();
            fileBytes = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    //调用摄像头
    private void takePhoto() {
        // Both branches write to the same fixed file in external storage, so each capture
        // overwrites the previous one.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 23) {
            photoPath = Environment.getExternalStorageDirectory()+"/upload.jpg";
            File file = new File(photoPath);
            // On API 23+ the file is shared through a FileProvider content URI whose authority is
            // the package name plus ".fileprovider"; older versions pass a plain file URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            photoPath = Environment.getExternalStorageDirectory()+"/upload.jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(photoPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }
}
