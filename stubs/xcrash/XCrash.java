// Stand-in for xCrash, the crash catcher that watches the downloadable browser core's render
// process (a host that is not shipped, see the README). The library is served
// (com.iqiyi.xcrash:xcrash-android-lib), but its caller sets its init parameters under obfuscated
// setter names that do not map onto the served API, so this stand-in keeps them: init makes the
// crash log folder and records the parameters; no crash is caught.
package xcrash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class XCrash {

    private static final String TAG = "XCrash";

    private static volatile a sParameters;

    public static synchronized void init(Context context, a parameters) {
        sParameters = parameters;
        if (parameters.logDir != null) {
            new File(parameters.logDir).mkdirs();
        }
        Log.i(TAG, "crash capture of the browser core is not available; parameters: " + parameters);
    }

    public static a getParameters() {
        return sParameters;
    }

    /**
     * The init parameters, under the caller's setter names: a(String) is the app version,
     * b(String) the folder the crash logs go to; the other setters are kept by name.
     */
    public static class a {

        String appVersion;
        String logDir;
        private final Map<String, Object> settings = new LinkedHashMap<>();

        public a a(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public a b(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public a a(int value) {
            return put("a", value);
        }

        public a b(int value) {
            return put("b", value);
        }

        public a c(int value) {
            return put("c", value);
        }

        public a d(int value) {
            return put("d", value);
        }

        public a e(int value) {
            return put("e", value);
        }

        public a f(int value) {
            return put("f", value);
        }

        public a g(int value) {
            return put("g", value);
        }

        public a h(int value) {
            return put("h", value);
        }

        public a i(int value) {
            return put("i", value);
        }

        public a j(int value) {
            return put("j", value);
        }

        public a a(boolean value) {
            return put("a", value);
        }

        public a b(boolean value) {
            return put("b", value);
        }

        public a c(boolean value) {
            return put("c", value);
        }

        public a d(boolean value) {
            return put("d", value);
        }

        public a e(boolean value) {
            return put("e", value);
        }

        public a f(boolean value) {
            return put("f", value);
        }

        public a g(boolean value) {
            return put("g", value);
        }

        public a h(boolean value) {
            return put("h", value);
        }

        private a put(String setter, Object value) {
            settings.put(setter + "(" + value.getClass().getSimpleName() + ")", value);
            return this;
        }

        @Override
        public String toString() {
            return "appVersion=" + appVersion + ", logDir=" + logDir + ", " + settings;
        }
    }
}
