package com.didi.bike.ammox.tech.vibrate;

/**
 * The registered ammox VibrateService.
 */
public class VibrateServiceImpl implements VibrateService {
}
