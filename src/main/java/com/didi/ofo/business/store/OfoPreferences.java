/*
 * Wraps one private SharedPreferences file for small ofo UI flags and values: whether two prompts
 * have been shown, the order number of a route record and a business area number. Each setter
 * writes one key and applies it asynchronously, and each getter supplies a default when the key is
 * absent.
 */
package com.didi.ofo.business.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.app.DIDIApplication;

public class OfoPreferences {

	/**
	 * Created lazily on first getInstance and kept for the life of the process.
	 */
	private static OfoPreferences instance;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static OfoPreferences getInstance() {
		if (instance == null) {
			instance = new OfoPreferences();
		}
		return instance;
	}

	/**
	 * A single editor is created here and reused by every setter, so each apply commits whatever
	 * that editor holds at the time.
	 */
	private OfoPreferences() {
		preferences = DIDIApplication.getInstance().getSharedPreferences("didiofo_preferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
		editor.apply();
	}

    public void setFormPopTextShown(boolean isShown) {
        editor.putBoolean("ofo_form_pop_text_shown", isShown).apply();
    }

    public boolean isFormPopTextShown() {
        return preferences.getBoolean("ofo_form_pop_text_shown", false);
    }

    public void setRouteRecordOrderNo(String orderNo) {
        editor.putString("ofo_route_record_order_no", orderNo).apply();
    }

    public String getRouteRecordOrderNo() {
        // Returns an empty string, not null, when no order number has been saved.
        return preferences.getString("ofo_route_record_order_no", "");
    }

    public void setBusinessDbArea(int area) {
        editor.putInt("ofo_business_db_area", area).apply();
    }

    /**
     * Reads 0 until setBusinessDbArea has stored a value.
     */
    public int getBusinessDbArea() {
        return preferences.getInt("ofo_business_db_area", 0);
    }

    public void setFoundSmartBicycleDialogShown(boolean isShown) {
        editor.putBoolean("ofo_found_smart_bicycle_dialog_shown", isShown).apply();
    }

    public boolean isFoundSmartBicycleDialogShown() {
        return preferences.getBoolean("ofo_found_smart_bicycle_dialog_shown", false);
    }
}
