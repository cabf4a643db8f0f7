/*
 * Two plain int fields with no Gson annotations, so JSON keys must match pd_avg and pd_median.
 */
package com.garvilix.prism.tool.common.http.model;

public class PagetimeData {

    public int pd_avg;
    public int pd_median;
}
