/*
 * Wraps each loaded bitmap in a Drawable that fills a path with a BitmapShader of that bitmap, so
 * the picture shows only inside the path and corners not in the mask stay square. The radius and
 * mask belong to the displayer and are read on every draw. The drawable paints at the bitmap's own
 * pixel size from the canvas origin, not at getBounds.
 */
package com.talrotec.kyystuapp.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * An image loader displayer that rounds only the corners its 4-bit mask names: 1 top left,
 * 2 top right, 4 bottom left, 8 bottom right (so 3 is the top edge and 15 every corner).
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    private final int cornerRadius;
    private final int corners;

    public FlexibleRoundedBitmapDisplayer(int cornerRadius, int corners) {
        this.cornerRadius = cornerRadius;
        this.corners = corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundedDrawable(bitmap));
    }

    private class RoundedDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int width;
        private final int height;

        RoundedDrawable(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // CLAMP would repeat edge pixels beyond the bitmap, but the path never leaves 0 to
            // width and 0 to height.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        private float radius(int corner) {
            // With mask 5 (1 or 4), top left and bottom left give cornerRadius and the other
            // corners 0.
            return (corners & corner) != 0 ? cornerRadius : 0;
        }

        @Override
        public void draw(Canvas canvas) {
            float tl = radius(CORNER_TOP_LEFT), tr = radius(CORNER_TOP_RIGHT);
            float bl = radius(CORNER_BOTTOM_LEFT), br = radius(CORNER_BOTTOM_RIGHT);
            // A new Path on every draw, built from the current mask and radius.
            Path path = new Path();
            // Radii go as x,y pairs clockwise from top left, so bottom right comes before bottom
            // left; swapping them would round the wrong bottom corner.
            path.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
