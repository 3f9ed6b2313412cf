package com.fenletro.app.zxing.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;

/**
 * 扫码识别的格式：一维码、商品码、二维码
 */
final class DecodeFormats {
	static final List<BarcodeFormat> productFormats = Arrays.asList(BarcodeFormat.UPC_A,
			BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);
	static final List<BarcodeFormat> oneDFormats = Arrays.asList(BarcodeFormat.CODE_39,
			BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF);
	static final List<BarcodeFormat> qrFormats = Arrays.asList(BarcodeFormat.QR_CODE);
}
