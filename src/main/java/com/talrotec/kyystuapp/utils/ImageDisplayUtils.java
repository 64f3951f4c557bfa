package com.talrotec.kyystuapp.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.c_2;
import com.f.a.b.d_2;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.widget.FlexibleRoundedBitmapDisplayer;
import com.talrotec.kyystuapp.widget.guide.ScreenUtils;
import com.talrotec.kyystuapp.xuebayi.R;

/**
 * 图片显示工具。
 * 
 */
public class ImageDisplayUtils {

    /**
     * Built once during class initialisation and shared by every call. All three drawable
     * arguments are default_img. RGB_565 stores 2 bytes per pixel with no alpha, half the size of
     * ARGB_8888.
     */
    private static c_2 defaultOptions = new c_2.a_2()
            .b(R.drawable.default_img) // resource
            .c(R.drawable.default_img)
            .d(R.drawable.default_img)
            .b(true)
            .d(true)
            .a(Bitmap.Config.RGB_565)
            .a(new com.f.a.b.c.e())
            .d();

    /**
     * Same settings as defaultOptions plus a FlexibleRoundedBitmapDisplayer. Its first argument is
     * 12 dp converted to pixels through MainApplication.getInstance() at class initialisation. The
     * variants below differ only in these two arguments: 12 dp with 3, and 5 dp with 15.
     */
    private static c_2 roundedOptions = new c_2.a_2()
            .b(R.drawable.default_img) // resource
            .c(R.drawable.default_img)
            .d(R.drawable.default_img)
            .b(true)
            .d(true)
            .a(Bitmap.Config.RGB_565)
            .a(new com.f.a.b.c.e())
            .a(new FlexibleRoundedBitmapDisplayer(ScreenUtils.dpToPx(MainApplication.getInstance(), 12), 5))
            .d();

    private static c_2 smallRoundedOptions = new c_2.a_2()
            .b(R.drawable.default_img) // resource
            .c(R.drawable.default_img)
            .d(R.drawable.default_img)
            .b(true)
            .d(true)
            .a(Bitmap.Config.RGB_565)
            .a(new com.f.a.b.c.e())
            .a(new FlexibleRoundedBitmapDisplayer(ScreenUtils.dpToPx(MainApplication.getInstance(), 12), 3))
            .d();

    private static c_2 largeRoundedOptions = new c_2.a_2()
            .b(R.drawable.default_img) // resource
            .c(R.drawable.default_img)
            .d(R.drawable.default_img)
            .b(true)
            .d(true)
            .a(Bitmap.Config.RGB_565)
            .a(new com.f.a.b.c.e())
            .a(new FlexibleRoundedBitmapDisplayer(ScreenUtils.dpToPx(MainApplication.getInstance(), 5), 15))
            .d();

    public static Bitmap loadBitmap(String imgPath) {
        return d_2.a().a(imgPath, defaultOptions);
    }

    /**
     * 显示图片
     * @param imgPath
     * @param mImageView
     */
    public static void displayImage(String imgPath, ImageView mImageView) {
        d_2.a().a(imgPath, mImageView, defaultOptions, null);
    }

    /**
     * 显示圆角的图片
     * @param imgPath
     * @param mImageView
     */
    public static void displayRoundedImage(String imgPath, ImageView mImageView) {
        d_2.a().a(imgPath, mImageView, roundedOptions, null);
    }

    public static void displaySmallRoundedImage(String imgPath, ImageView mImageView) {
        d_2.a().a(imgPath, mImageView, smallRoundedOptions, null);
    }

    public static void displayLargeRoundedImage(String imgPath, ImageView mImageView) {
        d_2.a().a(imgPath, mImageView, largeRoundedOptions, null);
    }

    /**
     * 显示图片，若加载不出图片则显示默认
     * @param imgPath
     * @param mImageView
     */
    public static void displayImageWithDefault(String imgPath, final ImageView mImageView) {

        // The callback that receives the Bitmap sets it itself and falls back to default_img when
        // it is null. It calls AppUtils.finishImageLoad in both cases. The other callbacks do
        // nothing.
        d_2.a().a(imgPath, mImageView, defaultOptions, new com.f.a.b.f.a_2() {
            @Override
            public void a(String imageUri, View imageView) {
            }

            @Override
            public void a(String imageUri, View imageView,
                                        Bitmap loadedImage) {

                ImageView imgTarget = (ImageView) imageView;
                if (loadedImage != null) {
                    imgTarget.setImageBitmap(loadedImage);
                } else {
                    imgTarget.setImageResource(R.drawable.default_img);
                }
                AppUtils.finishImageLoad(imgTarget);
            }

            @Override
            public void a(String imageUri, View imageView,
                                          com.f.a.b.a.b_2 failReason) {
            }

            @Override
            public void b(String imageUri, View imageView) {
            }
        });
    }


    /**
     * 显示图片，按视图的高宽比裁剪后显示
     * @param imgPath
     * @param mImageView
     */
    public static void displayScaledImage(String imgPath, final ImageView mImageView) {

        d_2.a().a(imgPath, mImageView, defaultOptions, new com.f.a.b.f.a_2() {
            @Override
            public void a(String imageUri, View imageView) {
            }

            @Override
            public void a(String imageUri, View imageView,
                          Bitmap loadedImage) {

                ImageView imgTarget = (ImageView) imageView;
                // Height over width of the view: a 400-wide, 300-high view gives 0.75. A view with
                // zero height gives 0, and a 0 by 0 view gives NaN; both fail the test, so the
                // bitmap is left uncropped.
                float fh = (float) imgTarget.getHeight() / (float) imgTarget.getWidth();
                if (fh > 0) {
                    loadedImage = BitmapUtils.cropToRatio(loadedImage, fh);
                    imgTarget.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void a(String imageUri, View imageView,
                          com.f.a.b.a.b_2 failReason) {
            }

            @Override
            public void b(String imageUri, View imageView) {
            }
        });
    }



}
