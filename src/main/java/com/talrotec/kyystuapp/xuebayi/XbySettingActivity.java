/*
 * Settings screen that shows cache size, app version and update state, and lets the user clear the
 * cache, log out, open the password, feedback, dialer and privacy pages, and control eye
 * protection and night mode. initView restores saved switch and slider state from SettingsPrefs
 * before it attaches the listeners, so restoring the screen does not write settings back. The
 * eye-protection flag, its reminder interval and the night-mode flag live in SettingsPrefs keys
 * that this screen writes and then hands to MainApplication, which runs the timer and applies
 * night mode. Disk and update work runs on plain threads, and the results are posted back with
 * runOnUiThread.
 */
package com.talrotec.kyystuapp.xuebayi;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.R;
import com.talrotec.kyystuapp.activity.BaseActivity;
import com.talrotec.kyystuapp.activity.FeedBackActivity;
import com.talrotec.kyystuapp.activity.Shopping_Activity;
import com.talrotec.kyystuapp.data.AppDataRepository;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.data.UpdateChecker;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.DbHelper;
import com.talrotec.kyystuapp.utils.LoadingDialog;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.utils.SharedPrefsHelper;
import com.talrotec.kyystuapp.widget.CustomDialog;
import com.talrotec.kyystuapp.widget.MySwitchButton;


/**
 * onClick dispatches on the clicked view's id. Of the seek bar callbacks, only onStopTrackingTouch
 * does any work.
 */
