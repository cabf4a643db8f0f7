package com.quavinex.blackhorse.baseservice.vibrate;

import com.quavinex.blackhorse.baseservice.vibrator.VibratorService;

/**
 * The vibration service under its other name; the members are VibratorService's.
 */
public interface VibrateService extends VibratorService {
}
