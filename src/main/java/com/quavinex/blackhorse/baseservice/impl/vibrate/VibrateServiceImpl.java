package com.quavinex.blackhorse.baseservice.impl.vibrate;

import com.quavinex.blackhorse.baseservice.impl.vibrator.VibratorServiceImpl;
import com.quavinex.blackhorse.baseservice.vibrate.VibrateService;

/**
 * VibrateService on the system vibrator, as VibratorServiceImpl is.
 */
public class VibrateServiceImpl extends VibratorServiceImpl implements VibrateService {
}
