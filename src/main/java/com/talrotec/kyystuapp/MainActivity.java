/*
 * Serves as the launch screen that gets the required permissions, checks for an app update and
 * then opens a channel-specific screen. The flow runs checkPermissions, then checkAndLaunch on a
 * worker thread, then hasNewVersion, and then either showUpdateDialog or the channel 9 emulator
 * and root checks followed by launchNextScreen. hasNewVersion stores the force flag, download URL
 * and description in fields, and the same thread reads them right after. launchNextScreen also
 * starts a background thread that asks the server which units changed since the last check and
 * deletes their cached resources.
 */
package com.talrotec.kyystuapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.b.a.d;
import com.c.b.a.g;
import com.c.b.a.j;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.data.NetworkClient;
import com.talrotec.kyystuapp.data.UpdateChecker;
import com.talrotec.kyystuapp.data.StoragePaths;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.AppVersionCheckResp;
import com.talrotec.kyystuapp.update.DownloadServices;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.AppUtil;
import com.talrotec.kyystuapp.utils.AnalyticsUtil;
import com.talrotec.kyystuapp.widget.CustomDialog;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.xuebayi.XbyHomeActivity;
import com.talrotec.kyystuapp.xuebayi.XbyLoginActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements g{
	private int retryCount=0;
	private String pendingTarget;
	private String pendingValue=null;
	private String extraText = "";
	/**
	 * Delay in milliseconds before navigating away from the splash; launchNextScreen lowers it to
	 * 500 when console logging is on.
	 */
	private int splashDelay=1000;
	private String forceUpdate="";
	private String downloadUrl = "";
	private String updateDescription = "";
	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread even when posted from a worker thread.
	 */
	private Handler handler = new Handler();
	private com.c.b.a.f helper;

	/**
	 * Logs the response code and acts only when it equals the authorize constant; it then shows
	 * one of two text fields in a long toast, depending on whether the error code equals "0",
	 * ignoring case.
	 */
	@Override
	public void a(d response) {
		AppLogger.logInfo("====onRes:" + response.a());
		if (com.c.b.a.b_2.a_2.AHTHORIZE.b == response.a()) {
			j.b_2 xxtResp = (j.b_2) response;
			AppLogger.logInfo("====xxtResp.errorCode:" + xxtResp.d);
			if ("0".equalsIgnoreCase(xxtResp.d)) {
				// 授权成功处理
				Toast.makeText(this, xxtResp.f, Toast.LENGTH_LONG).show();
			} else {
				// 授权失败处理
				Toast.makeText(this, xxtResp.e, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar.with(this)
				.statusBarDarkFont(true, 0.2f)
				.init();

		setContentView(R.layout.activity_main);

		// Channel 17 shows the iv_xby image as it is, and channel 18 swaps in login_bottom; both
		// use a white background, and other channels keep the layout defaults.
		if (AppConfig.channelId == 17) { // xby
			findViewById(R.id.container).setBackgroundResource(R.color.white);
			findViewById(R.id.iv_xby).setVisibility(View.VISIBLE);
		}else if (AppConfig.channelId == 18) {
			findViewById(R.id.container).setBackgroundResource(R.color.white);
			ImageView ivBottom = findViewById(R.id.iv_xby);
			ivBottom.setVisibility(View.VISIBLE);
			ivBottom.setImageResource(R.drawable.login_bottom);
		}

		// Everything else in the launch flow starts from here, either directly or through the
		// permission result callback.
		checkPermissions();
	}

	/**
	 * Runs on its own thread because the version check does network I/O; the two-second sleep also
	 * sets a minimum splash time. Dialogs started from here move themselves to the UI thread
	 * through runOnUiThread.
	 */
	private void checkAndLaunch() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				}catch(Exception e){
					e.printStackTrace();
				}

				// The update check comes before the environment checks; the update dialog's
				// decline path repeats those checks itself.
				if (hasNewVersion()) {
					showUpdateDialog(MainActivity.this, forceUpdate, downloadUrl, updateDescription);
				}else {
					if(MainActivity.isEmulator()){
						showErrorDialog("运行环境是模拟器, 禁止运行");
					}else if(isDeviceRooted()) {
						showErrorDialog("运行设备已经被ROOT，禁止运行");
					}else{
						launchNextScreen();
					}
				}
			}
		}).start();
	}
		
		
	/**
	 * Called from a worker thread. Navigation is posted to the main-thread handler, so only
	 * startBackgroundSync runs on the calling thread.
	 */
	private void launchNextScreen(){
		if (AppLogger.isConsoleEnabled()) {
			splashDelay = 500;
		}

		// start background filecheck
		startBackgroundSync();
		
		UserSession app = UserSession.getInstance();
		app.getRole();
		// The session's pending flag is cleared when the launch intent carries extras, when the
		// channel is 16, or when a pending target is set.
		if (getIntent().getExtras() != null || AppConfig.channelId == 16 || !TextUtils.isEmpty(pendingTarget) ){
			app.setPending(false);
		}
		
		// Navigation happens only in environment type 1; otherwise the splash stays open.
		if(AppConfig.environmentType == 1){
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent nextIt = null;
					String lastLaunchVersionName = SettingsPrefs.readString(MainActivity.this, "_SETTING_LAST_LAUNCH_VERSION", "");
					String currVersionName = MainApplication.getApplicationInstance().getVersionName();
					// Stores the current version name as the last launched version, overwriting
					// the value read just above.
					SettingsPrefs.writeString(MainActivity.this, "_SETTING_LAST_LAUNCH_VERSION", currVersionName);

					if (AppConfig.channelId == 17) { // XBY
						nextIt = new Intent(MainActivity.this, XbyHomeActivity.class);
						nextIt.putExtra("autoLogin", true);
						// Copies the launching intent's extras so that parameters reach the next
						// screen.
						nextIt.putExtras(getIntent());
					} else if (AppConfig.channelId == 18) {
						nextIt = new Intent(MainActivity.this, XbyLoginActivity.class);
						nextIt.putExtras(getIntent());
					}

					// Clearing the task and calling finish keeps the splash out of the back stack.
					nextIt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(nextIt);
					
					finish();
				}
			}, splashDelay);
		}
	}
	

	private void startBackgroundSync(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// sync modifying unit resource
				syncModifiedUnits();
			}
		}).start();
	}

	/**
	 * When logging is enabled, the first run after install deletes the whole storage root. The
	 * query timestamp falls back to the current time when no check has been recorded, so the first
	 * query asks only for changes from now on.
	 */
	private void syncModifiedUnits() {
		if (AppConfig.enableLogging) {
			boolean isFirstInstall = SettingsPrefs.readBoolean(MainApplication.getInstance(), "_new_install", true);
			if (isFirstInstall) {
				SettingsPrefs.writeBoolean(MainApplication.getInstance(), "_new_install", false);

				String filePath = StoragePaths.getRootDir();
				deleteRecursively(new File(filePath));
			}
		}

		String requiredString = ApiClient.modifyUnitListUrl;

		long lastCheckTime = SettingsPrefs.readLong(MainApplication.getInstance(), "_last_check_time_modify_unit_list", -1L);
		if (lastCheckTime == -1) {
			lastCheckTime = System.currentTimeMillis();
		}

		// Produces a 14-digit string running from year down to seconds, which is appended as the
		// timestamp query parameter.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeStr = simpleDateFormat.format(new Date(lastCheckTime));

		requiredString = requiredString + "&timestamp=" + timeStr;

		NetworkClient client = new NetworkClient();

		AppLogger.logInfo("check modify unit, url:" + requiredString);
		byte[] data = client.fetchUrl(requiredString);
		if (data != null) {
			// Decoded with the platform default charset.
			String jsonStr = new String(data);
			AppLogger.logInfo("check modify unit:" + jsonStr);
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				boolean result = jsonObject.optBoolean("result");
				// The stored check time advances only on a successful result. A null response, a
				// false result or any parse exception leaves it unchanged, so the next launch
				// queries from the same point.
				if (result) {
					List<String> updatedUnits = new ArrayList<String>();
					Map<String, String> unitMap = new HashMap<String, String>();

					JSONArray updateList = jsonObject.optJSONArray("updateList");
					if (updateList != null) {
						for (int i = 0; i < updateList.length(); i++) {
							// A non-object entry throws a ClassCastException here. The outer catch
							// then aborts the whole list, and the timestamp is not advanced.
							JSONObject item = (JSONObject) updateList.opt(i);
							String unitId = item.optString("unitId");
							// The map removes duplicates while the list keeps the order of first
							// appearance; for example, ids "5","7","5" give the list ["5","7"].
							if (unitMap.get(unitId) == null) {
								updatedUnits.add(unitId);
								unitMap.put(unitId, unitId);
							}
						}
					}

					removeUnitResources(updatedUnits);

					SettingsPrefs.writeLong(MainApplication.getInstance(), "_last_check_time_modify_unit_list", System.currentTimeMillis());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppLogger.logInfo("resp is null");
		}
	}

	/**
	 * Non-numeric ids make parseLong throw and are skipped. Resource type 1 is removed only if
	 * removing type 0 succeeded, because of the short-circuit &&. The result is true if at least
	 * one unit had both types removed.
	 */
	private boolean removeUnitResources(List<String> units) {
		boolean allRemoved = false;
		for (int i = 0; i < units.size(); i++) {
			String unitId = units.get(i);
			try {
				long unitIdL = Long.parseLong(unitId);
				if (StoragePaths.removeUnitRes(0L, unitIdL) && StoragePaths.removeUnitRes(1L, unitIdL)) {
					allRemoved = true;
				}
			} catch (Exception ignored){}
		}

		return allRemoved;
	}

	/**
	 * Deletes depth-first because a directory must be empty before it can be deleted. A path that
	 * does not exist is ignored, a null listing falls through to a direct delete, and all delete
	 * results are ignored.
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		}else if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children == null || children.length == 0) {
				fileOrDirectory.delete();
			}else{
				for (int i = 0; i < children.length; i++) {
					deleteRecursively(children[i]);
				}

				fileOrDirectory.delete();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page-start and resume calls here are paired with the end and pause calls in onPause.
		AnalyticsUtil.onPageStart("MainActivity");
		AnalyticsUtil.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsUtil.onPageEnd("MainActivity");
		AnalyticsUtil.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK closes the splash, whatever the request code.
		if (resultCode != RESULT_OK) {
			finish();
		}
	}
/**
 * Does the check only for channel 9 and returns false on every other channel. It returns true as
 * soon as any listed path exists.
 */
public static boolean isDeviceRooted() {
	if (AppConfig.channelId == 9) {
		String[] paths = {"", "", "", "", ""};
		try {
			for (int i = 0; i < paths.length; i++) {
				File file = new File(paths[i] + "");
				if (file != null && file.exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return false;
}

	/**
	 * Does the check only for channel 9. Any single match among the build properties counts as an
	 * emulator. The boxed Boolean is unboxed by the callers' if statements.
	 */
	public static Boolean isEmulator() {
		if (AppConfig.channelId != 9) {
			return false;
		}
		String board = Build.BOARD;
		String brand = android.os.Build.BRAND;
		String device = android.os.Build.DEVICE;
		String hardware = android.os.Build.HARDWARE;
		String model = android.os.Build.MODEL;
		String product = android.os.Build.PRODUCT;
		if ("unknown".equals(board) || "generic".equals(brand) || "generic".equals(device) || "sdk".equals(model) || "sdk".equals(product) || "goldfish".equals(hardware)) {
			return true;
		}

		return false;
	}

	private void showErrorDialog(final String info) {
		// Called from the worker thread, so the dialog is built on the UI thread. Confirming
		// finishes the activity, so launching never continues.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final CustomDialog mDialog = new CustomDialog(MainActivity.this);
				mDialog.setTitle("").setContent(info).initRightBtn("", R.drawable.confirm_btnbg).setRightBtnListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						mDialog.dismiss();
						finish();
					}
				}).show();
			}
		});
	}

	// check new versions
	private boolean hasNewVersion() {
		boolean hasNewVersion = false;
		try {
			AppVersionCheckResp resp = UpdateChecker.fetchVersionInfo();
			if (resp != null && "0".equals(resp.getRespCode())) {
				AppLogger.logInfo("AppVersionCheckResp, resp code=" + resp.getRespCode());

				String appVersionName = MainApplication.getApplicationInstance().getVersionName();
				AppLogger.logInfo("appVersionName=" + appVersionName + ", resp appVersionName=" + resp.getFileVersion());
				if (AppUtil.compareVersions(appVersionName, resp.getFileVersion()) < 0) {
					// These fields are read by checkAndLaunch right after this call returns, on
					// the same thread.
					forceUpdate = resp.getIsForce();
					downloadUrl = resp.getDownloadUrl();
					updateDescription = resp.getDescription();

					hasNewVersion = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNewVersion;
	}

	// shows the update dialog; declining a forced update ("1") exits the app
	private void showUpdateDialog(Context context, final String isForce, final String downloadUrl, String description) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// True unless the update is forced with "1"; the value is passed to the
				// CustomDialog constructor.
				boolean isNecessary = !"1".equals(isForce);
				final CustomDialog mDialog = new CustomDialog(context, isNecessary);

				mDialog.setTitle("").setContent(Html.fromHtml(description)).initLeftBtn("").initRightBtn("").setRightBtnListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// start download service
						DownloadServices.downloadUrl = downloadUrl;
						Intent it = new Intent(context, DownloadServices.class);
						context.startService(it);

						mDialog.dismiss();
					}
				}).setLeftBtnListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						mDialog.dismiss();
						AppLogger.logInfo("isForce:" + isForce);
						// A forced update that is declined sends the logout broadcast, then kills
						// the app's own process 500 ms later on a separate thread.
						if ("1".equals(isForce)) {
							try {
								Intent intent = new Intent();
								intent.setAction(AppConfig.logoutAction);
								context.sendBroadcast(intent);
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(500);
											Process.killProcess(Process.myPid());
											System.exit(0);
										} catch (Exception e) {
										}

									}
								}).start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Declining an optional update goes on with the same environment
							// checks and launch as checkAndLaunch.
							if (MainActivity.isEmulator()) {
								showErrorDialog("运行环境是模拟器, 禁止运行");
							} else if (MainActivity.isDeviceRooted()) {
								showErrorDialog("运行设备已经被ROOT，禁止运行");
							} else {
								launchNextScreen();
							}
						}
					}
				});
				mDialog.getContentTv().setGravity(Gravity.LEFT);
				mDialog.show();
			}
		});
	}

	// permissions
	private void checkPermissions() {
		boolean hasStoragePermission = AndPermission.hasPermission(this, new String[]{});
		boolean hasCameraPermission = AndPermission.hasPermission(this, new String[]{});
		boolean hasSmsPermission = AndPermission.hasPermission(this, new String[]{});

		if(hasStoragePermission && hasCameraPermission && hasSmsPermission){
			checkAndLaunch();
		}else {
			AndPermission.with(this)
					.requestCode(100)
					.rationale(permissionRationaleListener)
					.permission(
							Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA
					)
			.send();
		}
	}
	/**
	 * The positive button resumes the system request, and the negative button cancels it and
	 * closes the splash.
	 */
	private RationaleListener permissionRationaleListener = new RationaleListener() {
		@Override
		public void showRequestPermissionRationale(int requestCode, final Rationale request) {
			AlertDialog.newBuilder(MainActivity.this)
					.setTitle("")
					.setMessage("您的应用权限受限，软件将无法正常使用，请允许开启该权限！")
					.setPositiveButton("", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									request.resume();
								}
							}
					).setNegativeButton("",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							request.cancel();
							finish();
						}
					}
			)
					.show();
		}
	};
	private PermissionListener permissionResultListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantPermissions) {
			// Only request code 100, the code used in checkPermissions, continues the launch.
			if (requestCode == 100) {
				ActivityUi.showToast(MainActivity.this, "权限开启成功");
				checkAndLaunch();
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// A permanently denied permission opens the settings dialog with code 100, and its
			// negative button finishes the activity. Otherwise the three checks are run again, and
			// the activity finishes if any of them fails.
			if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
				AndPermission.defaultSettingDialog(MainActivity.this, 100)
						.setTitle("")
						.setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
						.setPositiveButton("").setNegativeButton("",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}

				).show();
			} else {
				boolean hasStoragePermission = AndPermission.hasPermission(MainActivity.this, new String[]{});
				boolean hasCameraPermission = AndPermission.hasPermission(MainActivity.this, new String[]{});
				boolean hasSmsPermission = AndPermission.hasPermission(MainActivity.this, new String[]{});

				if (!hasStoragePermission || !hasCameraPermission || !hasSmsPermission) {
					finish();
				}
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the raw result to AndPermission, which calls permissionResultListener.
		AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionResultListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ImmersionBar state that onCreate set up for this activity.
		ImmersionBar.with(this).destroy();
	}
}
