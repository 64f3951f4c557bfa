/*
 * Sends the app's client requests to its back-end services as static helpers, mainly over two
 * transports. Methods taking a ResultCallback build a NameValuePair list and go through
 * executeRequestTask, which posts a Runnable via AQUtility; that Runnable adds the kyy_key, kyy_os
 * and loginType headers and starts an HttpRequestTask. Methods taking a StringCallback fill a
 * HashMap and hand it to HttpManager.post or get. Endpoint URLs are static final strings fixed at
 * class load, built from the server setting read by getBaseUrl or from AppConfig base URLs. Most
 * methods first read the current UserInfo from UserSession and, when it is null, send nothing and
 * never call back. Signed gate requests share one recipe: token@4@version@timestamp@uuid is
 * encrypted by CryptoUtil into sign and sent beside its plain parts.
 */
package com.talrotec.kyystuapp.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.api.HttpManager.StringCallback;
import com.talrotec.kyystuapp.api.HttpRequestTask.ResultCallback;
import com.talrotec.kyystuapp.data.AppDataRepository;
import com.talrotec.kyystuapp.data.HttpRequestManager;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.SpecialTrainingQuestion;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.DigestUtil;
import com.talrotec.kyystuapp.utils.SettingsPrefs;
import com.talrotec.kyystuapp.wxapi.WxPayRequestFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so no instance is ever needed. Shared data are the URL constants fixed
 * at class load and the singletons read on each call: UserSession for the logged-in user,
 * MainApplication for the version name and device id, AppConfig for hosts, flavor and talrotecId,
 * and SettingsPrefs for the server and debug settings.
 */
public class ApiClient {

	/**
	 * Reads the server setting from SettingsPrefs on every call and falls back to
	 * AppConfig.fallbackBaseUrl when the setting is null, empty or only whitespace; for example "
	 * " trims to length 0 and yields the fallback. A non-blank value is returned untrimmed,
	 * surrounding spaces included. The static URL fields below call this during class
	 * initialisation, so MainApplication.getInstance() must already return the application when
	 * ApiClient is first touched.
	 */
	public static String getBaseUrl(){
		String theUrl = SettingsPrefs.readString(MainApplication.getInstance(), SettingsPrefs.serverSetting, null);
		if(theUrl == null || theUrl.trim().length() == 0){
			theUrl = AppConfig.fallbackBaseUrl;
		}
		return theUrl;
	}
	
	private static final String thirdPartyLoginUrl = "http://ip:port/riyu/app/common/thirdpartyLogin";
	
	/**
	 * Like every getBaseUrl-based constant here, this is evaluated once when ApiClient is
	 * initialised. A server setting saved afterwards reaches only code that calls getBaseUrl
	 * again, not these fields.
	 */
	public static final String pingUrl = getBaseUrl() + "/index.do?action=ping";
	public static final String checkUserLoginUrl = getBaseUrl() + "/index.do?action=checkUserLogin";
	public static final String getInitUrl = getBaseUrl() + "/index.do?action=getInit";
	public static final String bookListUrl = getBaseUrl() + "/index.do?action=booklist";
	
	public static final String bookList1Url = getBaseUrl() + "/index.do?action=booklist1";
	public static final String bookList1NewUrl = getBaseUrl() + "/index.do?action=booklist1_new";
	
	/**
	 * Ends in "?" and names no action; getFilmTrackList supplies the action as one of its
	 * parameters instead.
	 */
	public static final String filmTrackUrl = getBaseUrl() + "/index.do?";
	
	/**
	 * This group joins paths to AppConfig.serverBaseUrl directly, so the server setting read by
	 * getBaseUrl has no effect on it.
	 */
	public static final String demoAppBookListUrl = AppConfig.serverBaseUrl + "/kyyGate/api/breakthrough/demoAppBooklist";
	public static final String topList10Url = AppConfig.serverBaseUrl + "/kyyGate/api/breakthrough/topList10";
	public static final String demoAppResultListUrl = AppConfig.serverBaseUrl + "/kyyGate/api/breakthrough/demoAppResultlist";
	public static final String appTopListUrl = AppConfig.serverBaseUrl + "/kyyGate/api/breakthrough/apptopList";
	
	public static final String modifyUnitListUrl = getBaseUrl() + "/index.do?action=modifyUnitList";
	public static final String getKeyWordUrl = getBaseUrl() + "/index.do?action=getKeyWord";
	public static final String taskListUrl = getBaseUrl() + "/index.do?action=tasklist_new";
	public static final String resultListUrl = getBaseUrl() + "/index.do?action=resultlist";
	public static final String taskRemarkUrl = getBaseUrl() + "/index.do?action=taskremark";
	
	public static final String submitTaskResultUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/task/submitTaskResult";
	
	/**
	 * Built from AppConfig.fallbackBaseUrl rather than getBaseUrl, so it keeps the fallback host
	 * even when a server setting is stored. getOrderListUrl and the kyyIndex.do and events.do
	 * fields below are built the same way.
	 */
	public static final String sendBatchResultUrl = AppConfig.fallbackBaseUrl + "/index.do?action=sendBatchResult";
	
	public static final String getProductListUrl = AppConfig.serverBaseUrl + "/kyy-web/apppay/getProductList";
	
	public static final String preOrderUrl = AppConfig.serverBaseUrl + "/kyy-web/apppay/preOrder";
	
	public static final String getOrderListUrl = AppConfig.fallbackBaseUrl + "/index.do?action=getOrderList";
	
	public static final String payChannelUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/payChannel.do";
	
	/**
	 * Both login URLs already carry a query ("1=1") before any request parameters are added.
	 */
	public static final String loginUrl = AppConfig.serverBaseUrl + "/kyyMob/login.do?1=1";
	public static final String pLoginUrl = AppConfig.serverBaseUrl + "/kyyMob/plogin.do?1=1";
	public static final String activityHomeUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getActivityHome.do";//活动主页
	public static final String activityHotUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getActivityHot.do";//今日最受欢迎
	/**
	 * talrotecId is joined into the query once, at class initialisation. A later change to
	 * AppConfig.talrotecId is not seen here.
	 */
	public static final String bannerListUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getBannerList.do?talrotecId="+AppConfig.talrotecId;//banner
	/**
	 * Ends in "?" while getActivityListStage sends stageId, version and the token as form fields
	 * through HttpManager.post.
	 */
	public static final String activityListStageUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getActivityListStage.do?";//根据阶段查看对应的阶段活动
	public static final String activityHistoryUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getActivityHistory.do";//历史活动列表
	
	/**
	 * Ends with "kyyAccessToken=", so whoever uses it completes the URL by appending the token
	 * text itself.
	 */
	public static final String userTaskListUrl = AppConfig.gateUrl + "/web/h5/user/utlistApp?kyyAccessToken=";
	
	public static final String audioListUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/audioList.do";
	public static final String wordListUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getWordList.do";
	
	/**
	 * Shared by getXtkExercise and getXtkExerciseOnline; the two send their fields through
	 * different transports to this same address.
	 */
	public static final String exerciseXtkUrl = AppConfig.serverBaseUrl + "/kyy-web/exercise/xtk?";
	
	public static final String exerciseZxxlUrl = AppConfig.serverBaseUrl + "/kyy-web/exercise/zxxl?";
	
	public static final String specialTrainingListUrl = AppConfig.serverBaseUrl + "/kyyInterface/data/getSpecialTrainingList.do?";
	
	public static final String exerciseCountUrl =AppConfig.serverBaseUrl + "/kyy-web/exercise/count?";
	
	public static final String integrationValueUrl = AppConfig.serverBaseUrl + "/kyyInterface/data/getIntegrationValue.do?";
	
	public static final String addIntegrationValueUrl = AppConfig.serverBaseUrl + "/kyyInterface/data/addIntegrationValue.do?";
	
	public static final String xtkSubmitUrl = AppConfig.serverBaseUrl + "/kyy-web/exercise/xtk/tjxx?";
	
	public static final String zxxlSubmitUrl = AppConfig.serverBaseUrl + "/kyy-web/exercise/zxxl/tjxx?";
	
	public static final String examQuestionExistBookUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getExamQuestionExistBook.do";

	public static final String questionRecordUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/questionRecord.do";
	
	public static final String submitQuestionExerciseUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/exercise/submitQuestionExercise";
	
	public static final String modifyPasswordUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/modifyPwd.do";
	
	public static final String getUserInfoUrl = AppConfig.serverBaseUrl + "/kyyGate/api/user/getUserInfo";
	
	/**
	 * Ends with "userId=", so the id has to be appended directly to this string by its user.
	 */
	public static final String getUserInfoByIdUrl = AppConfig.serverBaseUrl+"/kyyInterface/action/getUserInfo.do?userId=";

	private static final String smsVerCodeUrl = AppConfig.gateUrl+"/api/web/h5/user/getSmsVercode?";

	private static final String forgetPwdUrl = AppConfig.fallbackBaseUrl+"/kyyIndex.do?action=forgetPwd";

	private static final String checkPhoneUrl = AppConfig.fallbackBaseUrl+"/kyyIndex.do?action=getCheckPhone";

	private static final String registerUrl = AppConfig.fallbackBaseUrl + "/kyyIndex.do?action=register";
	
	private static final String joinClassUrl = AppConfig.fallbackBaseUrl + "/kyyIndex.do?action=joinClass";
	
	private static final String bindMobileUrl = AppConfig.serverBaseUrl + "/kyyGate/api/web/h5/user/bindMobile?";
	
	private static final String classInfoByTeacherUrl = AppConfig.fallbackBaseUrl + "/kyyIndex.do?action=getClassInfoByTeacher";
	
	private static final String classInfoUrl = AppConfig.fallbackBaseUrl + "/kyyIndex.do?action=getClassInfo";
	
