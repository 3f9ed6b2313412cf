/*
 * Looks up the display name of the contact whose phone number matches, through the contacts
 * phone-lookup URI.
 */
package com.selravan.kids.extra;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class ContactUtils {

	public static String getContactName(Context context, String callNumber) {
		String callName = "";
		// A null or empty number returns the empty string without a query.
		if (TextUtils.isEmpty(callNumber)) {
			return callName;
		}
		Uri phoneLookupUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(callNumber));
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(phoneLookupUri, new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null,
				null, null);
		if (cursor == null) {
			return callName;
		}
		// The loop runs at most once: it takes the name from the first row, or keeps the empty
		// string when there are no rows.
		while (cursor.moveToFirst()) {
			callName = cursor
					.getString(0);
			break;
		}
		cursor.close();
		cursor = null;
		return callName;
	}
}
