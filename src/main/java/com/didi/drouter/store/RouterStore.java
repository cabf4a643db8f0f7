package com.didi.drouter.store;

import android.util.Log;

import com.didi.cons.cons.UniversalConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route and service table that the build plugin would generate: services by interface and
 * alias, pages by path, each with the proxy of package com.didi.drouter.a that builds it. Classes
 * are named, not linked, so a target that is not in the build is logged and skipped.
 */
public final class RouterStore {
    private static final String TAG = "DRouter";

    /** One registered service: its alias and the proxy that builds it. */
    public static final class ServiceEntry {
        public final String alias;
        public final String proxy;

        ServiceEntry(String alias, String proxy) {
            this.alias = alias;
            this.proxy = proxy;
        }
    }

    private static final Map<String, List<ServiceEntry>> SERVICES = new HashMap<>();
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        service("com.didi.paysdk_business_base.wxpay.WxPayService", "ALIAS_WXPAY", "com.didi.drouter.a.ag");
        service("com.didi.paysdk_business_base.didipay.DiDiPayService", "ALIAS_DIDIPAY", "com.didi.drouter.a.g");
        service("com.didi.paysdk_business_base.dceppay.DcepPayService", "ALIAS_DCEPPAY", "com.didi.drouter.a.f");
        service("com.didi.paysdk_business_base.launcher.PayLauncher", "ALIAS_QQPAY", "com.didi.drouter.a.o");
        service("com.didi.cons.callback.ConsInitializer", "alias_cashier", "com.didi.drouter.a.n");
        service("com.didi.api.service.CashierInfoService", "", "com.didi.drouter.a.i");
        service("com.didi.api.service.SignService", "", "com.didi.drouter.a.j");
        service("com.didi.api.app.AppInitializer", "", "com.didi.drouter.a.h");
        service("com.didi.paysdk_business_base.hebe.HebePayInter", "ALIAS_HEBEPAY", "com.didi.drouter.a.ai");
        service("com.didi.paysdk_business_base.hebe.FreePwdService", "ALIAS_HEBEPAY", "com.didi.drouter.a.ai");
        service("com.didi.paysdk_business_base.didipay.DiDiPayInter", "ALIAS_DIDIPAY", "com.didi.drouter.a.aj");
        service("com.didi.paysdk_business_base.wxpay.WxPayInter", "ALIAS_WXPAY", "com.didi.drouter.a.ak");
        service("com.didi.paysdk_business_base.qqpay.QqPayInter", "ALIAS_QQPAY", "com.didi.drouter.a.al");
        service("com.didi.paysdk_business_base.alipay.AliPayInter", "ALIAS_ALIPAY", "com.didi.drouter.a.am");
        service("com.didi.paysdk_business_base.yunshanfu.YunShanFuInter", "ALIAS_YUNSHANFU", "com.didi.drouter.a.an");
        service("com.didi.cons.impl.ICashierApplication", "alias_cashier", "com.didi.drouter.a.ao");

        ROUTES.put(UniversalConst.ROUTER_PATH_DISPATCH_ACTIVITY, "com.didi.pay.activity.UniversalDispatchActivity");
        ROUTES.put(UniversalConst.ROUTER_PATH_HUMMER_GENERAL_ACTIVITY, "com.didi.pay.activity.HummerGeneralPayActivity");
        ROUTES.put(UniversalConst.ROUTER_PATH_HUMMER_PREPAY_ACTIVITY, "com.didi.pay.activity.HummerPrepayActivity");
    }

    private RouterStore() {
    }

    private static void service(String type, String alias, String proxy) {
        List<ServiceEntry> entries = SERVICES.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            SERVICES.put(type, entries);
        }
        entries.add(new ServiceEntry(alias, proxy));
    }

    /**
     * The proxies of a service, those under the alias when one is given, in registration order.
     */
    public static List<IRouterProxy> getServiceProxies(Class<?> type, String alias) {
        List<IRouterProxy> result = new ArrayList<>();
        List<ServiceEntry> entries = SERVICES.get(type.getName());
        if (entries == null) {
            return result;
        }
        for (ServiceEntry entry : entries) {
            if (alias == null || alias.isEmpty() || alias.equals(entry.alias)) {
                try {
                    result.add((IRouterProxy) Class.forName(entry.proxy).newInstance());
                } catch (ReflectiveOperationException | LinkageError e) {
                    Log.w(TAG, "service proxy not in the build: " + entry.proxy, e);
                }
            }
        }
        return result;
    }

    /**
     * The page class of a path (its scheme and host left out), or null.
     */
    public static Class<?> getRoute(String path) {
        String name = ROUTES.get(path);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "route target not in the build: " + name, e);
            return null;
        }
    }
}
