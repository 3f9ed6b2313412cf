/*
 * Input filter that rejects an edit when the existing text plus the inserted text would exceed 12
 * bytes in GB18030.
 */
package com.selravan.kids.extra.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public final class ByteLengthInputFilter implements InputFilter {
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			// Example: four CJK characters take 8 bytes, so inserting three more (6 bytes) gives
			// 14 and the insertion is dropped.
			if (dest.toString().getBytes("GB18030").length
					+ source.toString().getBytes("GB18030").length > 12) {
				source = "";
			} else if ((source.length() <= 0) && (dend - dstart > 0)) {
				// A deletion (an empty source over a non-empty range) returns an empty sequence,
				// which lets the removal go through.
				source = dest.subSequence(dstart, dstart);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return source;
	}
}
