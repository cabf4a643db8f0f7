/*
 * A one-screen activity that reads an id typed into a text field and, when it is nonempty, turns
 * on the imported config's debug mode with that id as its temporary id and starts the web-view
 * event monitor.
 */
package com.garvilix.prism.tool.test.panel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.garvilix.prism.monitor.touch.WebviewEventHelper;
import com.garvilix.prism.tool.R;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prism_test_activity_test);
        Button btYes = (Button) findViewById(R.id.bt_yes);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etDebugoid = (EditText) findViewById(R.id.et_debugoid);
                String oid = etDebugoid.getText().toString();
                // Empty input leaves the static debug flags untouched, and the activity finishes
                // on every press either way.
                if (!TextUtils.isEmpty(oid)) {
                    OmegaConfig.DEBUG_MODEL = true;
                    OmegaConfig.DEBUG_TEMP_OMEGA_ID = oid;
                    WebviewEventHelper.startMonitor();
                }
                finish();
            }
        });
    }
}
