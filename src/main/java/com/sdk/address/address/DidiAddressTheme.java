package com.sdk.address.address;

import java.io.Serializable;

/**
 * How the address pages look when a caller themes them; it travels to each page in its intent
 * ("extraTheme"). The pages paint their content with the background colour.
 */
public class DidiAddressTheme implements Serializable {

    public int defaultBackgroundColor;
}
