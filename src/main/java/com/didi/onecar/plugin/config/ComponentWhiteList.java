/*
 * Holds a fixed, process-wide table of component configs that are always open, keyed by component
 * type. getComponentByType looks a type up in that table. The single instance is built when the
 * Factory holder class is first loaded, which fills the table once. No method changes the table
 * afterwards.
 */
package com.didi.onecar.plugin.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：
 * <p>
 * 组件白名单
 */
public class ComponentWhiteList {

    private Map<String, ComponentConfig> mGlobal;

    public static ComponentWhiteList getInstance() {
        return Factory.sWhite;
    }

    private ComponentWhiteList() {
        mGlobal = new HashMap<String, ComponentConfig>();

        createGlobalWhiteList();
    }

    /**
     * All three entries are open. For "right_count" the name equals the type, while the other two
     * append "_common" to theirs.
     */
    private void createGlobalWhiteList() {
        ComponentConfig orderSvc = new ComponentConfig();
        orderSvc.open = true;
        orderSvc.type = "order_svc";
        orderSvc.name = "order_svc_common";
        mGlobal.put("order_svc", orderSvc);

        ComponentConfig regionalPassenger = new ComponentConfig();
        regionalPassenger.open = true;
        regionalPassenger.type = "regional_passenger";
        regionalPassenger.name = "regional_passenger_common";
        mGlobal.put("regional_passenger", regionalPassenger);

        ComponentConfig rightCount = new ComponentConfig();
        rightCount.open = true;
        rightCount.type = "right_count";
        rightCount.name = "right_count";
        mGlobal.put("right_count", rightCount);
    }

    public ComponentConfig getComponentByType(String componentType) {
        // Returns null for any type outside the three built-in entries.
        return mGlobal.containsKey(componentType) ? mGlobal.get(componentType) : null;
    }

    /**
     * Holder class: JVM class initialization creates the instance on the first getInstance call,
     * and does so only once even across threads.
     */
    private static final class Factory {
        private static ComponentWhiteList sWhite = new ComponentWhiteList();
    }
}
