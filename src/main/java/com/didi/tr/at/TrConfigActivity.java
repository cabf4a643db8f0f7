/*
 * A settings screen that stores the test tool's options in the SharedPreferences file "tr_config".
 * It stores a host under "host", the record flag behind the show_window switch under "record", and
 * the HTTP validation flag under "validate". The static readers let other code read these values
 * without an instance; the private writers are used only by this screen's listeners. A radio group
 * picks a preset host, which is saved at once, or "self". Choosing self reveals a text field, and
 * its value is saved only when confirm is clicked.
 */
package com.didi.tr.at;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.didi.es.tr_all.R;
import com.didi.tr.common.TrConfig;
import com.didiglobal.booster.instrument.ShadowToast;

public class TrConfigActivity extends Activity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Shared by every reader and writer below.
     */
    public static final String CACHE_FILE_NAME = "tr_config";
    public static final String SOURCE_KEY = "key_source";
    private Button confirmButton;
    private EditText hostAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tr_config);
        confirmButton = findViewById(R.id.confirm);
        hostAddress = findViewById(R.id.host);
        confirmButton.setOnClickListener(this);

        // getHost falls back to TrConfig.ONLINE when no host has been saved.
        String address = getHost(getApplicationContext());
        if (!TextUtils.isEmpty(address)){
            hostAddress.setText(address);
        }
        boolean showWindow = behaviorDetection(getApplicationContext());
        boolean validate = validateHttp(getApplicationContext());
        Switch swShow = findViewById(R.id.show_window);
        Switch swValidate = findViewById(R.id.validate_http);
        // Listeners are attached before setChecked. A switch going from its unchecked default to
        // true therefore calls onCheckedChanged and writes the same value back; setting false on
        // an unchecked switch fires nothing.
        swShow.setOnCheckedChangeListener(this);
        swValidate.setOnCheckedChangeListener(this);
        swShow.setChecked(showWindow);
        swValidate.setChecked(validate);

        RadioGroup group = findViewById(R.id.env_id);
        // The listener is set before check, so restoring a preset here saves that host again and
        // hides the custom field, while restoring self shows the field.
        group.setOnCheckedChangeListener(this);
        if (TrConfig.TEST.equals(address)){
            group.check(R.id.test);
        } else if (TrConfig.DEV.equals(address)){
            group.check(R.id.dev);
        } else if (TrConfig.ONLINE.equals(address)){
            group.check(R.id.online);
        } else {
            // Any saved host that matches none of the presets is shown as a custom host.
            group.check(R.id.self);
        }
    }

    public static String getHost(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        return sp.getString("host", TrConfig.ONLINE);
    }

    private void saveHost(String host) {
        SharedPreferences sp = getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("host", host);
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        edit.apply();
    }

    /**
     * Reads the "record" flag that the show_window switch controls; it is false when unset.
     */
    public static boolean behaviorDetection(Context context){
        SharedPreferences sp = context.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        return sp.getBoolean("record", false);
    }

    private void saveShowWindow(boolean show){
        SharedPreferences sp = getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("record", show);
        edit.apply();
    }

    public static boolean validateHttp(Context context){
        SharedPreferences sp = context.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        return sp.getBoolean("validate", false);
    }

    private void saveValidateHttp(boolean validate){
        SharedPreferences sp = getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("validate", validate);
        edit.apply();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.show_window) {
            saveShowWindow(isChecked);
        } else if (buttonView.getId() == R.id.validate_http) {
            saveValidateHttp(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Self only reveals the input; nothing is stored until confirm is clicked. Any id other
        // than dev or test, in the else branch below, saves ONLINE.
        if (checkedId == R.id.self) {
            confirmButton.setVisibility(View.VISIBLE);
            hostAddress.setVisibility(View.VISIBLE);

        } else {
            String host;
            if (checkedId == R.id.dev) {
                host = TrConfig.DEV;
            } else if (checkedId == R.id.test){
                host = TrConfig.TEST;
            } else {
                host = TrConfig.ONLINE;
            }
            saveHost(host);
            confirmButton.setVisibility(View.GONE);
            hostAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm){
            String address = hostAddress.getText().toString();
            // Empty input keeps the previously saved host. On success the toast asks the user to
            // restart the app.
            if (!TextUtils.isEmpty(address)){
                saveHost(address);
                ShadowToast.show(Toast.makeText(TrConfigActivity.this, "设置成功，请重启APP", Toast.LENGTH_LONG));
            } else {
                ShadowToast.show(Toast.makeText(TrConfigActivity.this, "Host不能为空", Toast.LENGTH_LONG));
            }
        }
    }

}
