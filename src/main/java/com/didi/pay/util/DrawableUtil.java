/*
 * Turns an icon string into a Drawable, returning null for a null context, empty input or any
 * failure. A string starting with "data:" is decoded as an inline base64 image. Anything else is
 * looked up as a drawable resource name in the app package, with a prefixed fallback name.
 */
package com.didi.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.didi.payment.base.logger.PayLogger;
import com.didichuxing.security.safecollector.AppInfoUtil;

public class DrawableUtil {

    public static Drawable createDrawable(Context context, String image) {
        if (context == null || TextUtils.isEmpty(image)) {
            return null;
        }

        Drawable drawable = null;
        if (image.startsWith("data:")) {  // 小图标是1张base64编码的图片
            try {
                // Takes the text after the first comma; without a comma this throws, the warning
                // below is logged and null is returned.
                String base64 = image.split(",")[1];
                byte[] bytes = Base64Util.getInstance().decode(base64);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                PayLogger.warn("HummerPay", "DrawableUtil", "convert base64 data to drawable error.");
            }
        } else {   // 小图标是本地drawable
            // Resource names allow only lowercase letters, digits and underscores, so "Card-Visa"
            // becomes "card_visa".
            String iconName = image.replace("-", "_").toLowerCase();
            int icon_id = context.getResources().getIdentifier(iconName, "drawable",
                    AppInfoUtil.getPackageName(context));
            // Retries with the module prefix when the plain name is missing, e.g. "card_visa" then
            // "hummer_pay_card_visa". A name already carrying the prefix is not retried.
            if (icon_id == 0 && !iconName.startsWith("hummer_pay_")) {
                iconName = "hummer_pay_" + iconName;
                icon_id = context.getResources().getIdentifier(iconName, "drawable",
                        AppInfoUtil.getPackageName(context));
            }
            if (icon_id != 0) {  //存在
                drawable = context.getResources().getDrawable(icon_id);
            } else {
                PayLogger.warn("HummerPay", "DrawableUtil", "drawable[" + iconName + "] not found.");
            }
        }
        return drawable;
    }
}
