/*
 * A list of Driver objects under its own type name, with no added behaviour.
 */
package com.didichuxing.carsliding.model;

import java.util.ArrayList;

public class DriverCollection extends ArrayList<Driver> {
}
