package com.elvera.obdlib.listener;

import com.elvera.obdlib.bean.CarInfo;

/**
 * Called with the car's VIN and fault codes; the info is null when the device's fault code count
 * doesn't match the codes it sent.
 */
public interface OnCarInfoListener {
    void onCarInfo(CarInfo carInfo);
}
