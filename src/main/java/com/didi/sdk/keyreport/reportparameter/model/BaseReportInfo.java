/*
 * Base report fields: fixed source and report types, plus a settable report source.
 */
package com.didi.sdk.keyreport.reportparameter.model;

abstract class BaseReportInfo {

    public final String sourceType = "1";
    public final String reportType = "1";
    public String reportSource = "didiappreport";
}
