// Stand-in for the secure keyboard vendor's licence check. The licence format is the vendor's and
// is not rebuilt, so verify always refuses: every licence-gated result of DalreLiaEdit stays null.
package cn.dalrelia;

import android.content.Context;

public final class DalreLiaVerify {

    private static final DalreLiaVerify INSTANCE = new DalreLiaVerify();

    private String license;

    private DalreLiaVerify() {
    }

    public static DalreLiaVerify getInstance() {
        return INSTANCE;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Always false: no licence can be checked here.
     */
    public boolean verify(Context context) {
        return false;
    }
}
