/*
 * Scans QR codes through an embedded capture fragment and expects the text to be a JSON object
 * with a questionId. On a match it returns that id to the caller as an OK result and finishes.
 * Wrong codes show a toast and leave scanning running, while a failed analysis closes the screen.
 * A tappable row switches the camera's torch on and off.
 */
package com.talrotec.kyystuapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.model.ValidLoginUser;
import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.xuebayi.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends BaseActivity {

  private CaptureFragment captureFragment;

  private RelativeLayout lightLayout;
  private ImageView lightImage;
  private TextView lightText;
  private boolean lightOn = false;

  private AlertDialog dialog;

  private boolean fromNote = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    setContentView(R.layout.activity_scan);
    fromNote = getIntent().getBooleanExtra("fromNote", false);
    initView();

    captureFragment = new CaptureFragment();
    // The fragment is given the custom camera layout before it is added to the container.
    CodeUtils.setFragmentArgs(captureFragment, R.layout.scan_login_camera);
    captureFragment.setAnalyzeCallback(captureCallback);
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

  }

  @Override
  public String getPageName() {
    return null;
  }

  private List<ValidLoginUser> loginUsers = new ArrayList<ValidLoginUser>();

  private Handler handler = new Handler();

  private void initView() {
    ActivityUi.setTitleBar(this, "扫描题目二维码", true);

    lightLayout = findViewById(R.id.light_layout);
    lightImage = findViewById(R.id.image_view);
    lightText = findViewById(R.id.text_view);

    lightLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The state flips first, so the label, the icon and the torch all follow the new value.
        lightOn = !lightOn;
        lightText.setText(lightOn ? "轻触关闭" : "轻触照亮");
        lightImage.setImageResource(lightOn ? R.drawable.icon_light_on : R.drawable.icon_light);
        setFlashlight(lightOn);
      }
    });
  }

  /**
   * Sets torch or off mode on the camera that CameraManager holds, through a read-modify-write of
   * its parameters.
   */
  private void setFlashlight(boolean b) {
    Camera mCamera = CameraManager.get().getCamera();
    Camera.Parameters mParameters = mCamera.getParameters();
    String flashMode = b ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
    mParameters.setFlashMode(flashMode);
    mCamera.setParameters(mParameters);
  }

  CodeUtils.AnalyzeCallback captureCallback = new CodeUtils.AnalyzeCallback() {
    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String text) {
      // Pausing and resuming the fragment restarts capture, so a wrong code does not stop later
      // scans.
      if (captureFragment != null) {
        captureFragment.onPause();
        captureFragment.onResume();
      }

      // Empty text keeps the screen open with a hint toast.
      if (TextUtils.isEmpty(text)) {
        ActivityUi.showToast(ScanActivity.this, "请扫描正确的二维码");
      } else {
        try {
          JSONObject jbo = new JSONObject(text);
          // Only objects with a questionId key count; {"questionId":42} returns 42, and optLong
          // gives 0 for a value that is not a number.
          if (jbo.has("questionId")) {
            long id = jbo.optLong("questionId");
            Intent intent = new Intent();
            // The caller receives RESULT_OK with the id in this intent once finish runs.
            setResult(RESULT_OK, intent);
            intent.putExtra("questionId", id);
            finish();
          } else {
            ActivityUi.showToast(ScanActivity.this, "请扫描正确的二维码");
          }
        } catch (JSONException e) {
          ActivityUi.showToast(ScanActivity.this, "请扫描正确的二维码");
          e.printStackTrace();
        }
      }
    }

    // Unlike a wrong code, a failed analysis closes the screen with no result set.
    @Override
    public void onAnalyzeFailed() {
      ActivityUi.showToast(ScanActivity.this, "请扫描正确的二维码");
      finish();
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the status-bar setup made in onCreate.
    ImmersionBar.with(this).destroy();
  }
}
