/*
 * Base screen that hosts a Hummer page inside a fixed layout. onCreate inflates the layout and
 * then builds a HummerManager over its root view. It registers a notify hook that logs each
 * payload and forwards it to the subclass's onNotifyData. It also copies every Intent extra into a
 * map that is handed to the manager through injectData. The same manager is returned as the
 * lifecycle object for the base activity.
 */
package com.didi.payment.hummer.base;

import android.os.Bundle;

import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.view.activity.PayBaseActivity;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.bridge.HummerManager;
import com.didi.payment.hummer.bridge.NotifyCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class UPHMBaseActivity extends PayBaseActivity implements NotifyCallback, HummerDataListener {

    private HummerManager manager;
    private HummerLayout rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogger.info("HummerBase", "UPHMBaseActivity", "create activity");
        // initLayout must run first, because initManager passes rootLayout to the HummerManager
        // constructor, which would otherwise receive null.
        initLayout();
        initManager();
    }

    private void initLayout() {
        setContentView(R.layout.activity_hummer_base);
        rootLayout = findViewById(R.id.activity_hummer_base_root);
    }

    private void initManager() {
        PayLogger.info("HummerBase", "UPHMBaseActivity", "init UPHMManager");
        manager = new HummerManager(this, rootLayout);
        manager.injectNotify(new NotifyCallback() {
            @Override
            public void onNotify(JSONObject object) {
                PayLogger.info("HummerBase", "UPHMBaseActivity", "receive notify data: " + object.toString());
                onNotifyData(object);
            }
        });
        Bundle bundle = getIntent().getExtras();
        // A bundle that is present but empty builds an empty map, and the isEmpty check below
        // skips it, so injectData only ever receives at least one entry.
        if (bundle != null && bundle.keySet() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                params.put(key, bundle.get(key));
            }
            if (!params.isEmpty()) {
                PayLogger.info("HummerBase", "UPHMBaseActivity", "injectData: " + new Gson().toJson(params));
                manager.injectData(params);
            }
        }
    }

    @Override
    public ILifecycle getILifecycle() {
        return manager;
    }
}
