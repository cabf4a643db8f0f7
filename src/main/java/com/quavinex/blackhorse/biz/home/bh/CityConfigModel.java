/*
 * Carries a city id as a plain public field.
 */
package com.quavinex.blackhorse.biz.home.bh;

public class CityConfigModel {
    public int cityId;
}
