/*
 * Holder of a URL and metric strings; toString returns perfTextToCopy as is, printing null when
 * unset.
 */
package com.weltetor.npmkit;

public class H5MeasureMent {
    public String url;
    public String lcp;
    public String fp;
    public String fcp;
    public String tti;
    public String ttfb;
    public String fid;
    public String cls;
    public String perfTextToCopy;

    @Override
    public String toString() {
        return this.perfTextToCopy;
    }
}
