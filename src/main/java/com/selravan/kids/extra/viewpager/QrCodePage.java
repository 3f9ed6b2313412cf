/*
 * Shows a QR code for a device's IMEI, plus a description and the IMEI as text. createView, run by
 * the superclass constructor, binds the three views, and showConfig then renders a
 * TerminalConfigResult into them.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class QrCodePage extends PagerItem {

	private TextView descView;
	private ImageView qrImageView;
	private TextView imeiView;

	public QrCodePage(Context context) {
		super(context);
	}

	/**
	 * Encodes the text as a 300×300 QR matrix and copies it row by row into an ARGB bitmap. Set
	 * modules become opaque black (0xFF000000), and the rest stay 0, which is fully transparent.
	 */
	private static Bitmap createQrBitmap(String content) throws WriterException {

		MultiFormatWriter writer = new MultiFormatWriter();

		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 300, 300);

		int x = matrix.getWidth();
		int y = matrix.getHeight();
		int[] pixels = new int[x * y];

		for (int i = 0; i < y; i++)
			for (int j = 0; j < x; j++)
				if (matrix.get(j, i))
					pixels[(i * x + j)] = -16777216;

		Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		// A stride of x means each pixel row starts at index i*x, matching the fill loop above.
		bitmap.setPixels(pixels, 0, x, 0, 0, x, y);
		return bitmap;
	}

	public final void showConfig(TerminalConfigResult result) {
		// With a null result no QR image is drawn, the description uses type 0, and the WID label
		// shows nothing after its prefix.
		if (result != null) try {
			Bitmap qrBitmap = createQrBitmap(result.imei);
			BitmapDrawable drawable = new BitmapDrawable(qrBitmap);
			qrImageView.setBackgroundDrawable(drawable);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		String str = "扫描二维码绑定宝贝的"
				+ TerminalUtils.getTypeName(result == null ? 0 : result.machinetype);
		this.descView.setText(str);
		imeiView.setText("WID:" + (result == null ? "" : result.imei));
	}

	@Override
	public final View createView() {
		View v = LayoutInflater.from(this.context).inflate(R.layout.selravan_pager_qrcode, null);
		qrImageView = (ImageView) v.findViewById(R.id.qrcode_iv);
		descView = (TextView) v.findViewById(R.id.desc_tv);
		imeiView = (TextView) v.findViewById(R.id.qrcode_tv);
		return v;
	}
}
