/*
 * Lists the device's sensors as a map from sensor type to sensor name.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUtils {

    public static Map<Integer,String> getSensorInfo(Context context) {
        Map<Integer,String> tmpMap = new HashMap<>();
        // Any failure returns what was collected so far, possibly an empty map, instead of
        // throwing.
        try {
            SensorManager mgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (mgr != null) {
                List<Sensor> sensors = mgr.getSensorList(Sensor.TYPE_ALL);
                for (Sensor sensor : sensors) {
                    // Keyed by type, so when two sensors share a type the later one's name
                    // replaces the earlier.
                    tmpMap.put(sensor.getType(), sensor.getName());
                }
            }
        } catch (Throwable e){

        }

        return tmpMap;
    }

}
