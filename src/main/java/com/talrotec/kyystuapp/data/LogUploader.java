/*
 * Uploads files the app keeps locally to cloud storage on background threads, deleting each file
 * once its read, upload and any server report finish without throwing. Each public upload method
 * checks its own busy flag and starts a thread. The thread sets the flag, runs the matching
 * private send method, then clears the flag. Every send method splits the current user's storage
 * info on "@" into base URL, user name and key, builds a storage client, and loads each file into
 * memory before uploading it. The debug variants also gather device details through loadDeviceInfo
 * and post one report per uploaded file to a server endpoint.
 */
package com.talrotec.kyystuapp.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.cloud.storage.client.CloudStorageClient;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.data.callback.UploadCallback;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.Base64Util;
import com.talrotec.kyystuapp.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogUploader {
	/**
	 * Formats the current time to the second. This static instance is used only by the log-moving
	 * thread in uploadLogFiles.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Busy flags, one per upload kind. While a flag is set, the matching public method returns at
	 * once, so an overlapping call of the same kind is dropped rather than queued.
	 */
	private boolean debugUploading = false;
	private boolean cacheUploading = false;
	private boolean dataUploading = false;
	private boolean logUploading = false;
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static LogUploader instance;
	/**
	 * Replaced with a new map on each loadDeviceInfo call. The debug send methods read it right
	 * after loading it.
	 */
	private Map<String, String> deviceInfo;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static LogUploader getInstance() {
		if (instance == null) {
			instance = new LogUploader();
		}
		return instance;
	}
	
	/**
	 * Returns immediately. The worker thread uploads every file in the log data directory under
	 * debugData/ and reports each one to the server.
	 */
	public void uploadDebugData() {
		if (debugUploading)
			return;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				debugUploading = true;
				sendDebugFiles();
				debugUploading = false;
			}
		});

		thread.start();
	}
	
	/**
	 * Works like uploadDebugData, but every server report also carries recordId. fileName is used
	 * only to build a fallback path when the directory can't be listed or a file fails.
	 */
	public void uploadDebugDataWithRecord(final String recordId, final String fileName) {
		if (debugUploading)
			return;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				debugUploading = true;
				sendDebugFilesWithRecord(recordId, fileName);
				debugUploading = false;
			}
		});

		thread.start();
	}
	
	/**
	 * The callback runs on the worker thread after the pass and always receives true, whatever the
	 * individual uploads did. When a debug upload is already running, no thread starts and the
	 * callback never fires.
	 */
	public void uploadDebugDataWithCallback(final UploadCallback callback) {
		if (debugUploading)
			return;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				debugUploading = true;
				sendDebugFiles();
				debugUploading = false;
				callback.onResult(true);
			}
		});

		thread.start();
	}
	
	/**
	 * Uploads the pending-upload directory, with no server reports.
	 */
	public void uploadCacheFiles() {
		if (cacheUploading)
			return;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				cacheUploading = true;
				sendCacheFiles();
				cacheUploading = false;
			}
		});

		thread.start();
	}
	
	/**
	 * Uploads the task audio directory, with no server reports.
	 */
	public void uploadDataFiles() {
		if (dataUploading)
			return;
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				dataUploading = true;
				sendDataFiles();
				dataUploading = false;
			}
		});

		thread.start();
	}
	
	/**
	 * Moves trace logs into the pending log directory first, then uploads that directory in the
	 * same thread.
	 */
	public void uploadLogFiles() {
		if (logUploading)
			return;
		
		Thread thread = new Thread(
				new Runnable() {
					@Override
					public void run() {
						logUploading = true;

						// 把log文件放到待上传目录
						String logDataDir = StoragePaths.getPendingUploadLogDir();
						
						// Only files in this external folder whose names start with
						// kyyStu_trace_log are moved.
						String externalDataDir = Environment.getExternalStorageDirectory() + "/kyyStu/logs";
						File externalDataDirFile = new File(externalDataDir);
						
						File[] files = externalDataDirFile.listFiles();
						// listFiles returns null for a missing or unreadable folder. In that case
						// nothing is moved, but sendLogFiles still runs.
						if (files != null) {
							for (int i = 0; i < files.length; i++) {
								
								File file = files[i];
								if (file.getName().startsWith("kyyStu_trace_log")) {
									AppLogger.logInfo("============== processLogFileDataUpload =========");
									// A source named kyyStu_trace_log.txt becomes
									// kyyStu_trace_log.txt_ followed by the 14-digit timestamp and
									// then .log. Repeated moves of the same source name in
									// different seconds therefore get distinct names.
									String fileName = file.getName() + "_" + timeFormat.format(new Date()) + ".log";
									File destFile = new File(logDataDir, fileName);
									FileUtils.moveFile(file.getAbsolutePath(), destFile.getAbsolutePath());
								}
	
							}
						}
						
						// Runs after the move loop, so logs moved just now are included in this
						// pass.
						sendLogFiles();
						logUploading = false;
					}
				});
		
		thread.start();
	}

	/**
	 * Returns false on every path. It returns early, sending nothing, when there is no user, no
	 * storage info, or fewer than four "@"-separated fields.
	 */
	private boolean sendDebugFiles() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getOssInfo() == null) {
			return false;
		}
		
		String[] tokens = userInfo.getOssInfo().split("@");
		if (tokens.length < 4) {
			return false;
		}
		
		// Only the first three fields are used. For a@b@c@d, baseUrl is a and userName is b, and c
		// is passed as the first argument of every upload call.
		String baseUrl = tokens[0];
		String userName = tokens[1];
		String password = tokens[2];

		CloudStorageClient client = new CloudStorageClient();
		client.setBaseUrl(baseUrl);
		client.setUserName(userName);

		// Brand, model and OS release joined with "@", sent as phoneModel.
		String phoneModel = Build.BRAND + "@" + Build.MODEL + "@"
				+ Build.VERSION.RELEASE;
		// Version name, an underscore, then channel and build tag with nothing between them.
		String versionInfo = MainApplication.getApplicationInstance().getVersionName() + "_"+ AppConfig.CHANNEL + AppConfig.BUILD_TAG;
		
		// Must run before the loop below, because the loop reads the deviceInfo field this call
		// fills.
		loadDeviceInfo(MainApplication.getApplicationInstance());
		
		// Joins the entries as key=value lines in HashMap iteration order. The block is then
		// Base64-encoded into the phoneParams form field.
		StringBuffer sb = new StringBuffer();  
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
		    sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		byte[] phoneInfoBytes = sb.toString().getBytes();
		String phoneParams = Base64Util.encode(phoneInfoBytes);
		
		AppLogger.logInfo(("deviceInfo:" + phoneParams));

		String dataDir = StoragePaths.getLogDataDir();
		File dataDirFile = new File(dataDir);

		// A null listing means the directory is missing or unreadable, so nothing is uploaded.
		File[] files = dataDirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					File file = files[i];
					AppLogger.logInfo(("file.getAbsolutePath():" + file.getAbsolutePath()));
					
					// Reads the whole file into memory in 8 KB chunks, because uploadBytes takes a
					// single byte array.
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					FileInputStream fileIn = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = fileIn.read(buffer, 0, buffer.length)) != -1) {
						byteOut.write(buffer, 0, size);
					}
					fileIn.close();
					
					// Each file's remote path is debugData/ plus its local name. The same path is
					// reported to the server as url.
					String relativeOssPath = "debugData/" + file.getName();
					// The returned md5 is only written to the log.
					String md5 = client.uploadBytes(password, relativeOssPath, byteOut.toByteArray());
					
					AppLogger.logInfo("upload result, md5:" + md5);
					
					String apiUrl = "http://inf.learning-app.example/kyyInterface/action/addEvaluationDebugData.do";
					// Form-style body that tells the server which remote path belongs to this user
					// and device.
					byte[] requestBytes = ("userId=" + userInfo.getUserId() + "&url=" + relativeOssPath
							+ "&phoneModel=" + phoneModel + "&version=" + versionInfo + "&phoneParams=" + phoneParams)
							.getBytes();
					
					// A null response is only logged as a failed request. The file is still
					// deleted below.
					byte[] responseBytes = new NetworkClient().postData(apiUrl, requestBytes);
					if (responseBytes != null) {
						AppLogger.logInfo(apiUrl + ", resp:" + new String(responseBytes));
					}
					else {
						AppLogger.logInfo(apiUrl + ", 请求失败");
					}
					
					// Reached only when reading, uploading and reporting all completed without an
					// exception. Otherwise the file stays on disk for a later pass.
					file.delete();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Same flow as sendDebugFiles, but it posts to AppConfig.SERVER_URL and appends recordId to
	 * every report.
	 */
	private boolean sendDebugFilesWithRecord(String recordId, String fileName) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getOssInfo() == null) {
			return false;
		}
		
		String[] tokens = userInfo.getOssInfo().split("@");
		if (tokens.length < 4) {
			return false;
		}
		
		String baseUrl = tokens[0];
		String userName = tokens[1];
		String password = tokens[2];

		CloudStorageClient client = new CloudStorageClient();
		client.setBaseUrl(baseUrl);
		client.setUserName(userName);

		String phoneModel = Build.BRAND + "@" + Build.MODEL + "@"
				+ Build.VERSION.RELEASE;
		String versionInfo = MainApplication.getApplicationInstance().getVersionName() + "_"+ AppConfig.CHANNEL + AppConfig.BUILD_TAG;
		
		loadDeviceInfo(MainApplication.getApplicationInstance());
		
		StringBuffer sb = new StringBuffer();  
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
		    sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		byte[] phoneInfoBytes = sb.toString().getBytes();
		String phoneParams = Base64Util.encode(phoneInfoBytes);
		
		AppLogger.logInfo(("deviceInfo:" + phoneParams));

		String dataDir = StoragePaths.getLogDataDir();
		File dataDirFile = new File(dataDir);

		File[] files = dataDirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					File file = files[i];
					AppLogger.logInfo(("file.getAbsolutePath():" + file.getAbsolutePath()));
					
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					FileInputStream fileIn = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = fileIn.read(buffer, 0, buffer.length)) != -1) {
						byteOut.write(buffer, 0, size);
					}
					fileIn.close();
					
					String relativeOssPath = "debugData/" + file.getName();
					String md5 = client.uploadBytes(password, relativeOssPath, byteOut.toByteArray());
					
					AppLogger.logInfo("upload result, md5:" + md5);
					
					String apiUrl = AppConfig.SERVER_URL + "/kyyInterface/action/addEvaluationDebugData.do";
					byte[] requestBytes = ("userId=" + userInfo.getUserId() + "&url=" + relativeOssPath
							+ "&phoneModel=" + phoneModel + "&version=" + versionInfo + "&phoneParams=" + phoneParams + "&recordId=" + recordId)
							.getBytes();
					
					byte[] responseBytes = new NetworkClient().postData(apiUrl, requestBytes);
					if (responseBytes != null) {
						AppLogger.logInfo(apiUrl + ", resp:" + new String(responseBytes));
					}
					else {
						AppLogger.logInfo(apiUrl + ", 请求失败");
					}
					
					file.delete();

				} catch (Exception e) {
					// When one file throws, the method reports debugData/ plus the caller's
					// fileName instead. It ignores that response and moves on to the next file,
					// leaving the failed file in place.
					String relativeOssPath = "debugData/" + fileName;
					String apiUrl = AppConfig.SERVER_URL + "/kyyInterface/action/addEvaluationDebugData.do";
					byte[] requestBytes = ("userId=" + userInfo.getUserId() + "&url=" + relativeOssPath
							+ "&phoneModel=" + phoneModel + "&version=" + versionInfo + "&phoneParams=" + phoneParams + "&recordId=" + recordId)
							.getBytes();
					new NetworkClient().postData(apiUrl, requestBytes);
					e.printStackTrace();
				}
			}
		}
		else {
			// Even with no listable directory, the record still gets a report pointing at
			// debugData/ plus fileName.
			String relativeOssPath = "debugData/" + fileName;
			String apiUrl = AppConfig.SERVER_URL + "/kyyInterface/action/addEvaluationDebugData.do";
			byte[] requestBytes = ("userId=" + userInfo.getUserId() + "&url=" + relativeOssPath
					+ "&phoneModel=" + phoneModel + "&version=" + versionInfo + "&phoneParams=" + phoneParams + "&recordId=" + recordId)
					.getBytes();
			new NetworkClient().postData(apiUrl, requestBytes);
		}
		
		return false;
	}
	
	/**
	 * Uploads each file in the pending-upload directory under its bare file name, with no server
	 * report. Each file that completes without an exception is deleted.
	 */
	private boolean sendCacheFiles() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getOssInfo() == null) {
			return false;
		}
		
		String[] tokens = userInfo.getOssInfo().split("@");
		if (tokens.length < 4) {
			return false;
		}
		
		String baseUrl = tokens[0];
		String userName = tokens[1];
		String password = tokens[2];

		CloudStorageClient client = new CloudStorageClient();
		client.setBaseUrl(baseUrl);
		client.setUserName(userName);
		
		String dataDir = StoragePaths.getPendingUploadDir();
		File dataDirFile = new File(dataDir);

		File[] files = dataDirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					File file = files[i];
					AppLogger.logInfo(("file.getAbsolutePath():" + file.getAbsolutePath()));
					
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					FileInputStream fileIn = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = fileIn.read(buffer, 0, buffer.length)) != -1) {
						byteOut.write(buffer, 0, size);
					}
					fileIn.close();
					
					String md5 = client.uploadBytes(password, file.getName(), byteOut.toByteArray());
					
					AppLogger.logInfo("upload result, md5:" + md5);

					file.delete();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Same as sendCacheFiles, but it reads the task audio directory.
	 */
	private boolean sendDataFiles() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getOssInfo() == null) {
			return false;
		}
		
		String[] tokens = userInfo.getOssInfo().split("@");
		if (tokens.length < 4) {
			return false;
		}
		
		String baseUrl = tokens[0];
		String userName = tokens[1];
		String password = tokens[2];

		CloudStorageClient client = new CloudStorageClient();
		client.setBaseUrl(baseUrl);
		client.setUserName(userName);

		String dataDir = StoragePaths.getTaskAudioDataDir();
		File dataDirFile = new File(dataDir);

		File[] files = dataDirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					File file = files[i];
					AppLogger.logInfo(("file.getAbsolutePath():" + file.getAbsolutePath()));
					
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					FileInputStream fileIn = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = fileIn.read(buffer, 0, buffer.length)) != -1) {
						byteOut.write(buffer, 0, size);
					}
					fileIn.close();
					
					String md5 = client.uploadBytes(password, file.getName(), byteOut.toByteArray());
					
					AppLogger.logInfo("upload result, md5:" + md5);
					
					file.delete();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Fills a new map with the app's versionName (the text "null" when absent) and versionCode. It
	 * then adds every declared field of Build, keyed by field name. If the package lookup fails,
	 * only the Build fields are added.
	 */
	public void loadDeviceInfo(Context ctx) {
		deviceInfo = new HashMap<String, String>();
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";

				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Static fields are read with get(null). Any field whose read or toString throws is
		// skipped silently.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Public, and it does not touch logUploading, so a direct call bypasses the busy check. Each
	 * pending log goes to logFiles/ plus the user name plus the file name, so logs are grouped per
	 * user.
	 */
	public boolean sendLogFiles() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getOssInfo() == null) {
			return false;
		}
		
		String[] tokens = userInfo.getOssInfo().split("@");
		if (tokens.length < 4) {
			return false;
		}
		
		String baseUrl = tokens[0];
		String userName = tokens[1];
		String password = tokens[2];

		CloudStorageClient client = new CloudStorageClient();
		client.setBaseUrl(baseUrl);
		client.setUserName(userName);

		String dataDir = StoragePaths.getPendingUploadLogDir();
		File dataDirFile = new File(dataDir);

		File[] files = dataDirFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					File file = files[i];
					AppLogger.logInfo(("file.getAbsolutePath():" + file.getAbsolutePath()));
					
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					FileInputStream fileIn = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int size = 0;
					while ((size = fileIn.read(buffer, 0, buffer.length)) != -1) {
						byteOut.write(buffer, 0, size);
					}
					fileIn.close();
					
					String md5 = client.uploadBytes(password, "logFiles/" + userInfo.getUserName() + "/" + file.getName(), byteOut.toByteArray());
					
					AppLogger.logInfo("upload result, md5:" + md5);

					file.delete();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
}