	private static final String updateUserInfoUrl = AppConfig.serverBaseUrl + "/kyyGate/api/web/h5/user/updateUserInfo";
	
	private static final String oauthLoginUrl = AppConfig.fallbackBaseUrl + "/kyyIndex.do?action=checkUserLogin";
	
	private static final String classApplyListUrl = AppConfig.serverBaseUrl + "/kyyInterface/action/getClassApplyList.do?";
	
	private static final String sendFeedbackUrl = AppConfig.serverBaseUrl + "/kyyGate/api/web/h5/user/sendFeedback";
	
	/**
	 * Ends with "/" because getPaperExercise appends the paper id and then "?" to form the full
	 * path.
	 */
	private static final String paperExerciseUrl = AppConfig.serverBaseUrl + "/kyy-web/paper/exercise/";
	
	private static final String getResultListUrl = AppConfig.fallbackBaseUrl + "/index.do?action=getResultList";
	
	/**
	 * Already holds the "?action=unitInfo" query, which is why getUnitInfo joins the caller's
	 * query to it with "&".
	 */
	private static final String unitInfoUrl = AppConfig.fallbackBaseUrl + "/events.do?action=unitInfo";
	
	//kyyGate/api/data/cartoon
	private static final String cartoonListUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/getCartoonList";
	
	private static final String cartoonDetailUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/getCartoonDetail";
	
	private static final String saveCartoonDubResultUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/saveMyCartoonDubResult";
	
	private static final String cartoonDubResultListUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/getMyCartoonDubResultList";
	
	private static final String deleteCartoonDubResultUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/deleteMyCartoonDubResult";
	
	private static final String ossStsTokenUrl = AppConfig.serverBaseUrl + "/kyyGate/api/token/getOssStsToken";
	
