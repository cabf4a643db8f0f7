package com.didi.unifylogin.utils.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Phone numbers handed to the system: the customer service line opened in the dialer.
 */
public class CountryCodeUtils {

    private CountryCodeUtils() {
    }

    /** Opens the dialer with the number filled in (ACTION_DIAL needs no call permission). */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneUtils.toNormalPhone(phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
