package com.talrotec.kyystuapp.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales each page by its distance from the centre position: 0 gives 1.0, ±0.5 gives 0.9, ±1 gives
 * MIN_SCALE 0.8.
 */
public class CardTransformer implements ViewPager.PageTransformer {

    /**
     * 最大缩放倍数
     */
    private static final float MAX_SCALE = 1.0f;
    /**
     * 最小缩放倍数
     */
    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 1) { // [-Infinity,1]
            // Shrink the page the further it is from the center
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

            // Scale the page down (between MIN_SCALE and MAX_SCALE)
            page.setScaleX(scaleFactor);
            // Moves side pages toward the centre by twice the scale in pixels, e.g. 1.8 px at
            // position ±0.5.
            if(position>0){
            	 page.setTranslationX(-scaleFactor*2);
            } else if (position<0) {
            	  page.setTranslationX(scaleFactor*2);
			}
           
            page.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // Pages further away stay at the minimum scale
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);

        }
    }
}
