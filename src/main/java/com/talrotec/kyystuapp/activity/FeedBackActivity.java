/*
 * Runs a feedback form where the user picks one of three types, types content and contact text,
 * attaches up to three gallery images, and submits. Each pick appends the chosen file to
 * imageFiles and reveals the next image slot. On submit, a worker thread uploads every listed file
 * to cloud storage under a timestamped path and records success per slot in three flags. The UI
 * thread then either reports an upload failure, or joins the stored paths with commas and sends
 * the feedback. The response callback closes the loading dialog and finishes the screen when code
 * is 0.
 */
package com.talrotec.kyystuapp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cloud.storage.client.CloudStorageClient;
import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.api.ApiClient;
import com.talrotec.kyystuapp.api.HttpManager;
import com.talrotec.kyystuapp.data.UserSession;
import com.talrotec.kyystuapp.model.UserInfo;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.utils.LoadingDialog;
import com.talrotec.kyystuapp.xuebayi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {
  @Bind(R.id.tv_suggestion)
  TextView tvSuggestion;
  @Bind(R.id.tv_consult)
  TextView tvConsult;
  @Bind(R.id.tv_complain)
  TextView tvComplain;
  @Bind(R.id.tv_content)
  EditText edtContent;
  @Bind(R.id.iv_addpic_one)
  ImageView ivAddpicOne;
  @Bind(R.id.iv_addpic_two)
  ImageView ivAddpicTwo;
  @Bind(R.id.iv_addpic_three)
  ImageView ivAddpicThree;
  @Bind(R.id.tv_contact)
  EditText edtContact;
  @Bind(R.id.tv_commit)
  TextView btnCommit;
  /**
   * Tags gallery-pick requests so onActivityResult reacts only to their results.
   */
  private final static int REQUEST_CODE_PICK = 0x29a;
  /**
   * Holds 0, 1 or 2 as set by selectTab; the default 0 matches the suggestion tab that initView
   * selects.
   */
  private int feedbackType = 0;
  private String content = "", contact = "", placeholderText = "";
  /**
   * Holds which image slot, 1 to 3, the next gallery result fills; pickImage sets it before
   * launching the picker.
   */
  private int pickTarget = 0;

  private String imagePath;
  private Bitmap bitmapOne;
  private Bitmap bitmapTwo;
  private Bitmap bitmapThree;

  /**
   * Both paths dismiss the loading dialog first, so it never stays up after the request ends. A
   * missing code reads as -1 and counts as failure. getString throws when msg is absent; that is
   * caught and printed, so no toast appears and the screen stays open.
   */
  private HttpManager.StringCallback feedbackCallback = new HttpManager.StringCallback() {
    @Override
    public void onString(String content) {
      LoadingDialog.getInstance().dismiss(FeedBackActivity.this);
      try {
        JSONObject jbo = new JSONObject(content);
        int code = jbo.optInt("code", -1);
        String msg = jbo.getString("msg");
        if (code == 0) {
          ActivityUi.showToast(FeedBackActivity.this, "提交成功");
          finish();
        } else {
          ActivityUi.showToast(FeedBackActivity.this, "未提交失败");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onError(Exception error) {
      LoadingDialog.getInstance().dismiss(FeedBackActivity.this);
      ActivityUi.showToast(FeedBackActivity.this, "网络访问失败，请稍后重试");
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this)
        .statusBarDarkFont(true, 0.2f)
        .init();
    setContentView(R.layout.activity_feed_back);
    // Binding has to follow setContentView, since the binder looks the views up in the inflated
    // layout, and initView then uses the bound fields.
    ButterKnife.bind(this);
    initView();

  }

  @Override
  public String getPageName() {
    return "意见反馈页面";
  }

  private void initView() {
    tvSuggestion.setSelected(true);
    // Channel 18 gets its own commit color and tab backgrounds; every other channel keeps what the
    // layout defines.
    if (AppConfig.channelId == 18) {
      btnCommit.setBackgroundColor(getResources().getColor(R.color.color_FF794A));
      tvSuggestion.setBackground(getResources().getDrawable(R.drawable.grade_tv_selector_zxt));
      tvConsult.setBackground(getResources().getDrawable(R.drawable.grade_tv_selector_zxt));
      tvComplain.setBackground(getResources().getDrawable(R.drawable.grade_tv_selector_zxt));
    }

  }

  @OnClick({R.id.ll_back, R.id.tv_suggestion, R.id.tv_consult, R.id.tv_complain, R.id.iv_addpic_one, R.id.iv_addpic_two, R.id.iv_addpic_three, R.id.tv_commit})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.tv_suggestion:
        selectTab(0);
        break;
      case R.id.tv_consult:
        selectTab(1);
        break;
      case R.id.tv_complain:
        selectTab(2);
        break;
      case R.id.iv_addpic_one:
        pickImage(1);
        break;
      case R.id.iv_addpic_two:
        pickImage(2);
        break;
      case R.id.iv_addpic_three:
        pickImage(3);
        break;
      case R.id.tv_commit:
        // Both texts are captured here, so the later sendFeedback call uses what was typed when
        // commit was tapped.
        content = edtContent.getText().toString().trim();
        contact = edtContact.getText().toString().trim();
        // The text is trimmed before the check, so content of only spaces counts as empty; contact
        // may be empty.
        if (TextUtils.isEmpty(content)) {
          ActivityUi.showToast(this, "请输入详细反馈内容");
        } else {
          // The dialog is shown as not cancelable and is closed either by the upload-failure
          // branch or by feedbackCallback.
          LoadingDialog.getInstance().show(this, "提示", "数据上传中,请稍等", false);
          new Thread(new Runnable() {
            @Override
            public void run() {
              // Object names are this second-resolution stamp plus the list index, for example dd
              // followed by 1 and .jpg for the second file.
              SimpleDateFormat nowDate = new SimpleDateFormat("yyyyMMddHHmmss");
              Date date = new Date();
              String dd = nowDate.format(date);
              // A slot without a picked image counts as uploaded; a picked one only once its upload succeeds.
              firstUploadOk = imageFiles.size() < 1;
              // With two picked files, for example, the first two flags start false and the third
              // starts true, so the later check passes only if both uploads succeed.
              secondUploadOk = imageFiles.size() < 2;
              thirdUploadOk = imageFiles.size() < 3;
              // Clearing keeps paths from an earlier, failed submit out of this attempt's list.
              uploadedUrls.clear();
              // Files upload one after another on this worker thread, and the index picks which
              // flag records the result.
              for (int i = 0; i < imageFiles.size(); i++) {
                File file = imageFiles.get(i);
                // Any exception from reading or uploading is swallowed below, which leaves that
                // slot's flag at its starting value of false, so the submit ends with the failure
                // toast.
                try {
                  byte[] data = readFileBytes(file);
                  boolean uploadOK = uploadImage(data, "android/feedback/" + dd + i + ".jpg");

                  // The storage path itself, not a returned URL, is what gets sent with the
                  // feedback.
                  String fileName = "android/feedback/" + dd + i + ".jpg";
                  if (i == 0) {
                    firstUploadOk = uploadOK;
                  } else if (i == 1) {
                    secondUploadOk = uploadOK;
                  } else if (i == 2) {
                    thirdUploadOk = uploadOK;
                  }
                  if (uploadOK) {
                    uploadedUrls.add(fileName);
                  }
                } catch (Exception e) {
                }
              }
              // The result handling is posted to the UI thread because it shows toasts, closes the
              // dialog and starts the request.
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // A single failed slot aborts the submit, so nothing is sent even if other
                  // images uploaded.
                  if (!(firstUploadOk && secondUploadOk && thirdUploadOk)) {
                    ActivityUi.showToast(FeedBackActivity.this, "上传图片失败");
                    LoadingDialog.getInstance().dismiss(FeedBackActivity.this);
                  } else {
                    // The join puts commas only between entries, so ["a","b"] gives "a,b" and no
                    // images gives an empty string.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < uploadedUrls.size(); i++) {
                      if (i == uploadedUrls.size() - 1) {
                        buffer.append(uploadedUrls.get(i));
                      } else {
                        buffer.append(uploadedUrls.get(i) + ",");
                      }
                    }
                    // Channel 17 takes its token from the user info, and every other channel takes
                    // the session's access token.
                    ApiClient.sendFeedback(AppConfig.channelId == 17 ? UserSession.getInstance().getUserInfo().getKyyAccessToken() : UserSession.getInstance().getAccessToken(), feedbackType, content, contact, buffer.toString(), feedbackCallback);
                  }

                }
              });

            }
          }).start();
        }
        break;
    }
  }

  /**
   * Gets one entry per successful gallery pick and is read by the upload thread on submit.
   */
  private ArrayList<File> imageFiles = new ArrayList<>();
  /**
   * Holds storage paths of the successful uploads, in upload order.
   */
  private ArrayList<String> uploadedUrls = new ArrayList<>();
  private boolean firstUploadOk = false;
  private boolean secondUploadOk = false;
  private boolean thirdUploadOk = false;

  /**
   * Copies the whole file into memory in 1 KB chunks, and returns null if an IOException occurs.
   */
  private static byte[] readFileBytes(File file) {
    FileInputStream in = null;
    try {
      in = new FileInputStream(file);
      ByteArrayOutputStream out = new ByteArrayOutputStream(1024);

      byte[] temp = new byte[1024];
      int size = 0;

      while ((size = in.read(temp)) != -1) {
        out.write(temp, 0, size);
      }
      in.close();
      out.close();
      return out.toByteArray();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * The user's storage setting must split on '@' into at least four parts, of which the first
   * three are used as endpoint, account and bucket. Missing user info or storage info gives false
   * without any network call. Success means the client returned a non-empty URL.
   */
  private boolean uploadImage(byte[] data, String path) {
    UserInfo info = UserSession.getInstance().getUserInfo();
    if (info == null || info.getOssInfo() == null) {
      return false;
    }

    // storage settings are joined with '@'
    String[] content = info.getOssInfo().split("@");
    // For example, "e@a@b@x" passes with four parts, while "e@a@b" fails with three; the fourth
    // part is not read here.
    if (content.length < 4) {
      return false;
    }

    String endPoint = content[0];
    String account = content[1];
    String bucket = content[2];
    CloudStorageClient client = new CloudStorageClient();
    client.setBaseUrl(endPoint);
    client.setUserName(account);

    String url = client.uploadBytes(bucket, path, data);
    return !TextUtils.isEmpty(url);
  }

  /**
   * Records the slot before launching the picker, because the result arrives later in
   * onActivityResult.
   */
  private void pickImage(int target) {
    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    pickTarget = target;
    startActivityForResult(intent, REQUEST_CODE_PICK);
  }

  /**
   * Exactly one tab ends up selected, and its index becomes the type that is sent.
   */
  private void selectTab(int type) {
    tvSuggestion.setSelected(type == 0);
    tvConsult.setSelected(type == 1);
    tvComplain.setSelected(type == 2);
    feedbackType = type;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Each filled slot is sized to a third of the screen width, so a 1080-pixel-wide display gives
    // 360-pixel-high images.
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    // Canceled picks, empty results and other request codes change nothing.
    if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK && data != null) {
      Uri selectedImage = data.getData();
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = getContentResolver().query(selectedImage,
          filePathColumn, null, null, null);
      if (cursor == null) {
        return;
      }
      // A provider without a row or a path for the image gives no file.
      int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
      imagePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
      cursor.close();
      if (imagePath == null) {
        return;
      }
      // Filling slot 1 reveals slot 2 and filling slot 2 reveals slot 3, so the slots open in
      // order.
      if (pickTarget == 1) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAddpicOne.getLayoutParams();
        layoutParams.height = width / 3;
        ivAddpicOne.setLayoutParams(layoutParams);
        bitmapOne = BitmapFactory.decodeFile(imagePath);
        ivAddpicOne.setImageBitmap(bitmapOne);
        ivAddpicTwo.setVisibility(View.VISIBLE);
      } else if (pickTarget == 2) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAddpicTwo.getLayoutParams();
        layoutParams.height = width / 3;
        ivAddpicTwo.setLayoutParams(layoutParams);
        bitmapTwo = BitmapFactory.decodeFile(imagePath);
        ivAddpicTwo.setImageBitmap(bitmapTwo);
        ivAddpicThree.setVisibility(View.VISIBLE);
      } else if (pickTarget == 3) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAddpicThree.getLayoutParams();
        layoutParams.height = width / 3;
        ivAddpicThree.setLayoutParams(layoutParams);
        bitmapThree = BitmapFactory.decodeFile(imagePath);
        ivAddpicThree.setImageBitmap(bitmapThree);
      }

      // The file is listed even if decodeFile could not decode it, since it returns null rather
      // than throwing.
      File file = new File(imagePath);
      imageFiles.add(file);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the status-bar setup made in onCreate.
    ImmersionBar.with(this).destroy();
  }
}
