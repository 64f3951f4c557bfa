/*
 * Lets a signed-in user change their password using three fields: current, new and confirmation.
 * Each field has a clear icon and a visibility checkbox, all wired the same way. Every text change
 * re-runs updateChangeButton, so the submit button is enabled only while all three fields hold
 * text. Pressing it runs changePassword, which validates the input and checks the encoded current
 * password against the copy kept in UserSession. showConfirmDialog then asks for confirmation and
 * sends the request. On success the session's stored password is replaced with the encoded new one
 * and the screen closes.
 */
package com.talrotec.kyystuapp.xuebayi;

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
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.activity.BaseActivity;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.api.HttpManager;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.CryptoUtil;
import com.talrotec.kyystuapp.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class XbyChangePwdActivity extends BaseActivity implements View.OnClickListener{
    private EditText currentPwdEdit, newPwdEdit, confirmPwdEdit;
    private ImageView currentDeleteBtn, newDeleteBtn, confirmDeleteBtn;
    private Button changePwdButton;

    private CheckBox currentVisibleCheck, newVisibleCheck, confirmVisibleCheck;
    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The status bar styling is applied before the layout is set, and it is released again in
        // onDestroy.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        setContentView(R.layout.activity_xby_change_pwd);

        initView();


    }

    private void initView()
    {
        currentPwdEdit = findViewById(R.id.current_pwd);
        currentDeleteBtn = findViewById(R.id.iv_delete_current);
        currentVisibleCheck = findViewById(R.id.cb_visible_current);

        newPwdEdit = findViewById(R.id.new_pwd);
        newDeleteBtn = findViewById(R.id.iv_delete_new);
        newVisibleCheck = findViewById(R.id.cb_visible_new);

        confirmPwdEdit = findViewById(R.id.sure_pwd);
        confirmDeleteBtn = findViewById(R.id.iv_delete_sure);
        confirmVisibleCheck = findViewById(R.id.cb_visible_sure);

        changePwdButton = findViewById(R.id.change_pwd);

        // Channel 18 gets its own button background. updateChangeButton later changes the
        // background's alpha, so this swap has to happen before that first call.
        if(AppConfig.channelId == 18){
            changePwdButton.setBackground(getResources().getDrawable(R.drawable.bg_login_button_zxt));
        }

        // The clear icons start hidden and only appear once their field holds text, through the
        // watchers and focus listeners below.
        currentDeleteBtn.setVisibility(View.GONE);
        newDeleteBtn.setVisibility(View.GONE);
        confirmDeleteBtn.setVisibility(View.GONE);

        currentDeleteBtn.setOnClickListener(this);
        newDeleteBtn.setOnClickListener(this);
        confirmDeleteBtn.setOnClickListener(this);

        changePwdButton.setOnClickListener(this);

        // Called once before any typing, so the button starts disabled and half transparent while
        // all fields are empty.
        updateChangeButton();

        currentPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the button, so clearing any one field disables
                // submission again.
                updateChangeButton();

                if (!TextUtils.isEmpty(s)) {
                    currentDeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    currentDeleteBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On focus, the clear icon shows only if the field has text, and losing focus always hides
        // it. The text watcher above can still show the icon for an unfocused field whose text
        // changes.
        currentPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentDeleteBtn.setVisibility(TextUtils.isEmpty(currentPwdEdit.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    currentDeleteBtn.setVisibility(View.GONE);
                }
            }
        });

        currentVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText的密码可见
                    currentPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //设置EditText的密码隐藏
                    currentPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateChangeButton();

                if (!TextUtils.isEmpty(s)) {
                    newDeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    newDeleteBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newDeleteBtn.setVisibility(TextUtils.isEmpty(newPwdEdit.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    newDeleteBtn.setVisibility(View.GONE);
                }
            }
        });

        newVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText的密码可见
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //设置EditText的密码隐藏
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateChangeButton();

                if (!TextUtils.isEmpty(s)) {
                    confirmDeleteBtn.setVisibility(View.VISIBLE);
                }else{
                    confirmDeleteBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmDeleteBtn.setVisibility(TextUtils.isEmpty(confirmPwdEdit.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    confirmDeleteBtn.setVisibility(View.GONE);
                }
            }
        });

        confirmVisibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText的密码可见
                    confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //设置EditText的密码隐藏
                    confirmPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The back control is matched by id, the clear icons by reference, and the submit button
        // by id.
        if (v.getId() == R.id.ll_back) {
            finish();
        }else if (v == currentDeleteBtn){
            // Clearing the text also fires the field's watcher, which hides the icon and refreshes
            // the button. The explicit refresh after it leaves the same state.
            currentPwdEdit.setText("");
            updateChangeButton();
        }else if (v == newDeleteBtn){
            newPwdEdit.setText("");
            updateChangeButton();
        }else if (v == confirmDeleteBtn){
            confirmPwdEdit.setText("");
            updateChangeButton();
        }else if (v.getId() == R.id.change_pwd)
        {
            changePassword();
        }
    }

    private void changePassword()
    {
        // All three inputs are trimmed, so surrounding spaces are neither counted toward the
        // length limit nor encoded.
        String currentPwd = currentPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();

        // The stored password to compare against comes from a different place per channel: channel
        // 17 reads it from the user info and 18 from the session. For any other channel it stays
        // empty.
        String userPwd = "";
        if(AppConfig.channelId == 17){
            userPwd = UserSession.getInstance().getUserInfo().getPwd();
        }else if(AppConfig.channelId == 18){
            userPwd = UserSession.getInstance().getPassword();
        }

        if(TextUtils.isEmpty(currentPwd)){
            Toast.makeText(this,"当前密码不能为空",Toast.LENGTH_SHORT).show();
        }else{

            // The current password is encoded up front because it is compared in encoded form with
            // the stored copy further down.
            CryptoUtil cryptoUtil = new CryptoUtil();

            String encodedCurrentPwd = cryptoUtil.encode(currentPwd);

            // Checks run in a fixed order and only the first failure is shown: empty new, empty
            // confirmation, length of new, length of confirmation, wrong current password,
            // mismatch, then new equal to current.
            if(TextUtils.isEmpty(newPwd))
            {
                Toast.makeText(this,"新密码不能为空",Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(confirmPwd)){
                Toast.makeText(this,"请确认新密码",Toast.LENGTH_SHORT).show();
            }else{
                // Lengths are counted in chars after trimming. For example, "abc12" has 5 chars
                // and is rejected, while any entry of 6 to 16 chars passes.
                if(newPwd.length() < 6 || newPwd.length() > 16)
                {
                    Toast.makeText(this,"密码长度只能是6到16位之间",Toast.LENGTH_SHORT).show();
                }else{

                    if(confirmPwd.length() < 6 || confirmPwd.length() > 16)
                    {
                        Toast.makeText(this,"密码长度只能是6到16位之间",Toast.LENGTH_SHORT).show();
                    }else{
                        if(encodedCurrentPwd.equals(userPwd))
                        {
                            // Plain text is compared here, so the confirmation must match the new
                            // password exactly, including case.
                            if(newPwd.equals(confirmPwd))
                            {
                                String encodedNewPwd = cryptoUtil.encode(newPwd);
                                // The new password is compared with the current one in encoded
                                // form, using the same encoder instance for both.
                                if(encodedCurrentPwd.equals(encodedNewPwd))
                                {
                                    Toast.makeText(this,"新旧密码不能一样",Toast.LENGTH_SHORT).show();
                                }else{
                                    // The old password is passed already encoded and the new one
                                    // as plain text. The dialog encodes the new one itself before
                                    // sending.
                                    showConfirmDialog(encodedCurrentPwd,newPwd);
                                }

                            }else{
                                Toast.makeText(this,"两次密码不一致，请重新输入",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(this,"当前密码输入有误",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        }

    }

    /**
     * Shows a cancel/confirm dialog, and only the confirm button sends the change request. After
     * confirming, the dialog stays open until the server answers or the request fails, and is
     * dismissed in both cases.
     */
    private void showConfirmDialog(final String oldPwd, final String newPwd)
    {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("提示")
                .setContent("确定修改密码吗？")
                .initLeftBtn("取消")
                .initRightBtn("确定",R.drawable.confirm_btnbg)
                .setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CryptoUtil cryptoUtil = new CryptoUtil();

                        final String encodedNewPwd = cryptoUtil.encode(newPwd);

                        // The access token source also depends on the channel: 18 uses the session
                        // token, and every other channel uses the token inside the user info.
                        String accessToken= "";
                        if(AppConfig.channelId == 18)
                        {
                            accessToken = UserSession.getInstance().getAccessToken();
                        }else{
                            accessToken = UserSession.getInstance().getUserInfo().getKyyAccessToken();
                        }

                        // Both passwords go to the server in encoded form.
                        ApiClient.modifyPassword(accessToken, oldPwd, encodedNewPwd, new HttpManager.StringCallback() {
                            @Override
                            public void onString(String responseText) {
                                dialog.dismiss();

                                try {
                                    JSONObject rootJson = new JSONObject(responseText);

                                    // getInt throws if "code" is missing or not numeric. The catch
                                    // below only logs that, leaving the screen open with no
                                    // message.
                                    int code = rootJson.getInt("code");

                                    if(code == 200)
                                    {
                                        // The locally stored password is set to the same encoded
                                        // value sent to the server, so a later change on this
                                        // screen compares against the new one.
                                        if(AppConfig.channelId == 17)
                                        {
                                            UserSession.getInstance().getUserInfo().setPwd(encodedNewPwd);
                                        }else{
                                            UserSession.getInstance().setPassword(encodedNewPwd);
                                        }

                                        // finish is called before the toast, which still uses this
                                        // finishing activity as its context.
                                        finish();

                                        ActivityUi.showToast(XbyChangePwdActivity.this,"修改密码成功！");

                                    }else{
                                        // On failure the server's own "msg" text is shown.
                                        // getString throws if "msg" is absent, which ends up in
                                        // the same catch.
                                        String message = rootJson.getString("msg");

                                        ActivityUi.showToast(XbyChangePwdActivity.this,message);
                                    }

                                }catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception exception) {
                                // Network errors close the dialog and show a generic retry
                                // message, and the fields keep their text.
                                dialog.dismiss();
                                ActivityUi.showToast(XbyChangePwdActivity.this,"访问网络失败，请稍后重试");
                            }
                        });
                    }
                })
                .setLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Recomputes whether submission is allowed from the raw, untrimmed text of all three fields.
     */
    private void updateChangeButton()
    {
        boolean isOK = false;

        // Only emptiness is checked here, so text made only of spaces still enables the button.
        // The trimmed checks in changePassword then report it as empty.
        if(!TextUtils.isEmpty(currentPwdEdit.getText().toString()) && !TextUtils.isEmpty(confirmPwdEdit.getText().toString()) && !TextUtils.isEmpty(newPwdEdit.getText().toString()) )
        {
            isOK = true;
        }

        // 255 is fully opaque and 127 about half, which gives the disabled look alongside
        // setEnabled.
        changePwdButton.getBackground().setAlpha(isOK ? 255 : 127);
        changePwdButton.setEnabled(isOK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
