/*
 * A plain list of drivers, handed whole to the render parameters builder.
 */
package com.didi.sdk.map.mapbusiness.carsliding.model;

import com.didichuxing.carsliding.model.Driver;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<Driver> {


}
