/*
 * Bitmap transforms: grayscale conversion, scaling, rotation, center cropping to an aspect ratio,
 * and several shrinking paths. Every shrinking path ends in compressBitmap, which re-encodes as
 * JPEG at falling quality until the bytes fit about 100 KB. decodeCompressedFile,
 * decodeCompressedUri and compressToLimit first read only the image bounds. They then pick an
 * integer inSampleSize that caps landscape width near 480 or portrait height near 800, decode, and
 * pass the result to compressBitmap.
 */
package com.talrotec.kyystuapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import com.talrotec.kyystuapp.MainApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {
	/**
	 * 把彩色图片变成黑白
	 * 
	 * @param bmpOriginal
	 * @return
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();

		// RGB_565 holds no alpha, so transparent pixels come out opaque, and color depth is
		// reduced.
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		int[] pixels = new int[width * height];

		bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int pixel = pixels[i * width + j];
				// plus red component
				int red = (pixel & 0x00FF0000) >> 16;
				// plus green component
				int green = (pixel & 0x0000FF00) >> 8;
				// plus blue component
				int blue = (pixel & 0x000000FF) >> 0;
				// Weighted luminance. A pure red pixel (255,0,0) gives 0.30*255 = 76.5, truncated
				// to 76, so it becomes the opaque gray 0xFF4C4C4C.
				int component = (int) (0.59 * green + 0.30 * red + 0.11 * blue);
				pixel = 0xff << 24 | (component << 16 | component << 8 | component);
				pixels[i * width + j] = pixel;
			}
		}
		bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
		return bmpGrayscale;
	}

	/**
	 * 按指定宽高缩放图片
	 * 
	 * @param bitmapOrg
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOrg, int newWidth, int newHeight) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();


		Matrix matrix = new Matrix();
		// The two axes scale independently. For example, 200x100 to 100x100 gives factors 0.5 and
		// 1.0, which squashes the width.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 强制转为矩形,有可能变形；
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}
	
	
	/**
	 * 按指定宽度等比缩放图片
	 * 
	 * @param bitmapOrg
	 * @param newWidth
	 * @return
	 */
	public static Bitmap scaleBitmapByWidth(Bitmap bitmapOrg, int newWidth) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();


		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		// One factor for both axes keeps the aspect ratio: 400x300 scaled to width 200 gives 0.5
		// and a 200x150 result.
		matrix.postScale(scaleWidth, scaleWidth);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	public static Bitmap rotateBitmap(Bitmap bitmapOrg, int degree) {
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap sizes the output to the bounding box of the rotated image, so 90 degrees
		// swaps width and height.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * 压缩图片
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// 质量压缩方法，其中100表示不压缩，把压缩后的数据存到baos中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 90;
		// Integer KB division means the loop continues while the JPEG is at least 101 KB. Quality
		// steps 90, 80 down to 0, so there are at most eleven encodings, and the quality-0 result
		// is kept even if still larger.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩，质量最低到0
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Only quality drops: the decoded bitmap keeps the same pixel dimensions, and JPEG carries
		// no alpha.
		Bitmap smallBitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return smallBitmap;
	}

	/**
	 * 按采样率解码文件并压缩图片
	 * @param path
	 * @return
	 */
	public static Bitmap decodeCompressedFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);// 只读取尺寸，不生成位图
		opts.inJustDecodeBounds = false;
		// 横图宽度不超过480，竖图高度不超过800
		//先获取原始数据 按实际数值缩放，此处要配合 opts.inJustDecodeBounds = true;
		int sampleRate = 1;
		// Square images match neither branch and are decoded at full size.
		if (opts.outWidth > opts.outHeight
				&& opts.outWidth > 480) {
			// Truncating division: a 1500-wide landscape image gives 3, but 900 wide gives 1, so
			// width must reach 960 before any downsampling happens. The decoder then rounds the
			// value down to a power of two.
			sampleRate = (int) (opts.outWidth / 480.0F);
		} else if (opts.outWidth < opts.outHeight 
				&& opts.outHeight > 800) {
			sampleRate = (int) (opts.outHeight / 800.0F);
		}
		opts.inSampleSize = sampleRate > 0?sampleRate:1;
		Bitmap decodeFile = BitmapFactory.decodeFile(path, opts);  

		Bitmap bitmap = BitmapUtils.compressBitmap(decodeFile);
		return bitmap;
	}

	/**
	 * 按采样率解码Uri并压缩图片
	 * @param uri
	 * @return
	 */
	public static Bitmap decodeCompressedUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream boundsStream = MainApplication.getInstance().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(boundsStream, null, opts);// 只读取尺寸，不生成位图
			boundsStream.close();
			opts.inJustDecodeBounds = false;
			// 横图宽度不超过480，竖图高度不超过800
			//先获取原始数据 按实际数值缩放，此处要配合 opts.inJustDecodeBounds = true;
			int sampleRate = 1;
			if (opts.outWidth > opts.outHeight
					&& opts.outWidth > 480) {
				sampleRate = (int) (opts.outWidth / 480.0F);
			} else if (opts.outWidth < opts.outHeight 
					&& opts.outHeight > 800) {
				sampleRate = (int) (opts.outHeight / 800.0F);
			}
			opts.inSampleSize = sampleRate > 0?sampleRate:1;
			// The Uri is opened a second time because the bounds pass consumed the first stream.
			InputStream imageStream = MainApplication.getInstance().getContentResolver().openInputStream(uri);
			Bitmap decodeFile = BitmapFactory.decodeStream(imageStream, null, opts);
			imageStream.close();
	
			bitmap = BitmapUtils.compressBitmap(decodeFile);
		} catch (Exception ex) {
			// Any failure, such as an unreadable Uri, is printed and the method returns null.
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 先做质量压缩，再按采样率解码并压缩图片
	 * @param bitmap
	 * @return
	 */
	public static Bitmap compressToLimit(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// 质量压缩到100%
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// 如果大于1M，再进一步压缩
		if (baos.toByteArray().length / 1024 > 1024 * 1) {

			// Above 1 MB at quality 100 (at least 1025 KB by integer division), the image is
			// re-encoded once at quality 50.
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream byteStream = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(byteStream, null, opts);// 只读取尺寸，不生成位图
		opts.inJustDecodeBounds = false;
		// 横图宽度不超过480，竖图高度不超过800
		//先获取原始数据 按实际数值缩放，此处要配合 opts.inJustDecodeBounds = true;
		int sampleRate = 1;
		if (opts.outWidth > opts.outHeight
				&& opts.outWidth > 480) {
			sampleRate = (int) (opts.outWidth / 480.0F);
		} else if (opts.outWidth < opts.outHeight 
				&& opts.outHeight > 800) {
			sampleRate = (int) (opts.outHeight / 800.0F);
		}
		opts.inSampleSize = sampleRate > 0?sampleRate:1; 

		// The bounds pass read the first stream to its end, so the real decode needs a fresh
		// stream over the same bytes.
		byteStream = new ByteArrayInputStream(baos.toByteArray());

		// 把数据生成图片
		Bitmap decodeStream = BitmapFactory.decodeStream(byteStream, null,opts);  
		bitmap = BitmapUtils.compressBitmap(decodeStream);
		return bitmap;
	}

	/*
	 * 灰度显示方式
	 */
	public static final Bitmap desaturate(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		// Saturation 0 removes color through a color matrix. The ARGB_8888 target keeps the source
		// alpha, unlike toGrayscale.
		cm.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
	
	
	public static Bitmap cropToRatio(Bitmap bitmap, float ratio) {
		Bitmap bmRet = null;
		// do-while(false) acts as a block that break can leave early, returning null for a null
		// bitmap or a non-positive ratio.
		do {
			if (bitmap == null || ratio <=0) {
				break;
			}
			float widthOrg = bitmap.getWidth() ;
			float heightOrg = bitmap.getHeight() ;
			// ratio is height over width. A 1000x500 image (width x height) with ratio 1 has
			// localScale 0.5 and takes the else branch. It yields a 500x500 crop offset 250 pixels
			// from the left.
			float localScale = heightOrg / widthOrg;
			float scaledWidth;
			float scaledHeight;
			// 按高宽比从中间裁剪
			if (localScale >= ratio) {
				scaledWidth = widthOrg;
				scaledHeight = ratio * widthOrg;
			} else {
				scaledHeight = heightOrg;
				scaledWidth = heightOrg / ratio ;
			}
			
			int scaledW = (int)scaledWidth;
			int scaledH = (int)scaledHeight;
			int xCrop = (bitmap.getWidth() - scaledW) / 2 ;
			int yCrop = (bitmap.getHeight() - scaledH) / 2 ;
			AppLogger.logInfo("scaledWidth:"+scaledW+", scaledHeight:"+scaledH+", widthOrg:"+widthOrg+", heightOrg:"+heightOrg+", localScale:"+localScale);
			try {
				// If bitmap creation throws, the error is printed and null is returned.
				bmRet = Bitmap.createBitmap(bitmap, xCrop, yCrop, scaledW, scaledH);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} while (false);
		return bmRet;
	}
}
