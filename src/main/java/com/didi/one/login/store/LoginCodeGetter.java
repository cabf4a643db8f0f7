package com.didi.one.login.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS provider while a code page is open and hands the code of the newest message to
 * the page. Without the permission to read SMS it finds nothing.
 */
public class LoginCodeGetter extends android.database.ContentObserver {

    /** Told with the code found in a new message. */
    public interface Callback {
        void onCodeFound(String code);
    }

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    /** A verification code: four to six digits standing alone. */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;
    private final Callback callback;
    private String lastCode;

    public LoginCodeGetter(Handler handler, Context context, Callback callback) {
        super(handler);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        String code = readNewestCode();
        if (code != null && !code.equals(lastCode) && callback != null) {
            lastCode = code;
            callback.onCodeFound(code);
        }
    }

    private String readNewestCode() {
        if (context == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(INBOX, new String[]{"body"}, null, null, "date DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String body = cursor.getString(0);
            if (body == null) {
                return null;
            }
            Matcher matcher = CODE.matcher(body);
            return matcher.find() ? matcher.group(1) : null;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
