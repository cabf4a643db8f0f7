/*
 * Screen for editing the dev settings that DevConfig holds. On creation it seeds defaults from
 * string resources when nothing is configured, then fills five text fields with the stored values.
 * The open and close buttons switch dev rendering on and off. Sync parses the biz content field as
 * a JSON list of strings and writes the layout id, variant info, biz content, tracking list and
 * url back. Edits in the fields are stored only when sync is pressed.
 */
package com.didi.bike.cms.dev;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.didi.bike.cms.R;
import com.didi.bike.utils.JsonUtils;

import java.util.ArrayList;

public class DevelopActivity extends Activity implements View.OnClickListener {

    private EditText urlInput;

    private EditText layoutIdInput;

    private EditText variantInput;

    private EditText bizContentInput;

    private EditText trackingInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults must be stored before the fields are filled below, so a first visit shows them.
        initDefaults();
        setContentView(R.layout.lego_activity_develop_tool);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_sync).setOnClickListener(this);

        urlInput = findViewById(R.id.et_url);
        layoutIdInput = findViewById(R.id.et_layout_id);
        variantInput = findViewById(R.id.et_variant_info);
        bizContentInput = findViewById(R.id.et_biz_content);
        trackingInput = findViewById(R.id.et_tracking_list);

        urlInput.setText(DevConfig.getUrl());
        layoutIdInput.setText(DevConfig.getLayoutId());
        variantInput.setText(DevConfig.getVariantInfo());
        // Biz content is shown as JSON text so the same text can be parsed back into a list on
        // sync.
        bizContentInput.setText(JsonUtils.toJson(DevConfig.getBizContent()));
        trackingInput.setText(DevConfig.getTrackingList());


    }

    private void initDefaults() {
        // Seeds only when the url, layout id, variant info and biz content are all empty. The
        // tracking list is not checked. Because the getters return empties outside debuggable
        // builds, seeding runs on every creation there.
        if (TextUtils.isEmpty(DevConfig.getUrl())
                && TextUtils.isEmpty(DevConfig.getLayoutId())
                && TextUtils.isEmpty(DevConfig.getVariantInfo())
                && DevConfig.getBizContent().isEmpty()) {
            DevConfig.setUrl(getString(R.string.lego_develop_tool_default_url));
            ArrayList<String> bizContent = JsonUtils.parseList(getString(R.string.lego_develop_tool_biz_content), String.class);

            DevConfig.saveConfig(getString(R.string.lego_develop_tool_layoutId),
                    getString(R.string.lego_develop_tool_variant_info),
                    bizContent,
                    getString(R.string.lego_develop_tool_tracking_list));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            DevConfig.setRenderEnabled(false);
        }
        if (v.getId() == R.id.btn_open) {
            DevConfig.setRenderEnabled(true);
        }

        if (v.getId() == R.id.btn_sync) {
            // The field is expected to hold a JSON array of strings. Whatever parseList returns
            // for it is saved as it is.
            String bizToString = bizContentInput.getText().toString();
            ArrayList<String> bizContent = JsonUtils.parseList(bizToString, String.class);
            DevConfig.saveConfig(layoutIdInput.getText().toString(),
                    variantInput.getText().toString(),
                    bizContent,
                    trackingInput.getText().toString());
            DevConfig.setUrl(urlInput.getText().toString());
        }
    }


}