	private static final String cartoonShareInfoUrl = AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/getShareInfo";
	
	
	/**
	 * Sends the caller's hashcode as the only field to the ping action through the queued
	 * HttpRequestTask path. The outcome arrives on resultCallback from that task.
	 */
	public static void ping(Context context, ResultCallback resultCallback,String hashcode){
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("hashcode", hashcode));
		executeRequestTask(context, resultCallback, pingUrl, params, "UTF-8");
	}
	
	/**
	 * Password login on the checkUserLogin action. Unlike the signed gate requests, the timestamp
	 * is encrypted on its own and sent as TIMESTAMP, and UUID keeps its hyphens (36 characters).
	 * clientVer is fixed at "211" and platform at "android". No UserSession check is made.
	 */
	public static void checkUserLogin(Context context, ResultCallback resultCallback, String loginName, String password) {
		// A SimpleDateFormat built without a locale or zone formats in the device's default time
		// zone, so the 14-digit value is local time: four digits of year, then two each for month,
		// day, hour, minute and second.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		CryptoUtil cryptoUtil = new CryptoUtil();
		finalTs = cryptoUtil.encrypt(finalTs);
		// getDeviceId2 from MainApplication supplies the MACHINEID field; the same call feeds
		// machineId in the gate requests further down.
		String machineId = MainApplication.getInstance().getDeviceId2();
		String uuid = UUID.randomUUID().toString();
		
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userName", loginName));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("MACHINEID", machineId));
        params.add(new BasicNameValuePair("TIMESTAMP", finalTs));
        params.add(new BasicNameValuePair("UUID", uuid));
        params.add(new BasicNameValuePair("clientVer", "211"));
        params.add(new BasicNameValuePair("platform", "android"));
		executeRequestTask(context, resultCallback, checkUserLoginUrl, params, "UTF-8");
	}
	
	/**
	 * Mobile-number login with loginType "mobile" against loginUrl. It shares its three fields
	 * with loginByPhoneAccount, which differs only by posting to pLoginUrl.
	 */
	public static void loginByMobile(Context context, ResultCallback resultCallback, String loginName, String loginPasswd){
		 List<NameValuePair> params = new ArrayList<>();
		 params.add(new BasicNameValuePair("loginName", loginName));
		 params.add(new BasicNameValuePair("loginPasswd", loginPasswd));
		 params.add(new BasicNameValuePair("loginType", "mobile"));
		 executeRequestTask(context, resultCallback, loginUrl, params, "UTF-8");
	}
	
	public static void loginByPhoneAccount(Context context, ResultCallback resultCallback, String loginName, String password) {
      List<NameValuePair> params = new ArrayList<>();
      params.add(new BasicNameValuePair("loginName", loginName));
      params.add(new BasicNameValuePair("loginPasswd", password));
      params.add(new BasicNameValuePair("loginType", "mobile"));
      executeRequestTask(context, resultCallback, pLoginUrl, params, "UTF-8");
	}
	/**
	 * Token login on the same action as checkUserLogin. userName and pwd are sent as empty strings
	 * and loginType is "4". The token rides in its own field beside the encrypted TIMESTAMP,
	 * MACHINEID and a hyphenated UUID.
	 */
	public static void checkUserLoginByToken(Context context, ResultCallback resultCallback, String token) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		CryptoUtil cryptoUtil = new CryptoUtil();
		finalTs = cryptoUtil.encrypt(finalTs);
		String machineId = MainApplication.getInstance().getDeviceId2();
		String uuid = UUID.randomUUID().toString();
		
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userName", ""));
        params.add(new BasicNameValuePair("pwd", ""));
        params.add(new BasicNameValuePair("MACHINEID", machineId));
        params.add(new BasicNameValuePair("TIMESTAMP", finalTs));
        params.add(new BasicNameValuePair("UUID", uuid));
        params.add(new BasicNameValuePair("clientVer", "211"));
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("token", token));
		executeRequestTask(context, resultCallback, checkUserLoginUrl, params, "UTF-8");
	}
	/**
	 * Sends an empty parameter list; the queued task still adds the kyy_key, kyy_os and loginType
	 * headers, so the request is not bare.
	 */
	public static void getAudioList(Context context,
			ResultCallback resultCallback){
		 List<NameValuePair> params = new ArrayList<>();
		 executeRequestTask(context, resultCallback, audioListUrl, params, "UTF-8");
	}
	/**
	 * The debug flag from SettingsPrefs, false when unset, is appended to the URL through
	 * boolean-to-string concatenation, giving "?debug=true" or "?debug=false". The parameter list
	 * stays empty.
	 */
	public static void getActivityHot(Context context,
			ResultCallback resultCallback){
		 List<NameValuePair> params = new ArrayList<>();
		 boolean debug = SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix,false);
		 executeRequestTask(context, resultCallback, activityHotUrl+"?debug="+debug, params, "UTF-8");
	}
	
	/**
	 * Sends kyy_key, kyy_os and loginType as form fields through HttpManager, the same three
	 * values executeRequestTask puts in headers. kyy_key comes from a fresh generateSignature call
	 * made when this method runs. With no logged-in user nothing is sent and callback is never
	 * invoked.
	 */
	public static void getBannerList(StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("kyy_key", UserSession.getInstance().generateSignature());
			params.put("kyy_os", "android");
			params.put("loginType", "1");
			HttpManager.post(bannerListUrl, params, callback);
		}
	}
	/**
	 * Same shape as getAudioList: an empty list to wordListUrl, with only the common headers added
	 * by the queued task.
	 */
	public static void getWordList(Context context,
			ResultCallback resultCallback){
		 List<NameValuePair> params = new ArrayList<>();
		 executeRequestTask(context, resultCallback, wordListUrl, params, "UTF-8");
	}
	
	/**
	 * Asks for page 0 of the book list with timestamp sent as an empty string. The session key is
	 * turned into text with +"", so the field always holds some string. Without a user, no request
	 * is made and resultCallback is never called.
	 */
	public static void getBookList(Context context, ResultCallback resultCallback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = "";
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("timestamp", timestamp));
	        params.add(new BasicNameValuePair("pageNum", "0"));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, bookListUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Posts to the bare "index.do?" address and picks the action through the action parameter,
	 * "filmtracklist_new", placed first in the list; otherwise the fields match getBookList,
	 * including the empty timestamp.
	 */
	public static void getFilmTrackList(Context context, ResultCallback resultCallback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = "";
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("action", "filmtracklist_new"));
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("timestamp", timestamp));
	        params.add(new BasicNameValuePair("pageNum", "0"));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, filmTrackUrl, params, "UTF-8");
		}
	}	
	
	/**
	 * Signed request for the top-10 list. sign is CryptoUtil's encryption of
	 * token@4@version@timestamp@uuid, and terminalType "4" matches the 4 in that string. For token
	 * "T" and version "V" the plain text is "T@4@V@" followed by the 14-digit timestamp, "@" and
	 * the 32-hex-digit uuid. The timestamp, uuid and version are also sent unencrypted as their
	 * own fields.
	 */
	public static void getTopList10(StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			// Removing the four hyphens turns the 36-character UUID text into 32 hex characters;
			// this hyphen-free form goes into both the sign string and the uuid field.
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);

			Map<String, String> params = new HashMap<>();
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("pageNum", "0");
			params.put("platform", "android");

			HttpManager.post(topList10Url, params, callback);
		}
	}
	
	/**
	 * HashMap twin of getTaskListSince that also sends talrotecId. It uses the same 90-day window,
	 * computed before the user check.
	 */
	public static void getTaskListNew(StringCallback callback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		String timestamp = f.format(targetTime);
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("sessionKey", userInfo.getSessionKey()+"");
	        params.put("timestamp", timestamp);
	        params.put("pageNum", "0");
	        params.put("platform", "android");
	        params.put("talrotecId", AppConfig.talrotecId);
	        HttpManager.post(taskListUrl, params, callback);
		}
	}
	
	/**
	 * Signed page request to the gate's current task list. The URL is built on each call from
	 * AppConfig.gateUrl rather than held in a constant, and page is sent as a decimal string, e.g.
	 * 2 becomes "2".
	 */
	public static void getCurrentTaskList(Activity activity, int page,StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			Map<String, String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("page", page+"");
			params.put("talrotecId", AppConfig.talrotecId);
			String url = AppConfig.gateUrl+"/api/data/task/getCurrentTaskList";
			HttpManager.post(url, params, callback);
		}
	}
	
	/**
	 * Same signed fields and page handling as getCurrentTaskList, plus machineId from
	 * getDeviceId2, posted to the history list path under AppConfig.gateUrl.
	 */
	public static void getHistoryTaskList(Activity activity, int page,StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if(userInfo != null){
        	Map<String, String> params = new HashMap<>();
            CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("page", page+"");
			params.put("talrotecId", AppConfig.talrotecId);
			String url = AppConfig.gateUrl+"/api/data/task/getHistoryTaskList";
			HttpManager.post(url, params, callback);
        }
    }
	
	/**
	 * Queued counterpart of getTaskListNew: sessionKey, a timestamp 90 days back, page 0 and
	 * platform go to taskListUrl through executeRequestTask.
	 */
	public static void getTaskListSince(Context context, ResultCallback resultCallback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		// 7,776,000,000 ms equals 90 × 86,400,000 ms, the length of 90 days; the trailing l makes
		// the literal a long, since it is larger than any int.
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		// DateFormat.format(Object) accepts the long because it treats a Number as epoch
		// milliseconds, so the result is the local time 90 days before now as yyyyMMddHHmmss.
		String timestamp = f.format(targetTime);
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("timestamp", timestamp));
	        params.add(new BasicNameValuePair("pageNum", "0"));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, taskListUrl, params, "UTF-8");
		}
	}	
	
	/**
	 * Same 90-day timestamp and the same four fields as getTaskListSince, sent to resultListUrl
	 * instead. The date is still computed and logged when no user is set.
	 */
	public static void getResultListSince(Context context, ResultCallback resultCallback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		String timestamp = f.format(targetTime);
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("timestamp", timestamp));
	        params.add(new BasicNameValuePair("pageNum", "0"));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, resultListUrl, params, "UTF-8");
		}
	}	
	
	/**
	 * Third copy of the 90-day pattern, aimed at taskRemarkUrl; getTaskRemark is its HttpManager
	 * twin.
	 */
	public static void getRemarkListSince(Context context, ResultCallback resultCallback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		String timestamp = f.format(targetTime);
		
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("timestamp", timestamp));
	        params.add(new BasicNameValuePair("pageNum", "0"));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, taskRemarkUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Sends the session key and user id, both turned into text with +"", plus platform; no
	 * timestamp is involved.
	 */
	public static void getKeyWordList(Context context, ResultCallback resultCallback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
	        params.add(new BasicNameValuePair("userId", userInfo.getUserId()+""));
	        params.add(new BasicNameValuePair("platform", "android"));
	        executeRequestTask(context, resultCallback, getKeyWordUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Signed request for one grade's ranking list. grades, a long, is turned into decimal text,
	 * and account is fixed at "90" on every call.
	 */
	public static void getDemoAppTopList(final long grades, final StringCallback callback){
		final UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);

			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("grades", grades+"");
			params.put("account", "90");
			params.put("platform", "android");
			HttpManager.post(appTopListUrl, params, callback);
		}
	}
	
	/**
	 * Field names on the wire differ from the parameter names: hasSubmitedQuestionCount goes out
	 * as "type", submitedQuestionList as "tagIds" and allCompleteQuestions as "completeIds".
	 * queryLevel is always "all". The strings are added as given, with no encoding here.
	 */
	public static void getXtkExercise(Context context, ResultCallback resultCallback,
			  long relationId,
			  int difficulty,
			  String questionType,
			  int hasSubmitedQuestionCount,
			  String submitedQuestionList,
			  String allCompleteQuestions) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("relationId", relationId+""));
	        params.add(new BasicNameValuePair("difficulty", difficulty+""));
	        params.add(new BasicNameValuePair("questionType", questionType));
	        params.add(new BasicNameValuePair("type", hasSubmitedQuestionCount+""));
	        params.add(new BasicNameValuePair("tagIds", submitedQuestionList));
	        params.add(new BasicNameValuePair("completeIds", allCompleteQuestions));
	        params.add(new BasicNameValuePair("queryLevel", "all"));
			executeRequestTask(context, resultCallback, exerciseXtkUrl, params, "UTF-8");
		}
	}
	
	/**
	 * errorTagIds goes through +"", so a null argument is sent as the text "null", while tagIds,
	 * completeIds and questionType pass through unchanged, null included.
	 */
	public static void getXtkSubmit(Context context, ResultCallback resultCallback, long relationId, int difficulty, String questionType, String errorTagIds, String tagIds, String completeIds) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("relationId", relationId+""));
	        params.add(new BasicNameValuePair("difficulty", difficulty+""));
	        params.add(new BasicNameValuePair("questionType", questionType));
	        params.add(new BasicNameValuePair("errorTagIds", errorTagIds+""));
	        params.add(new BasicNameValuePair("tagIds", tagIds));
	        params.add(new BasicNameValuePair("completeIds", completeIds));
	        executeRequestTask(context, resultCallback, xtkSubmitUrl, params, "UTF-8");
		}
	}
	
	/**
	 * The only queued method that percent-encodes its id lists before adding them; tagId,
	 * difficulty and bookId are numbers and need no encoding.
	 */
	public static void getZxxlSubmit(final Context context, final ResultCallback resultCallback, long tagId, int difficulty, long bookId, String errorTagIds, String tagIds, String completeIds) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
			String errorString = errorTagIds;
			String tags = tagIds;
			// The three lists are encoded here, so "1,2" becomes "1%2C2". Java guarantees UTF-8
			// support, so the catch is not reached in practice. A null list makes
			// URLEncoder.encode throw NullPointerException, which this catch does not handle.
			try {
				errorString = URLEncoder.encode(errorTagIds,"UTF-8");
				tags = URLEncoder.encode(tagIds,"UTF-8");
				completeIds = URLEncoder.encode(completeIds, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        params.add(new BasicNameValuePair("tagId", tagId+""));
	        params.add(new BasicNameValuePair("difficulty", difficulty+""));
	        params.add(new BasicNameValuePair("bookId", bookId+""));
	        params.add(new BasicNameValuePair("errorTagIds", errorString+""));
	        params.add(new BasicNameValuePair("tagIds", tags));
	        params.add(new BasicNameValuePair("completeIds", completeIds));
	        executeRequestTask(context, resultCallback, zxxlSubmitUrl, params, "UTF-8");
		}
	}	
	
	/**
	 * As with getXtkExercise, hasSubmitedQuestionCount is sent as "type", submitedQuestions as
	 * "tagIds" and allCompleteQuestions as "completeIds".
	 */
	public static void getZxxlExercise(Context context, ResultCallback resultCallback, long tagId, long bookId, int difficulty, int hasSubmitedQuestionCount, String submitedQuestions, String allCompleteQuestions) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("tagId", tagId+""));
	        params.add(new BasicNameValuePair("bookId", bookId+""));
	        params.add(new BasicNameValuePair("difficulty", difficulty+""));
	        params.add(new BasicNameValuePair("type", hasSubmitedQuestionCount+""));
	        params.add(new BasicNameValuePair("tagIds", submitedQuestions));
	        params.add(new BasicNameValuePair("completeIds", allCompleteQuestions));
			executeRequestTask(context, resultCallback, exerciseZxxlUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Appends getJson of each finished question, in list order and directly after one another,
	 * between "[" and "]", then percent-encodes the whole text. With no finished question the text
	 * is "[]", which is sent as "%5B%5D". No user check is made, and a null list throws
	 * NullPointerException in the loop.
	 */
	public static void submitExerciseCount(Context context, ResultCallback resultCallback, List<SpecialTrainingQuestion> questions){
		String answers = "[";
		for (SpecialTrainingQuestion specialTrainingQuestion : questions) {
			if(specialTrainingQuestion.isFinish()){
				answers += specialTrainingQuestion.getJson();
			}
		}
		answers += "]";
		try {
			answers = URLEncoder.encode(answers,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("answers", answers));
		executeRequestTask(context, resultCallback, exerciseCountUrl, params, "UTF-8");
	}
	
	/**
	 * Appends "?userId=" and the id only when a user is logged in. Otherwise the request still
	 * goes out to the bare payChannelUrl, so resultCallback is reached in both cases.
	 */
	public static void getPayChannel(Context context, ResultCallback resultCallback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		String url = payChannelUrl;
		if(userInfo != null){
			url = url+"?userId="+userInfo.getUserId();
		}
		List<NameValuePair> params = new ArrayList<>();
		executeRequestTask(context, resultCallback, url, params, "UTF-8");
	}
	
	/**
	 * Sends only the session key; without a user nothing is queued.
	 */
	public static void getOrderList(Context context, ResultCallback resultCallback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
	        params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
			executeRequestTask(context, resultCallback, getOrderListUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Queued pre-order with packageId, price and payType as decimal strings and subject as given.
	 * createPreOrderOnline posts a different field set, with productId and payFrom, to the same
	 * preOrderUrl.
	 */
	public static void createPreOrder(Context context, ResultCallback resultCallback,long packageId,long price,String subject,int payType){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("sessionKey", userInfo.getSessionKey()+""));
			params.add(new BasicNameValuePair("packageId", packageId+""));
			params.add(new BasicNameValuePair("price", price+""));
			params.add(new BasicNameValuePair("subject", subject));
			params.add(new BasicNameValuePair("payType", payType+""));
			executeRequestTask(context, resultCallback, preOrderUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Calls addIntegrationValue with its own callback. On a String reply that
	 * AppDataRepository.parseSimpleResult reports as a result, it logs and sends an
	 * application-wide broadcast whose action string listeners must match exactly. A failure is
	 * only logged. With no logged-in user addIntegrationValue queues nothing, so neither branch
	 * runs.
	 */
	public static void submitIntegral(Context context, int actionType, String relationId, int level) {
		ApiClient.addIntegrationValue(context, new ResultCallback() {
            @Override
            public void onSuccess(String url, Object data, boolean isReadCache) {
                // The instanceof test guards the cast, so a null or non-String data argument is
                // ignored without an exception.
                if (data instanceof String && AppDataRepository.parseSimpleResult((String) data).isResult()) {
                    AppLogger.logInfo("提交积分成功");
                    Intent intent = new Intent("更新积分");
                    // Sent through the application instance rather than the context argument, so
                    // the broadcast does not depend on the calling screen.
                    MainApplication.getInstance().sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(String url, int statusCode) {
            	AppLogger.logInfo("提交积分失败");
            }
        }, actionType, relationId, level);
	}
	
	/**
	 * userId comes from the session rather than from the caller; relationId is added exactly as
	 * passed, null included, while actionType and level become decimal text.
	 */
	public static void addIntegrationValue(Context context, ResultCallback resultCallback, int actionType, String relationId, int level) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if(userInfo != null){
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("userId", userInfo.getUserId()+""));
			params.add(new BasicNameValuePair("actionType", actionType+""));
			params.add(new BasicNameValuePair("relationId", relationId));
			params.add(new BasicNameValuePair("level", level+""));
			executeRequestTask(context, resultCallback, addIntegrationValueUrl, params, "UTF-8");
		}
	}
	
	/**
	 * Builds the order XML with outTradeNo followed by "_" and the current epoch milliseconds, so
	 * "A1" becomes "A1_" plus a 13-digit number and each call sends a fresh trade number. The post
	 * runs on the calling thread, and the callback is invoked before this method returns. A null
	 * or empty reply calls neither callback method; any exception maps to onFailure with status 0.
	 */
	public static void requestWxUnifiedOrder(Context context, String outTradeNo, int totalFee, String detail, String transactionId, final ResultCallback callback) {
		final String wxorderurl = "https://api.mch.weixin.qq.com/pay/unifiedorder?";
		String entity = WxPayRequestFactory.buildOrderXml(detail, transactionId, outTradeNo + "_" + System.currentTimeMillis(), totalFee);
		AppLogger.logInfo(entity);

		byte[] buf;
		try {
			buf = WxPayRequestFactory.postXml(wxorderurl, entity);
			if (buf != null && buf.length > 0) {
				// new String(buf) decodes with the platform default charset, which is UTF-8 on
				// Android.
				String content = new String(buf);
				AppLogger.logInfo(content);
				callback.onSuccess(wxorderurl, content, false);
			}
		} catch (Exception e) {
            callback.onFailure(wxorderurl,0);
		}
	}

	/**
	 * Same flow as requestWxUnifiedOrder, but orderNo is used exactly as given with no time
	 * suffix, so repeated calls with one orderNo send the same trade number.
	 */
	public static void requestWxPayOrder(final String orderNo, int totalFee, final String detail, final String transactionId, final ResultCallback callback) {
		final String wxorderurl = "https://api.mch.weixin.qq.com/pay/unifiedorder?";
		String entity = WxPayRequestFactory.buildOrderXml(detail, transactionId, orderNo, totalFee);
		AppLogger.logInfo(entity);

		byte[] buf;
		try {
			buf = WxPayRequestFactory.postXml(wxorderurl, entity);
			if (buf != null && buf.length > 0) {
				String content = new String(buf);
				AppLogger.logInfo(content);
                callback.onSuccess(wxorderurl, content, false);
			}
		} catch (Exception e) {
            callback.onFailure(wxorderurl,0);
		}
	}

    /**
     * Shorthand for the full overload with isPostData false and dataType null; the seven-argument
     * version is reached only through this one.
     */
    @SuppressLint("NewApi")
	private static void executeRequestTask(final Context context, final ResultCallback resultCallback,
			final String url, final Object params, final String encoding) {
    	executeRequestTask(context, resultCallback, url, params, encoding, false, null);
	}

	/**
	 * Builds the common headers and starts an HttpRequestTask inside the Runnable handed to
	 * AQUtility.post. kyy_key is generated when the Runnable runs, not when the public method is
	 * called. A RejectedExecutionException is only printed, so resultCallback gets neither
	 * onSuccess nor onFailure for that request.
	 */
	@SuppressLint("NewApi")
    private static void executeRequestTask(final Context context, final ResultCallback resultCallback,
			final String url, final Object params, final String encoding, final boolean isPostData, final String dataType) {
		com.androidquery.util.AQUtility.post(new Runnable() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<>();
				// The header value comes from this call; the logged text comes from a second
				// generateSignature call, so the log line shows a separately generated value
				// rather than the header itself.
				headers.put("kyy_key", UserSession.getInstance().generateSignature());
				String str = UserSession.getInstance().generateSignature();
				AppLogger.logInfo("####:key#:"+ str);
				headers.put("kyy_os", "android");
				headers.put("loginType", "1");

				try {
					HttpRequestTask requestTask = new HttpRequestTask(context, url, resultCallback, params,
							encoding, isPostData, dataType, headers);
					// Below API 11, execute() already ran tasks on a pool and executeOnExecutor
					// did not exist. From API 11 on, execute() serialises tasks onto one
					// background thread, so the thread-pool executor is used to let requests run
					// side by side. @SuppressLint("NewApi") silences lint about that newer call.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						requestTask.execute();
					} else {
						requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}catch (RejectedExecutionException e){
						e.printStackTrace();
				}
			}
		});


	}

	/**
	 * HttpManager twin of checkUserLogin with the same seven fields. Because they sit in a
	 * HashMap, the order of fields on the wire need not follow the order of the put calls.
	 */
	public static void loginByPassword(String loginName, String password, StringCallback callback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		CryptoUtil cryptoUtil = new CryptoUtil();
		finalTs = cryptoUtil.encrypt(finalTs);
		String machineId = MainApplication.getInstance().getDeviceId2();
		String uuid = UUID.randomUUID().toString();

		Map<String, String> params = new HashMap<>();
		params.put("userName", loginName);
		params.put("pwd", password);
		params.put("MACHINEID", machineId);
		params.put("TIMESTAMP", finalTs);
		params.put("UUID", uuid);
		params.put("clientVer", "211");
		params.put("platform", "android");
		HttpManager.post(checkUserLoginUrl, params, callback);
	}

	/**
	 * HttpManager twin of loginByMobile: the same three fields posted to loginUrl.
	 */
	public static void loginByMobileAccount(String loginName, String loginPasswd, StringCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("loginName", loginName);
		params.put("loginPasswd", loginPasswd);
		params.put("loginType", "mobile");
		HttpManager.post(loginUrl, params, callback);
	}

	/**
	 * HttpManager twin of ping with hashcode as the single field.
	 */
	public static void pingWithHashcode(String hashcode, StringCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("hashcode", hashcode);
		HttpManager.post(pingUrl, params, callback);
	}

	/**
	 * HttpManager twin of checkUserLoginByToken: empty userName and pwd, loginType "4", the token,
	 * and the encrypted TIMESTAMP beside a hyphenated UUID.
	 */
	public static void loginByToken(String token, StringCallback callback) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		CryptoUtil cryptoUtil = new CryptoUtil();
		finalTs = cryptoUtil.encrypt(finalTs);
		String machineId = MainApplication.getInstance().getDeviceId2();
		String uuid = UUID.randomUUID().toString();

		Map<String, String> params = new HashMap<>();
		params.put("userName", "");
		params.put("pwd", "");
		params.put("MACHINEID", machineId);
		params.put("TIMESTAMP", finalTs);
		params.put("UUID", uuid);
		params.put("clientVer", "211");
		params.put("platform", "android");
		params.put("loginType", "4");
		params.put("token", token);
		HttpManager.post(checkUserLoginUrl, params, callback);
	}

	/**
	 * No session lookup is made: the caller supplies sessionKey, taskId travels as objId and the
	 * uuid argument as data. The target is built from the fallback host, whatever server setting
	 * is stored.
	 */
	public static void sendBatchResult(long sessionKey, long taskId, String uuid, StringCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("sessionKey", "" + sessionKey);
		params.put("objId", "" + taskId);
		params.put("data", uuid);
		params.put("talrotecId", AppConfig.talrotecId);
		HttpManager.post(sendBatchResultUrl, params, callback);
	}

	/**
	 * Two UUIDs are in play: uuidTemp is the fresh hyphen-free value that signs the request and
	 * fills uuid, while the caller's uuid argument goes under data. avgScore is written with
	 * Float.toString, so 85 becomes "85.0".
	 */
	public static void submitTaskResult(long taskId, float avgScore, int taskType, String uuid, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuidTemp = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuidTemp;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuidTemp);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("taskId", "" + taskId);
			params.put("data", uuid);
			params.put("fraction_avg", "" + avgScore);
			params.put("taskType", "" + taskType);
			HttpManager.post(submitTaskResultUrl, params, callback);
		}
	}

	/**
	 * Unsigned and without a user check: the caller supplies userId, and relationId and answers
	 * are passed through as given.
	 */
	public static void recordQuestion(long userId, int actionType, String relationId, String answers, StringCallback callback){
		Map<String, String> params = new HashMap<>();
		params.put("userId", "" + userId);
		params.put("actionType", "" + actionType);
		params.put("relationId", relationId);
		params.put("answers", answers);
		HttpManager.post(questionRecordUrl, params, callback);
	}

	/**
	 * Signed gate version of recordQuestion. It sends the token instead of a userId field, and
	 * needAddIntegral is always "1".
	 */
	public static void submitQuestionExercise(Activity activity, int actionType, String relationId, String answers, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuidTemp = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuidTemp;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("actionType", "" + actionType);
			params.put("relationId", relationId);
			params.put("answers", answers);
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuidTemp);
			params.put("sign", sign);
			params.put("needAddIntegral", "1");
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(submitQuestionExerciseUrl, params, callback);
		}
	}
	
	/**
	 * Same fields as addIntegrationValue plus talrotecId, sent through HttpManager.
	 */
	public static void addIntegrationValueOnline(int actionType, String relationId, int level,
			StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			params.put("userId", "" + userInfo.getUserId());
			params.put("actionType", "" + actionType);
			params.put("relationId", relationId);
			params.put("level", "" + level);
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(addIntegrationValueUrl, params, callback);
		}
	}

	/**
	 * Plain GET with no parameters and no user check; the reply goes straight to callback.
	 */
	public static void getExamQuestionExistBook(StringCallback callback){
		HttpManager.get(examQuestionExistBookUrl, callback);
	}
	
	/**
	 * HttpManager twin of getResultListSince with the same 90-day timestamp; appending "" to
	 * timestamp leaves it unchanged.
	 */
	public static void getResultListNew(StringCallback callback){
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		String timestamp = f.format(targetTime);
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("sessionKey", userInfo.getSessionKey()+"");
	        params.put("timestamp", timestamp+"");
	        params.put("pageNum", "0");
	        params.put("platform", "android");
			HttpManager.post(resultListUrl, params, callback);
		}
	}

	/**
	 * HttpManager twin of getRemarkListSince: the same fields and 90-day timestamp posted to
	 * taskRemarkUrl.
	 */
	public static void getTaskRemark(StringCallback callback){
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		long lastTime = 7776000000l;
		long currentTime = System.currentTimeMillis();
		long targetTime = currentTime - lastTime;
		AppLogger.logInfo("currentTime:"+currentTime+", lastTime:"+lastTime+", targetTime:"+targetTime);
		String timestamp = f.format(targetTime);
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("sessionKey", userInfo.getSessionKey()+"");
	        params.put("timestamp", timestamp+"");
	        params.put("pageNum", "0");
	        params.put("platform", "android");
			HttpManager.post(taskRemarkUrl, params, callback);
		}
	}

	/**
	 * Sends the user id as the only field; without a user nothing is posted.
	 */
	public static void getSpecialTrainingList(StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("userId", ""+userInfo.getUserId());
	        HttpManager.post(specialTrainingListUrl, params, callback);
		}
	}

	/**
	 * relationIds is joined with "" before being stored, so a null argument is sent as the text
	 * "null" rather than being left out.
	 */
	public static void getIntegrationValue(int actionType, String relationIds, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("userId", ""+userInfo.getUserId());
	        params.put("actionType", ""+actionType);
	        params.put("relationIds", ""+relationIds);
	        HttpManager.post(integrationValueUrl, params, callback);
		}
	}
	
	/**
	 * The order argument is sent under the userId key and type under belongType. The debug flag is
	 * read from SettingsPrefs on every call, so a change takes effect on the next request.
	 */
	public static void getActivityHome(int type, long order, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			boolean isdeBug = SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, false);
			// debug and talrotecId ride in the query, while the rest go as form fields.
			String url = activityHomeUrl+"?debug="+ isdeBug +"&talrotecId="+AppConfig.talrotecId;
			Map<String, String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
            params.put("belongType", "" + type);
            params.put("userId", order + "");
            HttpManager.post(url, params, callback);
		}
	}
	
	/**
	 * Unlike getBookList, the caller chooses timestamp and pageNum, and the request goes to the
	 * booklist1_new action.
	 */
	public static void getBookListNew(String timestamp, long pageNum, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
	        params.put("sessionKey", userInfo.getSessionKey()+"");
	        params.put("timestamp", timestamp);
	        params.put("pageNum", pageNum+"");
	        params.put("platform", "android");
			HttpManager.post(bookList1NewUrl, params, callback);
        }
	}
	
	/**
	 * version is always "v2"; stageId is sent as decimal text beside the access token.
	 */
	public static void getActivityListStage(int stageId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
            params.put("stageId", "" + stageId);
            params.put("version","v2");
            HttpManager.post(activityListStageUrl, params, callback);
		}
	}
	
	/**
	 * Sends only the session key, as text, to the product list endpoint.
	 */
	public static void getPayProductList(StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			params.put("sessionKey", ""+userInfo.getSessionKey());
            HttpManager.post(getProductListUrl, params, callback);
		}
	}
	
	/**
	 * Posts productId, payType, sessionKey and a fixed payFrom value to the same preOrderUrl used
	 * by the queued createPreOrder.
	 */
	public static void createPreOrderOnline(long productId, int payType, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
            params.put("payType", ""+payType);
            params.put("productId", ""+productId);
            params.put("sessionKey", ""+userInfo.getSessionKey());
            params.put("payFrom", "andorid");
            HttpManager.post(preOrderUrl, params, callback);
		}
	}
	
	/**
	 * Unlike getActivityHome, it neither checks for a user nor sends an access token, so it runs
	 * when logged out as well. order again goes under the userId key.
	 */
	public static void getActivityHistory(int type, long order, StringCallback callback) {
		boolean isdeBug = SettingsPrefs.readBoolean(MainApplication.getInstance(), SettingsPrefs.debugSettingPrefix, false);
		String url = activityHistoryUrl+"?debug="+ isdeBug +"&talrotecId="+AppConfig.talrotecId;
		Map<String, String> params = new HashMap<>();
        params.put("belongType", "" + type);
        params.put("userId", order + "");
        HttpManager.post(url, params, callback);
	}
	
	/**
	 * Signed request with machineId added. Despite its parameter name, the callback is a
	 * StringCallback handed to HttpManager.post.
	 */
	public static void getUserInfo(StringCallback resultCallback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(getUserInfoUrl, params, resultCallback);
		}
	}

	/**
	 * Signed request with page 0 and platform "android"; the field set matches getTopList10, only
	 * the endpoint differs.
	 */
	public static void getDemoAppBookList(final StringCallback callback) {
		final UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);

			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);

			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("pageNum", "0");
			params.put("platform", "android");
			HttpManager.post(demoAppBookListUrl, params, callback);
		}
	}
	/**
	 * Same field set as getDemoAppBookList, posted to the result list endpoint.
	 */
	public static void getDemoAppResultList(final StringCallback callback) {
		final UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);

			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);

			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("pageNum", "0");
			params.put("platform", "android");
			HttpManager.post(demoAppResultListUrl, params, callback);
		}
	}

	/**
	 * Signed with the caller's accessToken rather than the session's, so no stored UserInfo is
	 * needed. A null token is written as "null" at the start of the sign string and omitted from
	 * nothing else.
	 */
	public static void modifyPassword(String accessToken, String oldPwd, String newPwd, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = accessToken + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		params.put("terminalType", "4");
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("kyyAccessToken", accessToken);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		String url = modifyPasswordUrl;
		// flavor 18 uses its own password endpoint
		HttpManager.post(AppConfig.appFlavor == 18 ? "https://partner.example/mskt/xby/user/modifyPassWord" : url, params, callback);
	}

	/**
	 * Signed with the caller's token, with machineId added. mobile goes through +"", so a null
	 * number is sent as "null".
	 */
	public static void getSmsVerCode(String mobile, String accessToken, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = accessToken + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		String machineId = MainApplication.getApplicationInstance().getDeviceId2();
		params.put("kyyAccessToken", accessToken);
		params.put("terminalType", "4");
		params.put("machineId", machineId);
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("mobile", "" + mobile);
		HttpManager.post(smsVerCodeUrl, params, callback);
	}

	public static void getVerCodeForCustomApp(String mobile, int action, Activity activity, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		params.put("kyyAccessToken", "");
		params.put("terminalType", "4");
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("mobile", mobile);
		params.put("action", "" + action);
		if (AppConfig.appFlavor == 12) {
			params.put("customApp", "gaofenyingyu");
		} else if (AppConfig.appFlavor == 13) {
			params.put("customApp", "zhixuetang");
		}
		HttpManager.post(AppConfig.gateUrl + "/api/common/getVercodeForCustomApp", params, callback);
	}

	/**
	 * Unsigned reset on the fallback host. Each value goes through +"", so a null argument is sent
	 * as "null".
	 */
	public static void forgetPassword(String mobile, String vercode, String password, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("mobile", "" + mobile);
		params.put("vercode", "" + vercode);
		params.put("password", "" + password);
		HttpManager.post(forgetPwdUrl, params, callback);
	}

	/**
	 * Anonymous-signed counterpart of forgetPassword on the gate's /api/common/forgetPwd path,
	 * with mobile, vercode and password passed as given.
	 */
	public static void resetPassword(String mobile, String vercode, String password, Activity activity, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		params.put("kyyAccessToken", "");
		params.put("terminalType", "4");
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("mobile", mobile);
		params.put("vercode", vercode);
		params.put("password", password);
		params.put("talrotecId", AppConfig.talrotecId);
		HttpManager.post(AppConfig.gateUrl + "/api/common/forgetPwd", params, callback);
	}

	/**
	 * from and openId are passed through as given; nothing is signed and no user is required.
	 */
	public static void thirdPartyLogin(String from, String openId, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("from", from);
		params.put("openId", openId);
		HttpManager.post(thirdPartyLoginUrl, params, callback);
	}

	/**
	 * Single-field request carrying the mobile number, posted to the fallback host.
	 */
	public static void checkPhone(String mobile, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("mobile", mobile);
		HttpManager.post(checkPhoneUrl, params, callback);
	}

	/**
	 * Unsigned registration on the fallback host; userType is sent as decimal text.
	 */
	public static void register(String mobile, String vercode, String password, int userType, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("vercode", vercode);
		params.put("password", password);
		params.put("userType", "" + userType);
		HttpManager.post(registerUrl, params, callback);
	}

	/**
	 * Anonymous-signed registration on the gate, like resetPassword; no userType field is sent
	 * here.
	 */
	public static void registerOnline(String mobile, String vercode, String password, Activity activity, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		params.put("kyyAccessToken", "");
		params.put("terminalType", "4");
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("mobile", mobile);
		params.put("vercode", vercode);
		params.put("password", password);
		params.put("talrotecId", AppConfig.talrotecId);
		HttpManager.post(AppConfig.gateUrl + "/api/common/register", params, callback);
	}

	/**
	 * Uses a different signature: timestamp is epoch milliseconds as text rather than
	 * yyyyMMddHHmmss, and sign is DigestUtil.digest of sessionKey@timestamp. For session key 42
	 * the digested text is "42@" plus the millisecond count. The timestamp is taken before the
	 * user check.
	 */
	public static void joinClass(String classId, String mobile, String vercode, String username, StringCallback callback) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			String sign = DigestUtil.digest(userInfo.getSessionKey() + "@" + timestamp);
			Map<String,String> params = new HashMap<>();
			params.put("sessionKey", "" + userInfo.getSessionKey());
			params.put("timestamp", timestamp);
			params.put("sign", sign);
			params.put("classId", "" + classId);
			params.put("mobile", "" + mobile);
			params.put("vercode", "" + vercode);
			params.put("username", "" + username);
			HttpManager.post(joinClassUrl, params, callback);
		}
	}

	/**
	 * Carries two signatures: the usual encrypted sign, and bindSign, DigestUtil's digest of
	 * token@timestamp built from the same 14-digit timestamp. That timestamp is repeated as
	 * bindTimestamp.
	 */
	public static void bindMobile(String mobile, String vercode, String password, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			String bindSign = DigestUtil.digest(userInfo.getKyyAccessToken() + "@" + finalTs);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("bindTimestamp", finalTs);
			params.put("mobile", mobile);
			params.put("vercode", vercode);
			params.put("password", password);
			params.put("bindSign", bindSign);
			HttpManager.post(bindMobileUrl, params, callback);
		}
	}

	/**
	 * Same session-key digest scheme as joinClass, with only the mobile number added.
	 */
	public static void getClassInfoByTeacher(String mobile, StringCallback callback) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			String sign = DigestUtil.digest(userInfo.getSessionKey() + "@" + timestamp);
			Map<String,String> params = new HashMap<>();
			params.put("sessionKey", "" + userInfo.getSessionKey());
			params.put("timestamp", timestamp);
			params.put("sign", sign);
			params.put("mobile", "" + mobile);
			HttpManager.post(classInfoByTeacherUrl, params, callback);
		}
	}

	/**
	 * Same digest scheme as joinClass with classId as the one extra field, turned into text with
	 * +"".
	 */
	public static void getClassInfo(String classId, StringCallback callback) {
		String timestamp = String.valueOf(System.currentTimeMillis());
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			String sign = DigestUtil.digest(userInfo.getSessionKey() + "@" + timestamp);
			Map<String,String> params = new HashMap<>();
			params.put("sessionKey", "" + userInfo.getSessionKey());
			params.put("timestamp", timestamp);
			params.put("sign", sign);
			params.put("classId", "" + classId);
			HttpManager.post(classInfoUrl, params, callback);
		}
	}

	/**
	 * Like bindMobile, it adds a second signature: updateSign is DigestUtil's digest of
	 * token@timestamp, with updateTimestamp repeating that timestamp.
	 */
	public static void updateUserInfo(String nickName, String schoolName, String grade, String className, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			String updateSign = DigestUtil.digest(userInfo.getKyyAccessToken() + "@" + finalTs);
			params.put("updateTimestamp", finalTs);
			params.put("updateSign", updateSign);
			params.put("nickName", nickName);
			params.put("schoolName", schoolName);
			params.put("grade", grade);
			params.put("className", className);
			HttpManager.post(updateUserInfoUrl, params, callback);
		}
	}

	/**
	 * Unsigned login on the fallback host's checkUserLogin action; all five strings are passed
	 * through as given.
	 */
	public static void oauthLogin(String openId, String loginType, String nickName, String userName, String pwd, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("userName", userName);
		params.put("openId", openId);
		params.put("loginType", loginType);
		params.put("nickName", nickName);
		params.put("pwd", pwd);
		HttpManager.post(oauthLoginUrl, params, callback);
	}

	/**
	 * Plain GET of any caller-supplied URL with no parameters; loadUrl does the same.
	 */
	public static void fetchUrl(String url, StringCallback callback) {
		HttpManager.get(url, callback);
	}

	/**
	 * The map is built before the user check; without a user nothing is posted.
	 */
	public static void getClassApplyList(StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			params.put("userId", "" + userInfo.getUserId());
			HttpManager.post(classApplyListUrl, params, callback);
		}
	}

	/**
	 * Signed with the caller's token rather than the session's, so it runs without a logged-in
	 * user. freeType becomes decimal text.
	 */
	public static void sendFeedback(String accessToken, int freeType, String content, String contact, String pic, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

		String signStr = accessToken + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		params.put("terminalType", "4");
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("kyyAccessToken", accessToken);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("freeType", "" + freeType);
		params.put("comtent", content);
		params.put("contact", contact);
		params.put("pic", pic);
		HttpManager.post(sendFeedbackUrl, params, callback);
	}

	/**
	 * Beyond the usual signed fields, the details are packed into a JSON object that a fresh
	 * CryptoUtil encrypts and sends as data. createTime reuses the 14-digit timestamp that went
	 * into sign. A JSONException is only printed, and any fields put before it still go out.
	 */
	public static void sendIntegration(String remark, String objId, String fraction, String actionValue, String type, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			JSONObject object = new JSONObject();
			try {
				object.put("kyyAccessToken", userInfo.getKyyAccessToken());
				object.put("createTime", finalTs);
				object.put("remark", remark);
				object.put("objId", objId);
				object.put("fraction", fraction);
				object.put("action_value", actionValue);
				object.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data = object.toString();
			params.put("data", new CryptoUtil().encrypt(data));
			HttpManager.post(AppConfig.serverBaseUrl + "/kyyGate/api/web/h5/store/sendIntegration", params, callback);
		}
	}

	/**
	 * The paper id becomes part of the path, so a null id produces the segment "null". dataOnly is
	 * sent as a form field.
	 */
	public static void getPaperExercise(String paperId, int dataOnly, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String, String> params = new HashMap<>();
			params.put("userId", "" + userInfo.getUserId());
			params.put("dataOnly", "" + dataOnly);
			Logger.d(paperExerciseUrl+paperId+"?userId="+userInfo.getUserId()+"&dataOnly=1");
			HttpManager.post(paperExerciseUrl+paperId+"?", params, callback);
		}
	}

	/**
	 * Signed paper fetch with machineId; getPaperV2 sends exactly the same fields to the V2 path.
	 */
	public static void getPaper(Activity activity, String paperId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", paperId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/getPaper", params, callback);
		}
	}

	/**
	 * Identical fields to getPaper; only the path ends in getPaperV2.
	 */
	public static void getPaperV2(Activity activity, String paperId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", paperId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/getPaperV2", params, callback);
		}
	}

	/**
	 * HttpManager version of getXtkExercise. The caller names type, tagIds and completeIds
	 * directly, questionIds is added, and queryLevel stays "all".
	 */
	public static void getXtkExerciseOnline(long relationId, int difficulty, String questionType, int type, String tagIds, String completeIds, String questionIds, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("relationId", "" + relationId);
			params.put("difficulty", "" + difficulty);
			params.put("questionType", questionType);
			params.put("type", "" + type);
			params.put("tagIds", tagIds);
			params.put("completeIds", completeIds);
			params.put("queryLevel", "all");
			params.put("questionIds", questionIds);
			HttpManager.post(exerciseXtkUrl, params, callback);
		}
	}

	/**
	 * tagIds and completeIds go through +"", so a null argument is sent as "null" rather than
	 * being left out.
	 */
	public static void getZxxlExerciseOnline(long tagId, long bookId, int difficulty, int type, String tagIds, String completeIds, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("tagId", "" + tagId);
			params.put("bookId", "" + bookId);
			params.put("difficulty", "" + difficulty);
			params.put("type", "" + type);
			params.put("tagIds", "" + tagIds);
			params.put("completeIds", "" + completeIds);
			HttpManager.post(exerciseZxxlUrl, params, callback);
		}
	}

	/**
	 * Posts to the URL the caller passes. objId is fixed at "0" and actionType at "1". resultUuid
	 * goes under the upper-case key "UUID", while lower-case "uuid" holds the signing value; map
	 * keys are case-sensitive, so both are kept.
	 */
	public static void submitActivityResult(String url, String tag, long unitId, long type, float fraction, String resultUuid,
			String taskTime, int fileNo, String files, int activityId, int stageId, int resGroupId, int resId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("objId", "0");
			params.put("unitId", "" + unitId);
			params.put("type", "" + type);
			params.put("actionType", "1");
			params.put("fraction", "" + fraction);
			params.put("UUID", "" + resultUuid);
			params.put("taskTime", "" + taskTime);
			params.put("fileNo", "" + fileNo);
			params.put("files", "" + files);
			params.put("activityId", "" + activityId);
			params.put("stageId", "" + stageId);
			params.put("resGroupId", "" + resGroupId);
			params.put("resId", "" + resId);
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * The session key and both ids are sent as text; the log line shows the values, while the
	 * request itself carries them as form fields.
	 */
	public static void getResultList(long taskId, long objType, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("taskId", "" + taskId);
			params.put("sessionKey", "" + userInfo.getSessionKey());
			params.put("objType", "" + objType);
			Logger.d(getResultListUrl + "&&taskId=" + taskId + "&&objType=" + objType);
			HttpManager.post(getResultListUrl, params, callback);
		}
	}

	/**
	 * The caller's query is joined with "&" after the existing action query, so "unitId=5" yields
	 * ".../events.do?action=unitInfo&unitId=5". It must not start with "?" or "&".
	 */
	public static void getUnitInfo(String query, StringCallback callback) {
		HttpManager.get(unitInfoUrl + "&" + query, callback);
	}

	/**
	 * Posts paramData as given beside the access token to whatever URL the caller passes.
	 */
	public static void postParamData(String url, String paramData, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("paramData", paramData);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Like postParamData with scoreData added; the log shows the values in query form.
	 */
	public static void postScoreData(String url, String paramData, String scoreData, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("paramData", paramData);
			params.put("scoreData", scoreData);
			Logger.d(url + "&paramData=" + paramData + "&scoreData=" + scoreData);
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Signed list request with difficulty, filmType and voiceType passed as given and page as
	 * decimal text.
	 */
	public static void getCartoonList(Activity activity, int page, String difficulty, String filmType, String voiceType, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			params.put("difficulty", difficulty);
			params.put("filmType", filmType);
			params.put("voiceType", voiceType);
			HttpManager.post(cartoonListUrl, params, callback);
		}
	}

	/**
	 * trainningMode is added only when trainingMode is non-empty; TextUtils.isEmpty is true for
	 * both null and "".
	 */
	public static void getCartoonDetail(Activity activity, String id, String trainingMode, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("id", id);
			if (!TextUtils.isEmpty(trainingMode)) {
				params.put("trainningMode", trainingMode);
			}
			HttpManager.post(cartoonDetailUrl, params, callback);
		}
	}

	/**
	 * Same optional trainningMode handling as getCartoonDetail; the URL is built inline on
	 * AppConfig.serverBaseUrl.
	 */
	public static void getCartoonDubRoles(Activity activity, String id, String trainingMode, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("id", id);
			if (!TextUtils.isEmpty(trainingMode)) {
				params.put("trainningMode", trainingMode);
			}
			HttpManager.post(AppConfig.serverBaseUrl + "/kyyGate/api/data/cartoon/getCartoonDubRoles", params, callback);
		}
	}

	/**
	 * videoUrl goes through +"", so a null is sent as "null". resultUuid goes under "resultUUID",
	 * apart from the signing uuid, and score is Float text such as "90.0".
	 */
	public static void saveCartoonDubResult(Activity activity, int cartoonId, float score, String videoUrl, String resultUuid, String paramData, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("cartoonId", "" + cartoonId);
			params.put("score", "" + score);
			params.put("videoUrl", "" + videoUrl);
			params.put("resultUUID", resultUuid);
			params.put("paramData", paramData);
			HttpManager.post(saveCartoonDubResultUrl, params, callback);
		}
	}

	/**
	 * page and pageSize are sent as decimal text; paramData is passed as given.
	 */
	public static void getCartoonDubResultList(Activity activity, int page, int pageSize, String paramData, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			params.put("pageSize", "" + pageSize);
			params.put("paramData", paramData);
			Logger.d(cartoonDubResultListUrl + "&terminalType=4&machineId=" + machineId
					+ "&terminalVersion=" + terminalVersion + "&timestamp=" + finalTs + "&uuid=" + uuid + "&sign=" + sign + "&page=" + page
					+ "&pageSize=" + pageSize);
			HttpManager.post(cartoonDubResultListUrl, params, callback);
		}
	}

	/**
	 * Signed delete of one dub result; resultId is passed as given.
	 */
	public static void deleteCartoonDubResult(Activity activity, String resultId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("resultId", resultId);
			HttpManager.post(deleteCartoonDubResultUrl, params, callback);
		}
	}

	public static void uploadCartoonDub(Activity activity, int cartoonId, float score, String videoUrl, boolean share, StringCallback callback) {}

	/**
	 * resultUuid travels under "resultUUID", separate from the lower-case signing uuid.
	 */
	public static void getCartoonShareInfo(Activity activity, String resultUuid, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("resultUUID", resultUuid);
			params.put("talrotecId", AppConfig.talrotecId);
			Logger.d(cartoonShareInfoUrl + "&terminalType=4&machineId=" + machineId
					+ "&terminalVersion=" + terminalVersion + "&timestamp=" + finalTs + "&uuid=" + uuid + "&sign=" + sign + "&resultUUID="
					+ resultUuid);
			HttpManager.post(cartoonShareInfoUrl, params, callback);
		}
	}

	/**
	 * Everything rides in the query of a GET through HttpRequestManager.getJson with an empty map,
	 * and values are joined as they are. version is the version name, "_", the flavor number and
	 * AppConfig.buildSuffix, so name "V" and flavor 12 give "V_12" followed by the suffix. score
	 * prints through Float.toString, e.g. 3 becomes "3.0". Nothing is reported back to the caller.
	 */
	public static void addEvaluationLogWithRecord(float score, int evalType, long spendTime, String recordId) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			String version = MainApplication.getApplicationInstance().getVersionName() + "_" + AppConfig.appFlavor + AppConfig.buildSuffix;
			String url = AppConfig.serverBaseUrl + "/kyyInterface/action/addEvaluationLog.do?os=android&userId="
					+ userInfo.getUserId() + "&score=" + score + "&evalType=" + evalType + "&spendTime=" + spendTime + "&version=" + version
					+ "&recordId=" + recordId;
			HttpRequestManager.getInstance().getJson(url, new HashMap(), new com.androidquery.callback.AjaxCallback<JSONObject>() {
				@Override
				public void callback(String requestUrl, JSONObject object, com.androidquery.callback.AjaxStatus status) {
					if (object != null && status.getCode() == 200) {}
				}
			});
		}
	}

	/**
	 * Same query layout as addEvaluationLogWithRecord without recordId, but sent to a fixed host
	 * written into the URL rather than AppConfig.serverBaseUrl.
	 */
	public static void addEvaluationLog(float score, int evalType, long spendTime) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			String version = MainApplication.getApplicationInstance().getVersionName() + "_" + AppConfig.appFlavor + AppConfig.buildSuffix;
			String url = "http://service.example/kyyInterface/action/addEvaluationLog.do?os=android&userId="
					+ userInfo.getUserId() + "&score=" + score + "&evalType=" + evalType + "&spendTime=" + spendTime + "&version=" + version;
			HttpRequestManager.getInstance().getJson(url, new HashMap(), new com.androidquery.callback.AjaxCallback<JSONObject>() {
				@Override
				public void callback(String requestUrl, JSONObject object, com.androidquery.callback.AjaxStatus status) {
					if (object != null && status.getCode() == 200) {}
				}
			});
		}
	}

	/**
	 * Same plain GET as fetchUrl.
	 */
	public static void loadUrl(String url, StringCallback callback) {
		HttpManager.get(url, callback);
	}

	/**
	 * Posts the access token, shareType and dataId to the caller's URL; requestShareData sends
	 * exactly the same fields.
	 */
	public static void requestShareInfo(String url, String shareType, String dataId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("shareType", shareType);
			params.put("dataId", dataId);
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Field-for-field the same as requestShareInfo.
	 */
	public static void requestShareData(String url, String shareType, String dataId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("shareType", shareType);
			params.put("dataId", dataId);
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Sends only the access token to the gate path named in the URL.
	 */
	public static void checkIsUserOrder(StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			HttpManager.post(AppConfig.gateUrl + "/gate/wojiaoyun/checkIsUserOrder", params, callback);
		}
	}

	/**
	 * Posts the token and unitId, as decimal text, to the caller's URL.
	 */
	public static void requestUnitData(String url, int unitId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("unitId", "" + unitId);
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Minimal authenticated post: the access token is the only field.
	 */
	public static void requestWithToken(String url, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			HttpManager.post(url, params, callback);
		}
	}

	/**
	 * Signed request with only the standard fields, no machineId.
	 */
	public static void getEvent(Activity activity, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/event/getEvent", params, callback);
		}
	}

	/**
	 * Signed like getEvent, with eventId added as decimal text.
	 */
	public static void recordEventPopup(Activity activity, long eventId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("eventId", "" + eventId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/event/recordEventPopup", params, callback);
		}
	}

	public static void submitPaperAnswers(Activity activity, String answers, String paperId, String url, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("answers", answers);
			params.put("paperId", paperId);
			// query parameters of the given url are sent as form parameters
			String[] urlParts = url.split("\\?");
			// split("\\?") on a URL with no "?" yields a single element, so no pairs are copied.
			// With more than one "?" only the text between the first and the second is read; for
			// "a?b=1?c=2" the pair c=2 is dropped.
			if (urlParts.length > 1) {
				String[] queryPairs = urlParts[1].split("&");
				for (int i = 0; i < queryPairs.length; i++) {
					// Query pairs are copied after the signed fields. A pair named like uuid, sign
					// or paperId therefore replaces the value set above. "a=" and a bare "a" give
					// an empty value, and "a=b=c" keeps "b=c". Values go in exactly as they
					// appear in the url; nothing here decodes them.
					String[] pair = queryPairs[i].split("=", 2);
					params.put(pair[0], pair.length > 1 ? pair[1] : "");
				}
			}
			// The request goes to the text before the first "?"; with no "?" that is the whole
			// URL.
			HttpManager.post(urlParts[0], params, callback);
		}
	}

	/**
	 * Signed fetch of a paper's collected questions, with machineId and paperId.
	 */
	public static void getPaperQuestionCollection(Activity activity, String paperId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", paperId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/getPaperQuestionCollection", params, callback);
		}
	}

	/**
	 * Adds one question to a paper's collection; questionId and numberTag are passed as given.
	 */
	public static void addPaperQuestionCollection(Activity activity, String paperId, String questionId, String numberTag, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", paperId);
			params.put("questionId", questionId);
			params.put("numberTag", numberTag);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/addPaperQuestionCollection", params, callback);
		}
	}

	/**
	 * collectionId is sent only when non-empty, while paperId and questionId are always included,
	 * null or not.
	 */
	public static void removePaperQuestionCollection(Activity activity, String paperId, String collectionId, String questionId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			if (!TextUtils.isEmpty(collectionId)) {
				params.put("collectionId", collectionId);
			}
			params.put("paperId", paperId);
			params.put("questionId", questionId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/removePaperQuestionCollection", params, callback);
		}
	}

	/**
	 * questionIds is passed through as given in one field.
	 */
	public static void getQuestionByQuestionIds(Activity activity, String questionIds, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("machineId", MainApplication.getApplicationInstance().getDeviceId2());
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("questionIds", questionIds);
			HttpManager.post(AppConfig.gateUrl + "/api/data/exercise/getQuestionByQuestionIds", params, callback);
		}
	}

	/**
	 * Signed request with only the standard fields plus machineId.
	 */
	public static void getCartoonParams(Activity activity, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/cartoon/getCartoonParams", params, callback);
		}
	}

	/**
	 * Signed album list with page as decimal text.
	 */
	public static void getCartoonAlbumList(Activity activity, int page, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			HttpManager.post(AppConfig.gateUrl + "/api/data/cartoon/getCartoonAlbumList", params, callback);
		}
	}

	/**
	 * Like getCartoonAlbumList with albumId added.
	 */
	public static void getCartoonListByAlbumId(Activity activity, int albumId, int page, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			params.put("albumId", "" + albumId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/cartoon/getCartoonListByAlbumId", params, callback);
		}
	}

	/**
	 * gradeId and filterTextbookAudio are sent as decimal text beside the standard signed fields.
	 */
	public static void getTextbookList(Activity activity, int gradeId, int filterTextbookAudio, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("gradeId", "" + gradeId);
			params.put("filterTextbookAudio", "" + filterTextbookAudio);
			HttpManager.post(AppConfig.gateUrl + "/api/data/textbook/getBookList", params, callback);
		}
	}

	/**
	 * Signed request for one book's audio; bookId is a long turned into text.
	 */
	public static void getTextbookAudio(Activity activity, long bookId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("bookId", "" + bookId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/textbook/getTextbookAudio", params, callback);
		}
	}

	/**
	 * Same field set as the other signed requests; only the order of the put calls differs, which
	 * a HashMap does not keep anyway.
	 */
	public static void getExamCategoryList(StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("sign", sign);
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/getCategoryList", params, callback);
		}
	}

	/**
	 * page and categoryId are sent as decimal text.
	 */
	public static void getExamPaperList(int categoryId, int page, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			params.put("categoryId", "" + categoryId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/getPaperList", params, callback);
		}
	}

	/**
	 * Saves a result in progress with actionId, paperId and submitEvalMode as text and
	 * questionContent as given.
	 */
	public static void saveTempPaperResult(long actionId, long paperId, String questionContent, int submitEvalMode, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", "" + paperId);
			params.put("questionContent", questionContent);
			params.put("actionId", "" + actionId);
			params.put("submitEvalMode", "" + submitEvalMode);
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/saveTempPaperResult", params, callback);
		}
	}

	/**
	 * paramData gets an "exam@" prefix and is sent only when non-empty, so "p1" becomes "exam@p1"
	 * and null or "" leaves the key out.
	 */
	public static void savePaperResult(long paperId, String questionContent, String content, int submitEvalMode, String paramData, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("paperId", "" + paperId);
			params.put("questionContent", questionContent);
			params.put("submitEvalMode", "" + submitEvalMode);
			if (!TextUtils.isEmpty(paramData)) {
				params.put("paramData", "exam@" + paramData);
			}
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/savePaperResult", params, callback);
		}
	}

	/**
	 * Signed page request for the paper history list.
	 */
	public static void getPaperHistoryList(int page, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", "" + page);
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/getPaperHistoryList", params, callback);
		}
	}

	/**
	 * Signed fetch of one history entry; resultId is a long turned into text.
	 */
	public static void getPaperHistoryDetail(long resultId, StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();

			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();

			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			String machineId = MainApplication.getApplicationInstance().getDeviceId2();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			params.put("terminalType", "4");
			params.put("machineId", machineId);
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("resultId", "" + resultId);
			HttpManager.post(AppConfig.gateUrl + "/api/data/listenSpeakExam/getPaperHistoryDetail", params, callback);
		}
	}

	/**
	 * Posts the caller's token to a fixed host written into the URL, with no signature and no user
	 * check.
	 */
	public static void validateEduYunSession(String accessToken, StringCallback callback) {
		Map<String,String> params = new HashMap<>();
		params.put("kyyAccessToken", accessToken);
		HttpManager.post("https://service.example/kyyGate/gate/eduYun/validateSession", params, callback);
	}

	/**
	 * Sends the session token to the same fixed host as validateEduYunSession.
	 */
	public static void getAppCommentAndReport(StringCallback callback) {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo != null) {
			Map<String,String> params = new HashMap<>();
			params.put("kyyAccessToken", userInfo.getKyyAccessToken());
			HttpManager.post("https://service.example/kyyGate/gate/eduYun/getAppCommentAndReport", params, callback);
		}
	}

	public static void loginByQCode(String qcode, StringCallback callback){
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
		String signStr = "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);
		String machineId = MainApplication.getApplicationInstance().getDeviceId2();

		params.put("kyyAccessToken", "");
		params.put("terminalType", "4");
		params.put("machineId", machineId);
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("sign", sign);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("qcode",qcode);
		HttpManager.post(AppConfig.gateUrl+"/api/loginByQCode", params, callback);
	}

	/**
	 * Anonymous sign like loginByQCode, but no kyyAccessToken key is sent at all; userKey is
	 * passed as given.
	 */
	public static void loginByUserKey(String userKey, StringCallback callback){
		Map<String,String> params = new HashMap<>();
		CryptoUtil cryptoUtil = new CryptoUtil();

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		String finalTs = f.format(new Date());
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
		String machineId = MainApplication.getApplicationInstance().getDeviceId2();
		String signStr = "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
		String sign = cryptoUtil.encrypt(signStr);

		params.put("terminalType", "4");
		params.put("machineId", machineId);
		params.put("terminalVersion", terminalVersion);
		params.put("timestamp", finalTs);
		params.put("uuid", uuid);
		params.put("talrotecId", AppConfig.talrotecId);
		params.put("sign", sign);
		params.put("userKey", userKey);
		String url = AppConfig.gateUrl+"/api/loginByUserKey";
		HttpManager.post(url, params, callback);
	}

	/**
	 * Signed request with only the standard fields, posted to the gate's home-info path.
	 */
	public static void getAppHomeInfo(StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			HttpManager.post(AppConfig.gateUrl+"/api/user/getAppHomeInfo", params, callback);
		}
	}

	/**
	 * 提交关卡得到的成绩
	 */
	public static void sendDemoAppsResult(int grades,int sid,int account, StringCallback callback){
		// grades, sid and account go as decimal text beside the standard signed fields.
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("grades", grades+"");
			params.put("sid", sid+"");
			params.put("account", account+"");
			params.put("platform", "android");
			HttpManager.post(AppConfig.gateUrl+"/api/breakthrough/sendDemoAppsResult", params, callback);
		}
	}

	/**
	 * The three medal counts go under medals_a, medals_b and medals_c, and userName comes from
	 * getQtUserName on the session's user.
	 */
	public static void sendDemoAppResult(int grades,int mediumA,int mediumB,int mediumC, StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("userName", userInfo.getQtUserName());
			params.put("grades", grades+"");
			params.put("medals_a", mediumA+"");
			params.put("medals_b", mediumB+"");
			params.put("medals_c", mediumC+"");
			params.put("platform", "android");
			HttpManager.post(AppConfig.gateUrl+"/api/breakthrough/sendDemoAppResult", params, callback);
		}
	}

	/**
	 * Signed page request with pageSize fixed at "10".
	 */
	public static void getCurrentTestList(int page, StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", page+"");
			params.put("pageSize", "10");
			HttpManager.post(AppConfig.gateUrl+"/api/data/test/getCurrentTestList", params, callback);
		}
	}


	/**
	 * Same as getCurrentTestList, posted to the history path.
	 */
	public static void getHistoryTestList(int page, StringCallback callback){
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("page", page+"");
			params.put("pageSize", "10");
			HttpManager.post(AppConfig.gateUrl+"/api/data/test/getHistoryTestList", params, callback);
		}
	}

	/**
	 * testId becomes decimal text and resultContent is passed as given.
	 */
	public static void submitTestResult(long testId, String resultContent, StringCallback callback)
	{
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		if (userInfo!= null){
			Map<String,String> params = new HashMap<>();
			CryptoUtil cryptoUtil = new CryptoUtil();
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			String finalTs = f.format(new Date());
			String uuid = UUID.randomUUID().toString().replace("-", "");
			String terminalVersion = MainApplication.getApplicationInstance().getVersionName();
			String signStr = userInfo.getKyyAccessToken() + "@4@" + terminalVersion + "@" + finalTs + "@" + uuid;
			String sign = cryptoUtil.encrypt(signStr);
			params.put("terminalType", "4");
			params.put("terminalVersion", terminalVersion);
			params.put("timestamp", finalTs);
			params.put("uuid", uuid);
			params.put("sign", sign);
			params.put("kyyAccessToken",userInfo.getKyyAccessToken());
			params.put("talrotecId", AppConfig.talrotecId);
			params.put("testId", testId+"");
			params.put("resultContent", resultContent);
			HttpManager.post(AppConfig.gateUrl+"/api/data/test/submitTestResult", params, callback);
		}
	}
}
