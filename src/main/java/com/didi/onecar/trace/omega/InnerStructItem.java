/*
 * A single serializable attribute name with its value as text.
 */
package com.didi.onecar.trace.omega;

import java.io.Serializable;

public class InnerStructItem implements Serializable {
    public String itemName;
    public String itemValue;
}
