/*
 * Plain holder for a fault report: a title, selectable faults, a separate no-fault entry and free
 * text.
 */
package com.quavinex.blackhorse.biz.report;

import com.quavinex.blackhorse.data.report.FaultDesc;

import java.util.List;

public class FaultReportModel {
    public String title;
    public List<FaultDesc> faultDescList;
    public FaultDesc noFault; // 手动标记一个没有故障
    public String writeContent;
}
