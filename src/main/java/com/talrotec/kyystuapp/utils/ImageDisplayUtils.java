/*
 * Wraps the Universal Image Loader singleton with four preset DisplayImageOptions used by the
 * display methods. Every preset shows R.drawable.default_img while loading, for an empty URI and
 * on failure, caches in memory and on disk, and decodes to RGB_565; the rounded presets differ
 * only in the FlexibleRoundedBitmapDisplayer arguments. Two methods add a listener that
 * post-processes the bitmap once loading completes. All calls go through
 * ImageLoader.getInstance(), so they rely on that singleton having been configured.
 */
package com.talrotec.kyystuapp.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.widget.FlexibleRoundedBitmapDisplayer;
import com.talrotec.kyystuapp.utils.DisplayUtils;
import com.talrotec.kyystuapp.xuebayi.R;

/**
 * 图片显示工具。
 * 
 */
public class ImageDisplayUtils {

    /**
     * Plain preset: the loaded bitmap is shown unchanged.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img) // resource
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .build();

    /**
     * The later displayer call is the one the built options use, so the rounded displayer replaces
     * the simple one; here it gets 12 dp converted to pixels and 5.
     */
    private static DisplayImageOptions roundedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img) // resource
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .displayer(new FlexibleRoundedBitmapDisplayer(DisplayUtils.getInstance().dpToPx(12), 5))
            .build();

    /**
     * Same as roundedOptions with 12 dp but 3 as the second argument.
     */
    private static DisplayImageOptions smallRoundedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img) // resource
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .displayer(new FlexibleRoundedBitmapDisplayer(DisplayUtils.getInstance().dpToPx(12), 3))
            .build();

    /**
     * Uses 5 dp and 15; like the other presets, the dp-to-pixel conversion is done once when the
     * class loads.
     */
    private static DisplayImageOptions largeRoundedOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img) // resource
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
            .displayer(new FlexibleRoundedBitmapDisplayer(DisplayUtils.getInstance().dpToPx(5), 15))
            .build();

    /**
     * Blocks the calling thread until the image is loaded and decoded with the plain preset.
     */
    public static Bitmap loadBitmap(String imgPath) {
        return ImageLoader.getInstance().loadImageSync(imgPath, defaultOptions);
    }

    /**
     * 显示图片
     * @param imgPath
     * @param mImageView
     */
    public static void displayImage(String imgPath, ImageView mImageView) {
        // No listener is passed, so the loader's own display of the bitmap or placeholder is the
        // whole result.
        ImageLoader.getInstance().displayImage(imgPath, mImageView, defaultOptions, null);
    }

    /**
     * 显示圆角的图片
     * @param imgPath
     * @param mImageView
     */
    public static void displayRoundedImage(String imgPath, ImageView mImageView) {
        ImageLoader.getInstance().displayImage(imgPath, mImageView, roundedOptions, null);
    }

    public static void displaySmallRoundedImage(String imgPath, ImageView mImageView) {
        ImageLoader.getInstance().displayImage(imgPath, mImageView, smallRoundedOptions, null);
    }

    public static void displayLargeRoundedImage(String imgPath, ImageView mImageView) {
        ImageLoader.getInstance().displayImage(imgPath, mImageView, largeRoundedOptions, null);
    }

    /**
     * 显示图片，若加载不出图片则显示默认
     * @param imgPath
     * @param mImageView
     */
    public static void displayImageWithDefault(String imgPath, final ImageView mImageView) {

        // The listener sets the bitmap again on completion, or the default drawable if the bitmap
        // is null, then calls AppUtils.finishImageLoad; on failure only the preset's fail drawable
        // is shown.
        ImageLoader.getInstance().displayImage(imgPath, mImageView, defaultOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView,
                                        Bitmap loadedImage) {

                // The cast holds because the view passed to displayImage above is an ImageView.
                ImageView imgTarget = (ImageView) imageView;
                if (loadedImage != null) {
                    imgTarget.setImageBitmap(loadedImage);
                } else {
                    imgTarget.setImageResource(R.drawable.default_img);
                }
                // Runs after either branch, so it sees the image or the default drawable already
                // set.
                AppUtils.finishImageLoad(imgTarget);
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView,
                                          com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }


    /**
     * 显示图片，按视图的高宽比裁剪后显示
     * @param imgPath
     * @param mImageView
     */
    public static void displayScaledImage(String imgPath, final ImageView mImageView) {

        ImageLoader.getInstance().displayImage(imgPath, mImageView, defaultOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View imageView) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View imageView,
                          Bitmap loadedImage) {

                ImageView imgTarget = (ImageView) imageView;
                // Ratio is height over width: a view 300 pixels high and 600 wide gives 0.5, which
                // cropToRatio uses to trim the bitmap to that shape.
                float fh = (float) imgTarget.getHeight() / (float) imgTarget.getWidth();
                // A view not yet laid out has height 0, so the ratio is 0 and the loader's
                // uncropped bitmap stays in place.
                if (fh > 0) {
                    // The cropped bitmap replaces the one the loader already displayed.
                    loadedImage = BitmapUtils.cropToRatio(loadedImage, fh);
                    imgTarget.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View imageView,
                          com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View imageView) {
            }
        });
    }



}
