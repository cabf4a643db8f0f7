package com.sdk.poibase.model.dropoff;

import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * The reminder above the drop-off card: its text, coloured parts and icon.
 */
public class DropOffUpSideDesc implements Serializable {

    public String contentText;
    public List<AddressAttribute> address_attribute;
    public String icon_url;
}