public class XbySettingActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView cacheSizeText;
    private TextView versionText;
    private TextView updateHintText;

    private ImageView debugIcon;

    //护眼
    private MySwitchButton protectSwitch;
    private MySwitchButton nightModeSwitch;
    private SeekBar timeSeekBar;
    private LinearLayout protectLayout;
    private TextView protectTimeText;

    private int protectTime;
    /**
     * Reminder interval step in seconds; the label divides by 60, so one step is 5 minutes. The
     * intervals this screen saves are 2, 3, 4 or 6 steps.
     */
    private int protectTimeStep = 300;
    /**
     * Counts taps on the brightness row that come within 200 ms of the previous one; onClick uses
     * it to toggle debug mode.
     */
    private int debugClickCount = 0;
    /**
     * Time of the previous brightness-row tap; 0 makes the first tap always count as slow.
     */
    private long lastBrightClickTime = 0L;

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Shared by both switches and told apart by identity. The night-mode branch detaches and
     * reattaches this same instance, so it must stay a field.
     */
    MySwitchButton.OnCheckedChangeListener switchListener = new MySwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MySwitchButton view, boolean isChecked) {
            if (view == protectSwitch) {//护眼
                setProtectLayoutVisible(isChecked);
                SettingsPrefs.writeBoolean(XbySettingActivity.this, "IS_PROTECT_EYE", isChecked);
                if (isChecked) {
                    // Turning protection on resets the interval to 4 steps: 1200 s, shown as
                    // "20分钟", slider at (4 - 2) * 25 = 50.
                    protectTime = protectTimeStep * 4;
                    SettingsPrefs.writeInt(XbySettingActivity.this, "PROTECT_EYE_TIME", protectTime);
                    protectTimeText.setText((protectTime / 60) + "分钟");
                    MainApplication.getApplicationInstance().setProtectEyeTime(protectTime);
                    MainApplication.getApplicationInstance().startProtectEyeTimer();
                    timeSeekBar.setProgress(((protectTime / protectTimeStep) - 2) * 25);
                } else {
                    MainApplication.getApplicationInstance().stopProtectEyeTimer();
                    // Night mode is only allowed with protection on, so switching protection off
                    // also saves night mode as false, reapplies it, and unchecks its switch.
                    if (SettingsPrefs.readBoolean(XbySettingActivity.this, "IS_NIGHT_MODE", false)) {
                        SettingsPrefs.writeBoolean(XbySettingActivity.this, "IS_NIGHT_MODE", false);
                        MainApplication.getApplicationInstance().applyNightMode();
                        nightModeSwitch.setChecked(false);
                    }
                }
            } else if (view == nightModeSwitch) {//夜间模式
                // checkOverlayPermission shows the permission dialog itself when it returns false,
                // so this branch only has to revert the switch.
                if (checkOverlayPermission()) {
                    SettingsPrefs.writeBoolean(XbySettingActivity.this, "IS_NIGHT_MODE", isChecked);
                    MainApplication.getApplicationInstance().applyNightMode();
                } else {
                    // The listener is detached so that reverting the switch to false does not
                    // re-enter this method. The revert runs 300 ms later, and the listener is
                    // reattached 500 ms after that.
                    nightModeSwitch.setOnCheckedChangeListener(null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nightModeSwitch.setChecked(false);
                                    SettingsPrefs.writeBoolean(XbySettingActivity.this, "IS_NIGHT_MODE", false);
                                    MainApplication.getApplicationInstance().applyNightMode();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            nightModeSwitch.setOnCheckedChangeListener(switchListener);
                                        }
                                    }, 500);
                                }
                            });
                        }
                    }, 300);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Channel 17 uses its own layout, and every other channel shares the second one. Both must
        // contain all the ids bound in initView.
        if (AppConfig.channelId == 17) {
            setContentView(R.layout.activity_xby_setting);
        } else {
            setContentView(R.layout.activity_zxt_setting);
        }
        initView();
    }

    private void initView() {
        cacheSizeText = this.findViewById(R.id.cache_tv);
        updateHintText = this.findViewById(R.id.version_tv);
        versionText = this.findViewById(R.id.version_name);

        protectSwitch = findViewById(R.id.protect_switch);
        nightModeSwitch = findViewById(R.id.bright_switch);
        timeSeekBar = findViewById(R.id.timeline);
        protectLayout = findViewById(R.id.protect_set_layout);
        protectTimeText = findViewById(R.id.protect_time);
        debugIcon = findViewById(R.id.iv_debug);
        timeSeekBar.setMax(100);

        // Bytes are divided by 1024 as a long first, which drops any sub-KB remainder, and then by
        // 1024.0 to get MB. For example, 5,767,168 bytes → 5632 → "5.5M".
        long size = StoragePaths.getCacheSize();
        cacheSizeText.setText(String.format("%.1f", size / 1024L / 1024.0) + "M");
        String versionName = MainApplication.getApplicationInstance().getVersionName();
        // Only channels 17 and 18 get a version label; other channels keep whatever text the
        // layout has.
        if (AppConfig.channelId == 17) {
            versionText.setText("学霸易V" + versionName);
        } else if (AppConfig.channelId == 18) {
            versionText.setText("智学堂V" + versionName);
        }

        // The update query runs off the main thread, and only a positive result changes the hint
        // text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (UpdateChecker.getInstance().hasUpdate()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateHintText.setText("请更新");
                        }
                    });
                }
            }
        }).start();

        // Eye protection defaults to on when nothing is saved. Night mode and the interval are
        // only restored when it is on; otherwise the settings panel stays hidden.
        boolean isProtectEye = SettingsPrefs.readBoolean(XbySettingActivity.this, "IS_PROTECT_EYE", true);
        protectSwitch.setChecked(isProtectEye);
        if (isProtectEye) {
            setProtectLayoutVisible(true);
            boolean isNight = SettingsPrefs.readBoolean(XbySettingActivity.this, "IS_NIGHT_MODE", false);
            nightModeSwitch.setChecked(isNight);
            // The local protectTime only drives the label and the slider here; the field is set by
            // the switch listener and by onStopTrackingTouch.
            int protectTime = SettingsPrefs.readInt(XbySettingActivity.this, "PROTECT_EYE_TIME", protectTimeStep * 4);
            protectTimeText.setText((protectTime / 60) + "分钟");
            // Inverse of the slider mapping in onStopTrackingTouch: 600 s → 0, 900 s → 25, 1200 s
            // → 50, 1800 s → (6 - 2) * 25 = 100.
            timeSeekBar.setProgress(((protectTime / protectTimeStep) - 2) * 25);
        } else {
            setProtectLayoutVisible(false);
        }

        boolean isDebug = SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, false);
        debugIcon.setVisibility(isDebug ? View.VISIBLE : View.GONE);

        // Listeners are attached only after every setChecked and setProgress above has run.
        timeSeekBar.setOnSeekBarChangeListener(this);
        protectSwitch.setOnCheckedChangeListener(switchListener);
        nightModeSwitch.setOnCheckedChangeListener(switchListener);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            this.finish();
        } else if (v.getId() == R.id.clear_layout) {//清除缓存
            showClearCacheDialog();
        } else if (v.getId() == R.id.layout_change_password) {//修改密码
            Intent intent = new Intent(this, XbyChangePwdActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.feedback) { //问题反馈
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.update_layout) {//检测更新
            ActivityUi.showToast(this, "检测更新中，请稍候");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean hasUpdate = UpdateChecker.getInstance().checkAndPrompt(XbySettingActivity.this);
                    if (!hasUpdate) {
                        ActivityUi.showToast(XbySettingActivity.this, "当前版本已经是最新版本");
                    }
                }
            }).start();
        } else if (v.getId() == R.id.exit_btn) {//注销登录
            showLogoutDialog();
        } else if (v.getId() == R.id.kefu_layout) {//联系客服
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4001234567"));
            startActivity(intent);
        } else if (v.getId() == R.id.bright_layout) {//亮度调节
            // Each tap within 200 ms of the previous one increments the counter, and a slower tap
            // resets it. The first tap of a run only sets the timestamp, so 12 taps, each under
            // 200 ms apart, bring the count to 11 and flip debug mode.
            if (System.currentTimeMillis() - lastBrightClickTime < 200) {
                debugClickCount++;
                if (debugClickCount > 10) {
                    debugClickCount = 0;
                    boolean debugMode = !SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, false);
                    SettingsPrefs.writeBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, debugMode);
                    AppLogger.setConsoleEnabled(debugMode);
                    if (debugMode) {
                        debugIcon.setVisibility(View.VISIBLE);
                        ActivityUi.showToast(this, "已打开调试模式");
                        // Debug mode sets a 40-second interval on the application but does not
                        // save it to SettingsPrefs.
                        MainApplication.getApplicationInstance().setProtectEyeTime(2 * 20);
                    } else {
                        debugIcon.setVisibility(View.GONE);
                        ActivityUi.showToast(this, "调试模式已关闭");
                        // Leaving debug mode restores the saved interval. The default 60 * 20 =
                        // 1200 s equals the 4-step default used elsewhere.
                        MainApplication.getApplicationInstance().setProtectEyeTime(SettingsPrefs.readInt(this, "PROTECT_EYE_TIME", 60 * 20));
                    }
                }
            } else {
                debugClickCount = 0;
            }

            lastBrightClickTime = System.currentTimeMillis();
        } else if (v.getId() == R.id.secrecy_layout) {
            Intent intent = new Intent(this, Shopping_Activity.class);
            // Channel 18 opens one privacy page and every other channel opens the other, passed to
            // Shopping_Activity as the "url" extra.
            String url = AppConfig.channelId == 18 ? "https://www.site-two.example/mskt/xby/privacy" : "https://www.site-one.example/mskt/xby/privacy";
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    //清除缓存
    private void showClearCacheDialog() {
        // Asks for confirmation before deleting. Only the right button clears anything.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("清除缓存").setContent("忍心清除所有缓存数据吗？")
                .initLeftBtn("算了吧").initRightBtn("就要清除", R.drawable.confirm_btnbg)
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.getInstance().show(XbySettingActivity.this, "提示", "清除缓存中...");
                        // Clearing storage and all shared preferences runs on a worker thread. The
                        // label, loading dialog and toast are updated back on the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                StoragePaths.clearCache();
                                new SharedPrefsHelper(XbySettingActivity.this).clearAll();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The size is measured again rather than set to zero, so
                                        // whatever clearCache leaves behind is still shown.
                                        long size = StoragePaths.getCacheSize();
                                        cacheSizeText.setText(String.format("%.1f", size / 1024L / 1024.0) + "M");
                                        LoadingDialog.getInstance().dismiss(XbySettingActivity.this);
                                        ActivityUi.showToast(XbySettingActivity.this, "删除完成");
                                    }
                                });
                            }
                        }).start();
                        // The confirmation dialog closes at once, while the worker is still
                        // running; the loading dialog covers the wait.
                        dialog.dismiss();
                    }
                }).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    //注销登录
    private void showLogoutDialog() {

        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("是否退出").setContent("确定注销登录吗？")
                .initLeftBtn("取消").initRightBtn("注销", R.drawable.confirm_btnbg)
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout blanks the saved password, marks the session logged out, drops
                        // cached data and releases the database before it leaves the screen.
                        SettingsPrefs.writeString(XbySettingActivity.this, "_SETTING_USER_PWD", "");
                        UserSession.getInstance().setLoggedIn(false);
                        AppDataRepository.getInstance().clearAllCache();
                        DbHelper.getInstance().release();

                        Intent intent = new Intent();
                        // The logout broadcast goes out with AppConfig.logoutAction so that
                        // receivers registered for it can react.
                        intent.setAction(AppConfig.logoutAction);
                        sendBroadcast(intent);

                        // This empty intent is always replaced by one of the two branches below.
                        intent = new Intent();
                        // Channel 17 returns to XbyHomeActivity, and every other channel goes to
                        // XbyLoginActivity.
                        if (AppConfig.channelId == 17) {
                            intent = new Intent(XbySettingActivity.this, XbyHomeActivity.class);
                        } else {
                            intent = new Intent(XbySettingActivity.this, XbyLoginActivity.class);
                        }
                        startActivity(intent);
                        // The settings screen is finished after the next screen is started, so
                        // back does not return to it.
                        XbySettingActivity.this.finish();
                        dialog.dismiss();
                    }
                }).setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate after the base class teardown.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snaps the slider to a fixed stop on release, then saves the matching interval, updates the
     * label and passes it to the application.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress == 0) {
            timeSeekBar.setProgress(0);
            protectTime = protectTimeStep * 2;
        } else if (progress > 0 && progress <= 25) {
            timeSeekBar.setProgress(25);
            protectTime = protectTimeStep * 3;
        } else if (progress > 25 && progress <= 50) {
            timeSeekBar.setProgress(50);
            protectTime = protectTimeStep * 4;
        } else if (progress > 50) {
            timeSeekBar.setProgress(100);
            protectTime = protectTimeStep * 6;
        }
        // Saved even when the value is unchanged. This key is what initView and the debug-off path
        // read back.
        SettingsPrefs.writeInt(XbySettingActivity.this, "PROTECT_EYE_TIME", protectTime);
        protectTimeText.setText((protectTime / 60) + "分钟");
        MainApplication.getApplicationInstance().setProtectEyeTime(protectTime);
    }

    //设置蓝光布局
    private void setProtectLayoutVisible(boolean isProtect) {
        protectLayout.setVisibility(isProtect ? View.VISIBLE : View.GONE);
    }

    /**
     * Below API 23 there is no overlay permission to check, so the result is always true. From API
     * 23 on, a missing permission shows the dialog as a side effect and returns false.
     */
    private boolean checkOverlayPermission() {
        boolean hasPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {// 6.0以上，需要调转到权限设置界面
                showOverlayPermissionDialog();
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    private void showOverlayPermissionDialog() {
        // Builds the overlay-permission prompt from a custom layout. Channel 18 gets different
        // button backgrounds and text color.
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_protect_eye_zxt,
                null);
        TextView cancel = rootView.findViewById(R.id.cancle);
        TextView ok = rootView.findViewById(R.id.sure);
        TextView textTime = rootView.findViewById(R.id.text_time);
        ok.setVisibility(View.VISIBLE);
        textTime.setText("亮度调节需要开启手机悬浮窗权限哦");
        cancel.setText("暂时取消");
        ok.setText("马上设置");
        if(AppConfig.channelId == 18){
            cancel.setBackground(getResources().getDrawable(R.drawable.bg_login_button_zxt));
            ok.setBackground(getResources().getDrawable(R.drawable.bg_corner_ff794a));
            ok.setTextColor(getResources().getColor(R.color.color_F9D423));
        }

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Opens the system overlay-permission settings. The night-mode switch has already
                // been reverted, so the user must toggle it again after granting.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                Toast.makeText(XbySettingActivity.this, "需要取得悬浮窗权限以使用亮度调节功能",
                        Toast.LENGTH_SHORT).show();
                startActivity(intent);
            }
        });
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is 90% of the screen width and cannot be dismissed with back or an outside
        // tap; only its two buttons close it.
        lp.width = (int) (dm.widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.show();
    }
}
