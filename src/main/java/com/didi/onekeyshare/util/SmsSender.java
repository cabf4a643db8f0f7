/*
 * Opens the system SMS composer addressed to recipient with body prefilled.
 */
package com.didi.onekeyshare.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class SmsSender {

    public static void sendSms(Context context, String recipient, String body) {
        try{
            // An empty recipient gives "smsto:", opening the composer without a number.
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipient));
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
        } catch(Exception e) {
            // Any failure, such as no app handling the intent, is logged and swallowed.
            Log.d("sendSMS Exception","--->>>"+e.getMessage());
        }

    }

}
