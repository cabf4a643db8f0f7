/*
 * Plain holder for submitted report data; both flags start true unless changed.
 */
package com.quavinex.blackhorse.biz.report;

import com.quavinex.blackhorse.data.report.FaultDesc;

import java.util.List;

public class ReportedInfo {
    public List<FaultDesc> faults;
    public String writeContent;
    public String title;
    public boolean hasReported=true;
    public boolean fromServer = true;
}
