package com.teldalia.kt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 联系我们页的二维码：生成并缓存到文件
 */
public class QRCodeUtil {

	private static final int SIZE = 300;

	public static Bitmap CreateQRCode(String content) throws WriterException {
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	public static Drawable bmp2Dra(Bitmap bmp) {
		return bmp == null ? null : new BitmapDrawable(bmp);
	}

	private static File getFile(Context context) {
		return new File(context.getFilesDir(), "qrcode.png");
	}

	public static boolean bmp2File(Context context, Bitmap bmp) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getFile(context));
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (IOException e) {
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap getQRFile(Context context) {
		File file = getFile(context);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}
}
