/*
 * Keeps one user's level, progress and score map, persisted as an encrypted preference string
 * under _FightingUserData_ followed by the user id. fromData reads and parses that string into a
 * new object. Callers then change it through the setters and putScoreAndMedals, and save writes
 * toSaveString back under the same key. The format is '&'-separated key=value pairs, and the
 * scoreMap value is a run of key@value; entries. Missing data leaves the defaults of level 1,
 * progress 1 and an empty map.
 */
package com.talrotec.kyystuapp.model;

import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 闯关pk用户数据模型
 */
public class FightingUserData {

    /**
     * Also serves as the preference key prefix, so fromData and save must build the key the same
     * way; for user 42 the key is _FightingUserData_42.
     */
    private static final String TAG = "_FightingUserData_";

    private long userId;
    /**
     * Both start at 1, so a user with no saved data begins at level 1, progress 1.
     */
    private int currentLevel = 1;
    private int currentProgress = 1;
    /**
     * Only fromData replaces this map, and always with a new non-null map, so it is never null.
     */
    private Map<String, String> scoreMap = new HashMap<String, String>();

    /**
     * Always returns a new object with userId set from the argument, even when nothing is stored;
     * the userId pair inside the stored string is never read back. Example:
     * userId=42&currentLevel=2&currentProgress=3&scoreMap=a@b; gives level 2, progress 3 and the
     * map {a=b}.
     */
    public static FightingUserData fromData(long userId){
        String key = TAG+userId;
        String str = SettingsPrefs.readEncryptedString(MainApplication.getInstance(), key, null);
        AppLogger.logInfo("get FightingUserData, key:"+key+", data:"+str);
        FightingUserData data = new FightingUserData();
        data.setUserId(userId);
        if (str != null) {
            String[] ss = str.split("&");
            try{
                for(int i = 0; i < ss.length; i++){
                    String sss = ss[i];
                    AppLogger.logInfo("sssss:" + sss);
                    String[] ssss = sss.split("=");
                    // Pairs that do not split into exactly two parts are skipped. scoreMap= with
                    // no entries gives one part because split drops trailing empty strings, and a
                    // value containing '=' gives three.
                    if (ssss.length != 2) {
                        continue;
                    }
                    String sssskey = ssss[0];
                    String sssssvalue = ssss[1];
                    AppLogger.logInfo("sssss, key:"+sssskey+", value:"+sssssvalue);

                    if("currentLevel".equals(sssskey)){  //关卡
                        data.setCurrentLevel(Integer.parseInt(sssssvalue));
                    }

                    if("currentProgress".equals(sssskey)){  //进度
                        data.setCurrentProgress(Integer.parseInt(sssssvalue));
                    }

                    if("scoreMap".equals(sssskey)) {  //积分&分等级星
                        // A stored scoreMap replaces the default map as a whole rather than
                        // merging into it.
                        Map<String, String> scoreAndMedalsMap = new HashMap<String, String>();
                        String[] arr = sssssvalue.split(";");
                        for(int t = 0; t < arr.length; t++){
                            String tt = arr[t];
                            String[] ttt = tt.split("@");
                            // Entries without exactly one '@' are dropped; a later duplicate key
                            // overwrites an earlier one.
                            if(ttt.length == 2){
                                scoreAndMedalsMap.put(ttt[0], ttt[1]);
                            }
                        }
                        data.scoreMap = scoreAndMedalsMap;
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        AppLogger.logInfo("after load, FightingUserData:"+data);
        return data;
    }

    /**
     * Example output: userId=42&currentLevel=2&currentProgress=3&scoreMap=a@b;. Keys and values
     * must not contain '&', '=', ';' or '@', or they will not read back.
     */
    public String toSaveString() {
        StringBuilder sbSave = new StringBuilder();
        sbSave.append("userId=" + userId)
        .append("&currentLevel=" + currentLevel)
        .append("&currentProgress=" + currentProgress);
        StringBuilder sbScoreAndMedalsSave = new StringBuilder();
        // HashMap iteration order is unspecified, so entry order in the saved string can differ
        // between saves; fromData does not depend on that order.
        for(String scoreAndMedalsKey : scoreMap.keySet()){   //键@值;
            String scoreAndMedalsValue = scoreMap.get(scoreAndMedalsKey);
            sbScoreAndMedalsSave.append(scoreAndMedalsKey + "@" + scoreAndMedalsValue + ";");
        }
        // An empty map still writes &scoreMap= so the key is always present.
        sbSave.append("&scoreMap=" + sbScoreAndMedalsSave.toString());
        return sbSave.toString();
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Overwrites any existing entry for the same key; the change stays in memory until save is
     * called.
     */
    public void putScoreAndMedals(String levelAndSid, String scoreAndMedals){
        scoreMap.put(levelAndSid, scoreAndMedals);
    }

    /**
     * Returns null when the key has no entry.
     */
    public String getScoreAndMedals(String levelAndSid){
        return scoreMap.get(levelAndSid);
    }

    /**
     * Rebuilds the whole string each time and replaces what is stored; the key comes from the
     * current userId, so changing userId before save writes under that other user's key.
     */
    public void save(){
        String saveString = toSaveString();
        String key = TAG + userId;
        AppLogger.logInfo("save FightingUserData, key:"+key+", data:"+saveString);
        SettingsPrefs.writeEncryptedString(MainApplication.getInstance(), key, saveString);
    }

    @Override
    public String toString() {
        // Returns the save format, which is what the log lines in fromData print for the loaded
        // object.
        return toSaveString();
    }
}
