/*
 * Keeps the signed-in user's state in one lazily created instance for the whole process. The
 * user's data is a UserInfo built from login JSON, held in memory and also stored as userInfo.json
 * in the user cache directory. getUserInfo falls back to that file when memory is empty. Per-user
 * values such as the user id, last login time and book info live in SettingsPrefs.
 * generateSignature combines a server-adjusted clock with an increasing counter into an encrypted
 * value, which reportLoginInfo sends as a header on its background request. setServerTime and
 * setLocalTimeBase should be called together so the adjusted clock stays consistent.
 */
package com.talrotec.kyystuapp.data;

import android.text.TextUtils;

import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.model.BookInfo;
import com.talrotec.kyystuapp.model.FightingBookItem;
import com.talrotec.kyystuapp.model.FightingUserData;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.model.UserInfoExpand;
import com.talrotec.kyystuapp.model.ValidLoginUser;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class UserSession {
    public static String tag = null;
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static UserSession instance = null;
    public static boolean sdkReady = false;
    public static boolean testMode = false;
    public static boolean noticeShown = false;
    public static boolean checkedOnce = false;
    public static int statusCodeA = 1;
    public static int statusCodeB = 1;
    public static int statusCodeC = 1;
    public static int statusCodeD = 1;
    public static int statusCodeE = 1;
    public static String defaultCode = "X";
    public static int zeroValue = 0;
    public static int oneValue = 1;
    public static String emptyText = "";
    private FightingUserData fightingData;
    private List<ValidLoginUser> validLoginUsers;
    private String deviceKey;
    private UserInfoExpand expandInfo;
    private UserInfo userInfo;
    private String serverInfo;
    private int role;

    private UserSession() {
    }

    public UserInfoExpand getExpandInfo() {
        return this.expandInfo;
    }

    public void setExpandInfo(UserInfoExpand expand) {
        this.expandInfo = expand;
    }
    /**
     * The same file name is used in the current user cache directory and in every user_ directory
     * that findCachedUser scans.
     */
    private String userInfoFileName = "userInfo.json";
    /**
     * These flags are only stored and returned through their accessors here; nothing in this class
     * acts on them.
     */
    private boolean loggedIn = false;
    private boolean pending = false;
    private boolean running = false;
    private boolean dirty = false;
    /**
     * Zero means no server time is known, so generateSignature falls back to the device clock.
     */
    private long serverTime = 0;
    /**
     * The device time at which serverTime was recorded; generateSignature adds the time elapsed
     * since this base to serverTime.
     */
    private long localTimeBase = 0;
    /**
     * Starts at 1 and goes up with every signature, so two signatures made in the same millisecond
     * still differ.
     */
    private int requestCounter = 1;
    /**
     * Starts as an empty list, but setFightingBooks can replace it with any list, including null.
     */
    private List<FightingBookItem> fightingBooks = new ArrayList();
    private boolean enabled = true;
    /**
     * These retry defaults of 3 and the maxAttempts default of 2 are only stored and returned
     * here.
     */
    private int connectRetries = 3;
    private int readRetries = 3;
    private int writeRetries = 3;
    private int syncRetries = 3;
    private int uploadRetries = 3;
    private int maxAttempts = 2;
    /**
     * Generated once per instance, and since there is only one instance, once per process.
     */
    private String uuid = UUID.randomUUID().toString();

    /**
     * The synchronized method and the inner block both lock UserSession.class, so concurrent first
     * callers still get the same single instance.
     */
    public static synchronized UserSession getInstance() {
        UserSession userSession;
        synchronized (UserSession.class) {
            if (instance == null) {
                instance = new UserSession();
            }
            userSession = instance;
        }
        return userSession;
    }

    /**
     * Synchronized so that reading and incrementing requestCounter cannot interleave between
     * threads and produce duplicate values.
     */
    public synchronized String generateSignature() {
        long currentTime;
        currentTime = this.serverTime;
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        } else {
            // For example, serverTime 1,000,000, localTimeBase 900,000 and a device clock of
            // 905,000 give 1,005,000; with a counter of 7 the encrypted text is "1005000@7" and
            // the counter becomes 8.
            currentTime += System.currentTimeMillis() - this.localTimeBase;
        }
        String timestamp = currentTime + "@" + this.requestCounter;
        this.requestCounter++;
        return new CryptoUtil().encrypt(timestamp);
    }

    /**
     * info must not be null, because the log call dereferences it first. Storing the id under
     * "_userId" lets getSavedUserId return it after a restart. This method does not write
     * userInfo.json; saveUserInfoJson does that separately.
     */
    public void setUserInfo(UserInfo info) {
        AppLogger.logInfo("setUserInfo, model list:" + info.getModuleList());
        this.userInfo = info;
        long userId = info.getUserId();
        SettingsPrefs.writeLong(MainApplication.getInstance(), "_userId", userId);
    }

    /** The signed-in user's access token, or null with no user. */
    public String getAccessToken() {
        UserInfo info = getUserInfo();
        return info != null ? info.getKyyAccessToken() : null;
    }

    /** The signed-in user's saved password, or null with no user. */
    public String getPassword() {
        UserInfo info = getUserInfo();
        return info != null ? info.getPwd() : null;
    }

    /**
     * Changes only the in-memory UserInfo and does nothing when no user is available; the stored
     * file keeps the old password.
     */
    public void setPassword(String password) {
        UserInfo info = getUserInfo();
        if (info != null) {
            info.setPwd(password);
        }
    }

    /**
     * Returns 0 when setUserInfo has never stored an id.
     */
    public long getSavedUserId() {
        return SettingsPrefs.readLong(MainApplication.getInstance(), "_userId", 0L);
    }

    /**
     * The field stays null when the file is missing or cannot be parsed, so every later call tries
     * the file again.
     */
    public UserInfo getUserInfo() {
        if (this.userInfo == null) {
            this.userInfo = loadUserInfoFile();
        }
        return this.userInfo;
    }

    /**
     * Overwrites the file with the raw JSON in the platform default charset. Failures are printed,
     * not thrown. The in-memory userInfo is not updated, so the caller must call setUserInfo to
     * keep the two in step.
     */
    public void saveUserInfoJson(String json) {
        File infoFile = new File(StoragePaths.getUserCacheDir() + "/" + this.userInfoFileName);
        try {
            FileOutputStream fos = new FileOutputStream(infoFile);
            fos.write(json.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 8 KB chunks and decodes it with the default charset. Returns null
     * when the file is absent, when reading throws, or when parseUserInfoJson rejects the text.
     */
    public UserInfo loadUserInfoFile() {
        File infoFile = new File(StoragePaths.getUserCacheDir() + "/" + this.userInfoFileName);
        if (infoFile.exists()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(infoFile);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                fis.close();
                String json = new String(baos.toByteArray());
                AppLogger.logInfo("user json loaded, " + json.length() + " chars");
                return parseUserInfoJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Does the same as loadUserInfoFile but for any directory and without logging; findCachedUser
     * uses it for each user_ directory.
     */
    public UserInfo loadUserInfoFromDir(String dirPath) {
        File infoFile = new File(dirPath + "/" + this.userInfoFileName);
        if (infoFile.exists()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(infoFile);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
                fis.close();
                String json = new String(baos.toByteArray());
                return parseUserInfoJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Top-level fields (sessionKey, checkCode, the encrypted oss_info, loginType) are read first,
     * then the nested user_info profile. Absent fields become 0, "" or false, except gradeId,
     * which defaults to 1001. If user_info is missing, getJSONObject throws; the exception is
     * caught and the partly filled UserInfo is returned, so the result is never null.
     */
    public UserInfo parseUserInfo(JSONObject rootJson) {
        UserInfo userInfo = null;
        try {
            userInfo = new UserInfo();
            long sessionKey = rootJson.optLong("sessionKey");
            String checkCode = rootJson.optString("checkCode");
            String ossInfo = rootJson.optString("oss_info");
            String loginType = rootJson.optString("loginType");
            CryptoUtil cryptoUtil = new CryptoUtil();
            ossInfo = cryptoUtil.decrypt(ossInfo);
            userInfo.setSessionKey(sessionKey);
            userInfo.setCheckCode(checkCode);
            userInfo.setOssInfo(ossInfo);
            // ossServerInfo is set only when the decrypted text splits into exactly four
            // "@"-separated parts: "a@b@c@d" yields "d", and any other count leaves it unset.
            if (ossInfo != null) {
                String[] parts = ossInfo.split("@");
                if (parts.length == 4) {
                    userInfo.setOssServerInfo(parts[3]);
                }
            }
            JSONObject userInfoJson = rootJson.getJSONObject("user_info");
            long userId = userInfoJson.optLong("userId");
            String userName = userInfoJson.optString("username");
            String qtUserName = userInfoJson.optString("userNames");
            String pwd = userInfoJson.optString("pwd");
            String picUrl = userInfoJson.optString("picurl");
            String gradeName = userInfoJson.optString("gradeName");
            String area = userInfoJson.optString("area");
            String className = userInfoJson.optString("className");
            String moduleList = userInfoJson.optString("moduleList");
            String orderType = userInfoJson.optString("orderType");
            String userMsg = userInfoJson.optString("userMsg");
            String cityId = userInfoJson.optString("cityId");
            String xxtUserId = userInfoJson.optString("userIds");
            String phoneNo = userInfoJson.optString("phoneNo");
            boolean zqIsNew = userInfoJson.optBoolean("zq_isNew");
            int zqUseDays = userInfoJson.optInt("zq_use_dayss");
            String accessToken = userInfoJson.optString("accessToken");
            String kyyAccessToken = userInfoJson.optString("kyyAccessToken");
            int gradeId = userInfoJson.optInt("gradeId", 1001);
            boolean eduYunUser = userInfoJson.optBoolean("eduYunUser", false);
            boolean gdRecordUser = userInfoJson.optBoolean("gdRecordUser", false);
            
            AppLogger.logInfo("moduleListmoduleList:"+moduleList);
            userInfo.setPhoneNo(phoneNo);
            userInfo.setUserId(userId);
            userInfo.setUserName(userName);
            userInfo.setQtUserName(qtUserName);
            userInfo.setPwd(pwd);
            userInfo.setPicUrl(picUrl);
            userInfo.setGradeName(gradeName);
            userInfo.setArea(area);
            userInfo.setClassName(className);
            userInfo.setModuleList(moduleList);
            userInfo.setOrderType(orderType);
            userInfo.setUserMsg(userMsg);
            userInfo.setCityId(cityId);
            userInfo.setXxtUserId(xxtUserId);
            userInfo.setLoginType(loginType);
            userInfo.setZq_isNew(zqIsNew);
            userInfo.setZq_use_dayss(zqUseDays);
            userInfo.setAccessToken(accessToken);
            userInfo.setKyyAccessToken(kyyAccessToken);
            userInfo.setGradeId(gradeId);
            userInfo.setEduYunUser(eduYunUser);
            userInfo.setGdRecordUser(gdRecordUser);
            AppLogger.logInfo("zq_isNew:"+zqIsNew+", zq_use_dayss:"+zqUseDays);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError("error",e);
        }
        return userInfo;
    }

    /**
     * Malformed JSON is swallowed and gives null; otherwise it returns whatever parseUserInfo
     * builds, which may be only partly filled.
     */
    public UserInfo parseUserInfoJson(String jsonString) {
        UserInfo userInfo = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            userInfo = parseUserInfo(json);
        } catch (Exception e) {
        }
        return userInfo;
    }

    /**
     * Collects every user_ entry in the app cache directory that yields a UserInfo. It returns the
     * first whose user name ends with nameFilter and whose password equals passwordFilter exactly,
     * or null if none match. Ties follow listFiles order, which the file system decides.
     */
    public UserInfo findCachedUser(String nameFilter, String passwordFilter) {
        List<UserInfo> cachedUsers = new ArrayList();
        File cacheDir = MainApplication.getInstance().getCacheDir();
        File[] files = cacheDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.getName().startsWith("user_")) {
                UserInfo user = loadUserInfoFromDir(file.getAbsolutePath());
                if (user != null) {
                    cachedUsers.add(user);
                }
            }
        }
        for (int i = 0; i < cachedUsers.size(); i++) {
            UserInfo user = (UserInfo) cachedUsers.get(i);
            if (user.getUserName().endsWith(nameFilter) && user.getPwd().equals(passwordFilter)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Reads only the in-memory field and, unlike getUserInfo, never loads the file, so it returns
     * false before any user is loaded.
     */
    public boolean hasAuthRight() {
        if (this.userInfo != null) {
            return this.userInfo.isHasAuthRight();
        }
        return false;
    }

    /**
     * Each user id has its own key; the result is -1 when no login has been recorded for that id.
     */
    public long getLastLoginTime(long userId) {
        return SettingsPrefs.readLong(MainApplication.getInstance(), "_user_last_login_" + userId, -1L);
    }

    /**
     * Records the device clock, not the server-adjusted time used by generateSignature.
     */
    public void saveLastLoginTime(long userId) {
        SettingsPrefs.writeLong(MainApplication.getInstance(), "_user_last_login_" + userId, System.currentTimeMillis());
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isRunning() {
        return this.running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getLocalTimeBase() {
        return this.localTimeBase;
    }

    public void setLocalTimeBase(long localTimeBase) {
        this.localTimeBase = localTimeBase;
    }

    public String getServerInfo() {
        return this.serverInfo;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public FightingUserData getFightingData() {
        return this.fightingData;
    }

    public void setFightingData(FightingUserData fightingData) {
        this.fightingData = fightingData;
    }

    public List<FightingBookItem> getFightingBooks() {
        return this.fightingBooks;
    }

    public void setFightingBooks(List<FightingBookItem> fightingBooks) {
        this.fightingBooks = fightingBooks;
    }

    /**
     * Does nothing when no user is in memory; otherwise rebuilds the data from the current user
     * id.
     */
    public void refreshFightingData() {
        if (this.userInfo != null) {
            this.fightingData = FightingUserData.fromData(this.userInfo.getUserId());
        }
    }

    public List<ValidLoginUser> getValidLoginUsers() {
        return this.validLoginUsers;
    }

    public void setValidLoginUsers(List<ValidLoginUser> validLoginUsers) {
        this.validLoginUsers = validLoginUsers;
    }

    /**
     * Starts a new thread on every call. That thread reads the userInfo field directly, so a user
     * must already be in memory. The encrypted "0@deviceId@userId" text is sent as the machineId
     * query parameter; the response is only logged.
     */
    public void reportLoginInfo() {
        Thread reportThread = new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String loginInfo = "0@" + MainApplication.getApplicationInstance().getDeviceId2() + "@" + UserSession.this.userInfo.getUserId();
                String encodedLoginInfo = new CryptoUtil().encrypt(loginInfo);
                NetworkClient client = new NetworkClient();
                // Each report uses up one signature counter value on the shared instance.
                client.addHeader("kyy_key", UserSession.getInstance().generateSignature());
                client.addHeader("kyy_os", "android");
                client.addHeader("loginType", "1");
                String url = ApiClient.getInitUrl + "&machineId=" + encodedLoginInfo;
                byte[] resp = client.fetchUrl(url);
                if (resp != null) {
                    try {
                        AppLogger.logInfo("url:" + url + ", jsonStr:" + new String(resp));

                    } catch (Exception e) {
                    }
                } else {
                    AppLogger.logInfo("resp is null");
                }
            }
        });
        reportThread.start();
    }

    /**
     * Returns "" with no user; it may trigger a file load through getUserInfo.
     */
    public static String getCurrentUserName() {
        return getInstance().getUserInfo() != null ? getInstance().getUserInfo().getUserName() : "";
    }

    public String getDeviceKey() {
        return this.deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * The key joins the user id and the index, so user 42 with index 3 reads "42_3". Returns null
     * with no user in memory or nothing stored under that key.
     */
    public BookInfo getBookInfo(int bookIndex) {
        if (this.userInfo != null) {
            String key = this.userInfo.getUserId() + "_" + bookIndex;
            String json = SettingsPrefs.readString(MainApplication.getInstance(), key, "");
            if (!TextUtils.isEmpty(json)) {
                return BookInfo.getFromJson(json);
            }
        }
        return null;
    }

    /**
     * Ignored when no user is in memory or bookInfo is null; otherwise it overwrites any earlier
     * value under the same key that getBookInfo reads.
     */
    public void saveBookInfo(int bookIndex, BookInfo bookInfo) {
        if (this.userInfo != null && bookInfo != null) {
            String key = this.userInfo.getUserId() + "_" + bookIndex;
            String json = bookInfo.getJsonInfo();
            SettingsPrefs.writeString(MainApplication.getInstance(), key, json);
        }
    }

    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public int getConnectRetries() {
        return this.connectRetries;
    }

    public void setConnectRetries(int connectRetries) {
        this.connectRetries = connectRetries;
    }

    public int getReadRetries() {
        return this.readRetries;
    }

    public void setReadRetries(int readRetries) {
        this.readRetries = readRetries;
    }

    public int getWriteRetries() {
        return this.writeRetries;
    }

    public void setWriteRetries(int writeRetries) {
        this.writeRetries = writeRetries;
    }

    public int getSyncRetries() {
        return this.syncRetries;
    }

    public void setSyncRetries(int syncRetries) {
        this.syncRetries = syncRetries;
    }

    public int getUploadRetries() {
        return this.uploadRetries;
    }

    public void setUploadRetries(int uploadRetries) {
        this.uploadRetries = uploadRetries;
    }

    /**
     * Starts true; only this getter and its setter touch the flag.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
