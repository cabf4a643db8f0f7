/*
 * Shows no layout and only drives the location prompts, finishing itself once they are done. If
 * GPS is on it requests location permission when fine location is missing, otherwise finishes at
 * once; if GPS is off it opens the system location settings and, on return, starts over when GPS
 * is now on or finishes when it is not. It finishes after any permission answer, granted or not,
 * so callers learn the outcome only by checking permission and provider themselves.
 */
package com.garvilix.prism.tool.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

//用于请求开启GPS及定位权限的Activity
public class BlankActivity extends Activity {


    private static final int LOCATION_CODE = 1;

    private LocationManager mLocationManager;
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestLocation();
    }

    //获取权限（如果没有开启权限，会弹出对话框，询问是否开启权限）
    public void requestLocation() {
        //定位服务的类
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //检查GPS是否开启，true:已开启、false:未开启
        boolean ok = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        //如果GPS已经开启
        if (ok) {
            //如果没有获取到权限，则请求获取权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both coarse and fine location although only fine was checked; the
                // answer arrives in onRequestPermissionsResult with request code 1.
                ActivityCompat.requestPermissions(this, LOCATIONGPS, LOCATION_CODE);
            } else {
                //如果已经拥有权限，则关闭activiy
                finish();
            }
        } else {
            // With GPS off, the system location settings screen opens; on return, code 1315 is
            // handled in onActivityResult.
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            startActivityForResult(intent, 1315);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1315) {
            // mLocationManager was set by requestLocation before the settings screen opened, so it
            // is not null here.
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocation();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
            default:
        }
        finish();
    }
}
