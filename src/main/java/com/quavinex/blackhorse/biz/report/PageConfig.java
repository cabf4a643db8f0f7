/*
 * Page settings: title, TripRecord items, and enabled and closable flags that default to true.
 */
package com.quavinex.blackhorse.biz.report;

import com.quavinex.blackhorse.data.fault.TripRecord;

import java.util.List;

public class PageConfig {
    public boolean enabled = true;
    public boolean closable = true;
    public String title;
    public List<TripRecord> items;
}
