/*
 * Fetches a server-side version description for this app and compares it with the installed
 * version name. fetchVersionInfo performs a blocking GET and parses the XML reply; checkAndPrompt
 * and hasUpdate both call it and accept only a reply whose respCode is "0" and whose file version
 * is ahead of the installed one, the first also showing the update dialog. Any network or parse
 * failure counts as no update.
 */
package com.talrotec.kyystuapp.data;

import android.app.Activity;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.model.AppVersionCheckResp;
import com.talrotec.kyystuapp.parser.AppVersionCheckParser;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.AppUtil;
import com.talrotec.kyystuapp.widget.CustomDialog;

import java.io.ByteArrayInputStream;

public class UpdateChecker {
	private static UpdateChecker instance = null;

	public static UpdateChecker getInstance() {
		if (null == instance) {
			instance = new UpdateChecker();
		}

		return instance;
	}

	public static AppVersionCheckResp fetchVersionInfo() {
		String appCode = AppConfig.appCode;
		// The app code is sent as the "id" query parameter of the update XML URL.
		String updateUrl = AppConfig.updateXmlUrl + "?id=" + appCode;

		NetworkClient client = new NetworkClient();
		byte[] content = null;
		try {
			// Runs on the calling thread; a null body skips parsing and the method returns null,
			// as it does after any exception.
			content = client.getWithClient(updateUrl);
			if (null != content) {
				AppLogger.logInfo("check resp:" + new String(content));

				ByteArrayInputStream inputStream = new ByteArrayInputStream(content);
				AppVersionCheckParser parser = new AppVersionCheckParser(inputStream);
				return parser.getResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public boolean checkAndPrompt(Activity currActivity) {
		AppVersionCheckResp checkResp = null;
		try {
			checkResp = fetchVersionInfo();
			if (null != checkResp) {
				if ("0".equals(checkResp.getRespCode())) {	//返回成功
					AppLogger.logInfo("AppVersionCheckResp, resp code=" + checkResp.getRespCode());
					String appVersionName = MainApplication.getApplicationInstance().getVersionName();
					AppLogger.logInfo("appVersionName=" + appVersionName + ", resp appVersionName=" + checkResp.getFileVersion());
					// Only a negative compareVersions of installed against served version name
					// counts as an update; an equal or lower served version ends in false.
					if (AppUtil.compareVersions(appVersionName, checkResp.getFileVersion()) < 0) {
						AppLogger.logInfo("!!!!!!!!!! new update");
						// The force flag, download URL and description go to the dialog exactly as
						// the server sent them.
						CustomDialog.showUpdateDialog(currActivity, checkResp.getIsForce(), checkResp.getDownloadUrl(), checkResp.getDescription());
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Same checks as checkAndPrompt without the dialog; each call makes its own network request.
	 */
	public boolean hasUpdate() {
		AppVersionCheckResp checkResp = null;
		try {
			checkResp = fetchVersionInfo();
			if (null != checkResp) {
				if ("0".equals(checkResp.getRespCode())) {	//返回成功
					AppLogger.logInfo("AppVersionCheckResp, resp code=" + checkResp.getRespCode());
					String appVersionName = MainApplication.getApplicationInstance().getVersionName();
					AppLogger.logInfo("appVersionName=" + appVersionName + ", resp appVersionName=" + checkResp.getFileVersion());
					if (AppUtil.compareVersions(appVersionName, checkResp.getFileVersion()) < 0) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
