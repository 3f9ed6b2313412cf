package com.wk.parents.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片压缩
 */
public class ImageCacheUtil {

	/**
	 * 按最长边maxSize缩小图片; 图片来自文件路径path、字节data或uri(依次取第一个不为空的)
	 * 
	 * @param square
	 *            为true时从中间截取成正方形
	 * @return 读取失败时返回null
	 */
	public static Bitmap getResizedBitmap(String path, byte[] data, Context context,
			Uri uri, int maxSize, boolean square) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(path, data, context, uri, options);
			int longest = Math.max(options.outWidth, options.outHeight);
			if (longest <= 0) {
				return null;
			}
			options.inSampleSize = 1;
			while (longest / (options.inSampleSize * 2) >= maxSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(path, data, context, uri, options);
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (square) {
				int side = Math.min(width, height);
				bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
				width = height = side;
			}
			float scale = Math.min(1f, (float) maxSize / Math.max(width, height));
			if (scale < 1f) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale),
						Math.round(height * scale), true);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String path, byte[] data, Context context, Uri uri,
			BitmapFactory.Options options) throws Exception {
		if (path != null) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
