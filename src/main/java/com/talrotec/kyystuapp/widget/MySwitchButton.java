/*
 * Holds one boolean drawn as a pill with a white knob. setChecked is the only path of change,
 * clicks included, and it returns early when the state does not change, so the listener hears only
 * real changes. The listener runs after invalidate, inside the same call, on the caller's thread.
 */
package com.talrotec.kyystuapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A toggle: a click flips it, and every change of state, from a click or from setChecked, is told
 * to its listener.
 */
public class MySwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MySwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setChecked so a click tells the listener in the same way a code
                // change does.
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        // Same value: no redraw and no callback, so setting true twice calls the listener once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which makes the ends semicircles: at width 100 and height 40 the
        // knob's centre is at x 20 when off and x 80 when on.
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(0x5E, 0xC3, 0x43) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // r - 3 leaves a 3-pixel rim of the track around the knob.
        canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
    }
}
