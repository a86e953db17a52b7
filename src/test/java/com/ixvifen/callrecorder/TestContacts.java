/*
 * Answers contact lookups once install registers it under the contacts authority, which must
 * happen before any lookup runs. A lookup for NUMBER gets one row; any other number gets an empty
 * cursor.
 */
package com.ixvifen.callrecorder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

/**
 * The tests' own contacts provider in place of the phone's: answers PhoneLookup for one contact,
 * "Alice" at 5551234 with a photo.
 */
public class TestContacts extends ContentProvider {
	public static final String NUMBER = "5551234";
	public static final String NAME = "Alice";
	public static final String PHOTO = "content://com.android.contacts/contacts/1/photo";

	public static void install() {
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	/**
	 * The cursor has exactly the requested columns; each DISPLAY_NAME column gets NAME and every
	 * other column gets PHOTO. A filter URI ending in another number yields no rows, so
	 * moveToFirst fails and Constants.lookupContact returns null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if (NUMBER.equals(uri.getLastPathSegment())) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = projection[i].equals(PhoneLookup.DISPLAY_NAME) ? NAME : PHOTO;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
