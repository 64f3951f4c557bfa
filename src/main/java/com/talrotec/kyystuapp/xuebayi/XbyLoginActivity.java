/*
 * Signs a user in and, on success, opens the home screen. initView restores the saved user name
 * and password from SettingsPrefs and, if both are present, logs in at once with autoLogin set to
 * 1, while a button press logs in with 0. login validates the fields and sets the session role,
 * and doLogin sends the signed request. On success doLogin stores the credentials and user info in
 * SettingsPrefs and UserSession. sendStoreIntegration then reports the login and records whether
 * the change-password prompt should show.
 */
package com.talrotec.kyystuapp.xuebayi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.activity.BaseActivity;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.api.HttpManager;
import com.talrotec.kyystuapp.data.ApiSigner;
import com.talrotec.kyystuapp.data.HttpRequestManager;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.utils.LoadingDialog;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XbyLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit, passwordEdit;
    private ImageView pwdDeleteBtn;
    private Button loginButton;
    private TextView findPwdText;
    /**
     * Sent to the server with each login: 1 when the attempt started from saved credentials in
     * initView, 0 when it started from the login button.
     */
    private int autoLogin;

    private CheckBox pwdVisibleCheck;



    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        setContentView(R.layout.activity_xby_login);

        initView();


    }

    private void initView()
    {
        usernameEdit = findViewById(R.id.input_username);
        passwordEdit = findViewById(R.id.input_password);
        pwdDeleteBtn = findViewById(R.id.iv_delete);
        pwdVisibleCheck = findViewById(R.id.cb_visible);
        loginButton = findViewById(R.id.login);
        findPwdText = findViewById(R.id.find_pwd);

        loginButton.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        pwdDeleteBtn.setOnClickListener(this);
        pwdVisibleCheck.setOnClickListener(this);

        String userName = SettingsPrefs.readString(this, "_SETTING_USER_NAME", "");
        // The saved password is stored encrypted with CryptoUtil.encrypt in doLogin and restored
        // here with decrypt. This is separate from the encode used for the request.
        String userPwd = new CryptoUtil().decrypt(SettingsPrefs.readString(this, "_SETTING_USER_PWD", ""));
        usernameEdit.setText(userName);
        passwordEdit.setText(userPwd);

        pwdDeleteBtn.setVisibility(View.GONE);

        // Only the clear icon depends on the password text. Nothing here disables the login
        // button, so it is always clickable and login does the validation instead.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    pwdDeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    pwdDeleteBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pwdDeleteBtn.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    pwdDeleteBtn.setVisibility(View.GONE);
                }
            }
        });

        pwdVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText的密码可见
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //设置EditText的密码隐藏
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Runs after the listeners are attached, so restoring the saved values above has already
        // updated the clear icon. When both restored values are non-empty, the user is logged in
        // without pressing anything.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();


        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password))
        {
            autoLogin = 1;
            login();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == pwdDeleteBtn){
            passwordEdit.setText("");
        }else if (v == loginButton)
        {
            // Reset to 0 so a manual retry after an automatic attempt is reported as manual.
            autoLogin = 0;
            login();
        }
    }

    private void login()
    {
        String userName = usernameEdit.getText().toString().trim();
        // Unlike the user name, the password is not trimmed, so leading or trailing spaces are
        // part of what is encoded and saved.
        String password = passwordEdit.getText().toString();

        if(TextUtils.isEmpty(userName))
        {
            ActivityUi.showToast(XbyLoginActivity.this,"用户名不能为空");
        }else if(TextUtils.isEmpty(password))
        {
            ActivityUi.showToast(XbyLoginActivity.this,"密码不能为空");
        }else{
            // Role 1 is set before each request, and the success path only opens the home screen
            // when the role is 1 or 3.
            UserSession.getInstance().setRole(1);

            doLogin(userName, password);
        }

    }

    private void doLogin(final String userName, final String password) {
        String url = ApiSigner.getCheckUserLoginUrl();

        Map<String, Object> params = new HashMap<>();
        CryptoUtil cryptoUtil = new CryptoUtil();

        // The request carries the encoded password, while the prefs get the encrypted plain one.
        String p = cryptoUtil.encode(password);
        params.put( "userName" , userName);
        params.put( "pwd" , p );
        params.put( "talrotecId" , AppConfig.talrotecId );
        params.put( "autoLogin" , this.autoLogin);

        // The map is signed only after every parameter has been put into it.
        ApiSigner.getInstance().signParams(params, "");

        LoadingDialog.getInstance().show(this, "登录中...");

        HttpRequestManager.getInstance().postJson( url, params, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String s, JSONObject rootJson, AjaxStatus httpResponse) {
                LoadingDialog.getInstance().dismiss();

                // Success needs a parsed JSON body, HTTP status 200 and a "code" of 0. A missing
                // body or any other status gives the same network-failure message, while a
                // non-zero code shows the server's "msg".
                if(rootJson != null) {
                    if(httpResponse.getCode() == 200)
                    {
                        int code = rootJson.optInt("code");
                        String responseMsg = rootJson.optString("msg");

                        if(code == 0) {

                            JSONObject userJson = rootJson.optJSONObject("data");
                            // A null result from parseUserInfo is treated as a parse error, and
                            // nothing is saved.
                            UserInfo userInfo = UserSession.getInstance().parseUserInfo(userJson);

                            if (userInfo == null) {
                                showToast("解析出错");

                            } else {

                                // 保存用户账号和密码，密码加密保存
                                SettingsPrefs.writeString(XbyLoginActivity.this, "_SETTING_USER_NAME", userName);
                                // Credentials are saved only after a successful parse, so a failed
                                // login never overwrites the previously saved name and password.
                                SettingsPrefs.writeString(XbyLoginActivity.this, "_SETTING_USER_PWD", new CryptoUtil().encrypt(password));

                                AppLogger.logInfo("UserInfoManager.getInstance().getRole():" + UserSession.getInstance().getRole());

                                // 保存用户信息
                                UserSession.getInstance().setUserInfo(userInfo);
                                UserSession.getInstance().saveUserInfoJson(userJson.toString());

                                UserSession.getInstance().saveLastLoginTime(userInfo.getUserId());

                                ActivityUi.showToast(XbyLoginActivity.this, "登录成功");

                                // Pending is set and the integration report is sent before the
                                // home screen starts and this screen closes. For any other role
                                // nothing further happens and the login screen stays open.
                                if(UserSession.getInstance().getRole() == 1 || UserSession.getInstance().getRole() == 3) {
                                    UserSession.getInstance().setPending(true);

                                    Intent intent = new Intent(XbyLoginActivity.this, XbyHomeActivity.class);
                                    intent.putExtra("kyyAccessToken", userInfo.getKyyAccessToken());

                                    XbyLoginActivity.this.sendStoreIntegration();

                                    XbyLoginActivity.this.startActivity(intent);

                                    XbyLoginActivity.this.finish();


                                }

                            }
                        }else{
                            ActivityUi.showToast(XbyLoginActivity.this, responseMsg);
                        }

                    }else{
                        ActivityUi.showToast(XbyLoginActivity.this, "网络请求失败");
                    }
                }else{
                    ActivityUi.showToast(XbyLoginActivity.this, "网络请求失败");
                }


            }
        });
    }


    /**
     * 发送积分
     */
    private void sendStoreIntegration()
    {

        // Reports the login for the current user id. Network errors are ignored.
        ApiClient.sendIntegration("登陆", "" + UserSession.getInstance().getUserInfo().getUserId(), "0", "1", "1", new HttpManager.StringCallback() {
            @Override
            public void onError(Exception exception) {

            }

            @Override
            public void onString(String responseText) {
                try {
                    JSONObject rootJson = new JSONObject(responseText);

                    // A missing "code" defaults to -1 and so counts as failure.
                    int code = rootJson.optInt("code", -1);

                    if(code == 0)
                    {
                        // The flag is stored per user under "SHOW_CHANGE_PASSWORD" plus the saved
                        // user id. It is true when the server returned 0 and false otherwise, and
                        // a body that is not JSON leaves it unchanged.
                        SettingsPrefs.writeBoolean(XbyLoginActivity.this, "SHOW_CHANGE_PASSWORD" + UserSession.getInstance().getSavedUserId(), true);
                    }else{
                        SettingsPrefs.writeBoolean(XbyLoginActivity.this, "SHOW_CHANGE_PASSWORD" + UserSession.getInstance().getSavedUserId(), false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void showToast( String message ) {
        ActivityUi.showToast( this, message );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
