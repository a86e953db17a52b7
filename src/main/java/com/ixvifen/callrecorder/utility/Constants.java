package com.ixvifen.callrecorder.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.Locale;

/**
 * Helpers shared by the player, the lists and their adapters.
 */
public class Constants {

	/**
	 * Milliseconds as "minutes:seconds", both two digits.
	 */
	public static String getTime(int ms) {
		// Integer division drops part seconds: 65999 ms is 65 s, shown 01:05. Minutes are not
		// capped, so 3600000 ms shows 60:00.
		int seconds = ms / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * The contact's display name for the number, or null when the number is no contact.
	 */
	public static String getContactName(Context context, String number) {
		return lookupContact(context, number, PhoneLookup.DISPLAY_NAME);
	}

	/**
	 * One PhoneLookup column of the contact with this number, or null when there is none.
	 */
	public static String lookupContact(Context context, String number, String column) {
		// Encoding keeps the number one path segment, so characters such as # or / stay part of
		// it.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
		String value = null;
		// The resolver may give null; only the first matching contact counts.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}
}
