/*
 * Shows a titled popup with four lesson action entries (two for words, two for text) plus a cancel
 * entry. Callers build it through chained setters that choose a title, decide which entries are
 * visible and attach click handlers, then show it. Each title setter sets visibility itself, so
 * whichever one is called last decides what appears.
 */
package com.talrotec.kyystuapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrotec.kyystuapp.xuebayi.R;

public class LessonSelectDialog extends Dialog {
    private TextView title_tv;
    private TextView word_listen_tv;
    private TextView word_write_tv;
    private TextView text_listen_tv;
    private TextView text_repeat_tv;
    private TextView cancel_tv;

    private Context mContext;

    /**
     * Touching outside cancels the dialog. The title bar is dropped before the layout is set,
     * because Android refuses window features once content exists.
     */
    public LessonSelectDialog(Context context) {
        super(context, R.style.mydialog2);
        mContext = context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lesson_select);
        // Must follow setContentView, since the lookups in initDialog find nothing before the
        // layout is inflated.
        initDialog(context);
    }

    /**
     * Same setup as the one-argument constructor, but with a caller-chosen theme in place of the
     * default dialog style.
     */
    public LessonSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lesson_select);
        initDialog(context);
    }

    private void initDialog(Context context) {
        title_tv = findViewById(R.id.dialog_title_tv);
        word_listen_tv = findViewById(R.id.dialog_lesson_word_listen);
        word_write_tv = findViewById(R.id.dialog_lesson_word_write);
        text_listen_tv = findViewById(R.id.dialog_lesson_text_listen);
        text_repeat_tv = findViewById(R.id.dialog_lesson_text_repeat);
        cancel_tv = findViewById(R.id.dialog_cancel);
    }

    /**
     * Sets the title and makes all four lesson entries visible, undoing any hiding done by an
     * earlier call.
     */
    public LessonSelectDialog setDialogTitle(String title) {
        title_tv.setText(title);
        displayAll();
        return this;
    }

    /**
     * Flag 1 shows all four lesson entries; any other value, including 0, hides all of them and
     * leaves only the title and cancel.
     */
    public void setDialogView(int flag) {
        word_listen_tv.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        word_write_tv.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        text_listen_tv.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        text_repeat_tv.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * A type above 0 overrides wordHas/textHas: 1 shows only the word buttons,
     * any other positive value shows only the text buttons.
     */
    public LessonSelectDialog setDialogTitle(String titleStr, int wordHas, int textHas, int type) {
        title_tv.setText(titleStr);

        word_listen_tv.setVisibility(wordHas == 1 ? View.VISIBLE : View.GONE);
        word_write_tv.setVisibility(wordHas == 1 ? View.VISIBLE : View.GONE);
        text_listen_tv.setVisibility(textHas == 1 ? View.VISIBLE : View.GONE);
        text_repeat_tv.setVisibility(textHas == 1 ? View.VISIBLE : View.GONE);

        // With wordHas 1, textHas 0 and type 2, the lines above show the word entries, then this
        // block hides them and shows the two text entries instead.
        if(type > 0) {
            word_listen_tv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            word_write_tv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            text_listen_tv.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
            text_repeat_tv.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        }

        return this;
    }

    /**
     * Relabels the two word entries and hides both text entries; the word entries keep whatever
     * visibility an earlier call gave them.
     */
    public LessonSelectDialog setDialogTitle(String titleStr, String wordListenStr, String wordWriteStr) {
        title_tv.setText(titleStr);

        word_listen_tv.setText(wordListenStr);
        word_write_tv.setText(wordWriteStr);
        text_listen_tv.setVisibility(View.GONE);
        text_repeat_tv.setVisibility(View.GONE);

        return this;
    }

    private void displayAll() {
        word_listen_tv.setVisibility(View.VISIBLE);
        word_write_tv.setVisibility(View.VISIBLE);
        text_listen_tv.setVisibility(View.VISIBLE);
        text_repeat_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener setter returns this so calls chain; calling it again on the same entry
     * replaces the earlier handler.
     */
    public LessonSelectDialog setWordListenBtnListener(View.OnClickListener clickListener) {
        word_listen_tv.setOnClickListener(clickListener);
        return this;
    }

    public LessonSelectDialog setWordWriteBtnListener(View.OnClickListener clickListener) {
        word_write_tv.setOnClickListener(clickListener);
        return this;
    }

    public LessonSelectDialog setTextListenBtnListener(View.OnClickListener clickListener) {
        text_listen_tv.setOnClickListener(clickListener);
        return this;
    }

    public LessonSelectDialog setTextRepeatBtnListener(View.OnClickListener clickListener) {
        text_repeat_tv.setOnClickListener(clickListener);
        return this;
    }

    public LessonSelectDialog setCancelBtnListener(View.OnClickListener clickListener) {
        cancel_tv.setOnClickListener(clickListener);
        return this;
    }
}
