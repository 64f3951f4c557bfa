/*
 * Asks the user to pick a role from a radio group and reports the pick to the registered listener,
 * as a 1-based position plus the button text, before closing itself.
 */
package com.talrotec.kyystuapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.xuebayi.R;

public class SwitchRoleDialog extends Dialog {

	private RadioGroup group;
	private TextView titleTv;
	private Button cancelBtn;

	private OnSwitchRoleListener mListener;

    public SwitchRoleDialog(Context context, boolean hasCancel) {
		super(context, R.style.mydialog2);
		setCanceledOnTouchOutside(true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Called after the outside-touch setting, this stops both the back key and an outside
		// touch from cancelling, so the dialog ends through a pick or the cancel listener.
		setCancelable(false);
		setContentView(R.layout.dialog_switch_role);
        if (AppConfig.channelId == 10) {
            View radioStudent = findViewById(R.id.radio_student);
            radioStudent.setVisibility(View.GONE);
        }
        initDialog(context, hasCancel);
	}

    private void initDialog(Context context, boolean hasCancel) {
		cancelBtn = findViewById(R.id.dialog_cancel);
		group = findViewById(R.id.dialog_switch_radiogroup);

        if(!hasCancel) {
            View cancelLayout = findViewById(R.id.cancel_layout);
            cancelLayout.setVisibility(View.GONE);
        }
		// Cleared before the listener is attached, so the reset does not report a pick.
		group.clearCheck();
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every child must be a RadioButton, and hidden children still count toward the
				// index, so picking the second child reports 2.
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rb = (RadioButton) group.getChildAt(i);
					if (rb.isChecked()) {
						// A listener must be registered before the user picks a role.
						mListener.onSwitch(i + 1, rb.getText().toString());
						dismiss();
					}
				}
			}
		});
	}

	@Override
	public void hide() {
		super.hide();
	}

	public void setCancelBtnListener(android.view.View.OnClickListener clickListener) {
		cancelBtn.setOnClickListener(clickListener);
	}

	public void setOnSwitchRoleListener(OnSwitchRoleListener listener){
		mListener = listener;
	}

	public interface OnSwitchRoleListener{
		void onSwitch(int index, String roleName);
	}
}
