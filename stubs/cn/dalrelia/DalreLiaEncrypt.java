// Replacement for the secure keyboard vendor's screen guard: marks the window secure so that it
// cannot be captured.
package cn.dalrelia;

import android.app.Activity;
import android.view.WindowManager;

public final class DalreLiaEncrypt {

    private DalreLiaEncrypt() {
    }

    public static void antiScreenShot(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
