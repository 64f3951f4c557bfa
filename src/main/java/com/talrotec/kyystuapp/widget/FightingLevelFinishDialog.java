/*
 * An end-of-level dialog with two image buttons, called more levels and try again here, that
 * closes when the user touches outside it. Builder.create inflates the
 * dialog_fighting_level_finish layout, finds both buttons and stores them in the dialog's fields.
 * It then sets the content width from ActivityUi.getContentWidth with the height wrapping the
 * content. Callers attach click handlers through the two listener setters, which work only on
 * dialogs made by Builder.create.
 */
package com.talrotec.kyystuapp.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrotec.kyystuapp.utils.ActivityUi;
import com.talrotec.kyystuapp.xuebayi.R;

public class FightingLevelFinishDialog extends Dialog {

    private ImageView more_level_iv;
    private ImageView try_again_iv;

    public FightingLevelFinishDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCanceledOnTouchOutside(true);
    }

    public FightingLevelFinishDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
    }

    public FightingLevelFinishDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The button fields are assigned only in Builder.create, so a dialog made through a
     * constructor alone has no views to attach listeners to.
     */
    public void setMoreLevelListener(View.OnClickListener listener) {
        more_level_iv.setOnClickListener(listener);
    }

    public void setTryAgainListener(View.OnClickListener listener) {
        try_again_iv.setOnClickListener(listener);
    }

    public static class Builder {

        private Activity context;

        public Builder(Activity context) {
            this.context = context;
        }

        public FightingLevelFinishDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the R.style.Dialog theme instead of the platform default.
            FightingLevelFinishDialog dialog = new FightingLevelFinishDialog(context, R.style.Dialog);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.dialog_fighting_level_finish, null);
            dialog.more_level_iv = layout.findViewById(R.id.more_level_btn);
            dialog.try_again_iv = layout.findViewById(R.id.try_again_btn);
            // The layout was inflated with no parent, so the width and height are supplied here.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ActivityUi
                    .getContentWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));


            return dialog;
        }
    }
}
