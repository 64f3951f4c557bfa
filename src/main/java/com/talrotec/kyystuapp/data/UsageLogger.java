/*
 * Reports usage events to the gate logging endpoints as JSON posts through HttpRequestManager:
 * page visits, clicks and learning activity. Every event carries the current user's access token.
 * Page visits and learning events also carry the device id as visitId. The response callbacks are
 * empty, so results and failures are ignored.
 */
package com.talrotec.kyystuapp.data;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.AjaxCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class UsageLogger {

    private static UsageLogger instance;

    /**
     * Created on the first call. The object holds no state, so each call sends an independent
     * request.
     */
    public static UsageLogger getInstance(){
        if(instance == null)
            instance = new UsageLogger();
        return instance;
    }

    public void logPageVisit(String pageTitle, String enterTime, String leaveTime){

        // enterTime and leaveTime are forwarded exactly as given, with no parsing or checking, and
        // system is always sent as android.
        String url = AppConfig.gateUrl + "/gate/zqLog/userVisit";

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("kyyAccessToken", UserSession.getInstance().getUserInfo().getKyyAccessToken());
        parameters.put("visitId", MainApplication.getApplicationInstance().getDeviceId2());
        parameters.put("system", "android");
        parameters.put("pageTitle", pageTitle);
        parameters.put("enterTime", enterTime);
        parameters.put("leaveTime", leaveTime);

        HttpRequestManager.getInstance().postJson(url, parameters, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus response) {

            }
        });
    }

    public void logClick(String tagText){

        // Sends only the token and the tag text, with no visitId.
        String url = AppConfig.gateUrl + "/gate/zqLog/userClick";

        HashMap<String, Object> parameters = new HashMap<>();

        parameters.put("kyyAccessToken", UserSession.getInstance().getUserInfo().getKyyAccessToken());
        parameters.put("tagText", tagText);

        HttpRequestManager.getInstance().postJson(url, parameters, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus response) {

            }
        });

    }

    public void logLearning(){

        // Sends only the token and device id; no page or time data is included.
        String url = AppConfig.gateUrl + "/gate/zqLog/userLearning";

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("kyyAccessToken", UserSession.getInstance().getUserInfo().getKyyAccessToken());
        parameters.put("visitId", MainApplication.getApplicationInstance().getDeviceId2());

        HttpRequestManager.getInstance().postJson(url, parameters, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus response) {

            }
        });

    }
}
