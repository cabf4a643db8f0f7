/*
 * Deprecated singleton that reads and writes a UUID string through PreferenceProxy. init must run
 * before getDiDiUUID or setDiDiUUID, because both use fields that are set only there.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didi.sdk.util.SingletonHolder;

@Deprecated
public class Preferences {

	public static boolean mLogout = false;
	private static Preferences instance = null;
	private PreferenceProxy mPref;
	private PreferenceEditorProxy mEditor;

	public static Preferences getInstance() {
		return SingletonHolder.getInstance(Preferences.class);
	}

	private Preferences() {

	}

	public void init(Context context) {
		mPref = new PreferenceProxy(context);
		mEditor = mPref.getEditor();
	}

	public String getDiDiUUID() {
		return mPref.getString("didi_uuid", null);
	}

	public void setDiDiUUID(String uuid) {
		mEditor.putString("didi_uuid", uuid);
		mEditor.apply();
	}


}
