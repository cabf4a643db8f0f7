/*
 * Abstract Reportable base with two private flags, tracked and reported, both starting false.
 */
package com.didi.bike.base.monitor;

public abstract class AbstractReportable implements Reportable {

    private boolean tracked = false;
    private boolean reported = false;
}
