// Replacement for the face SDK's log event (its package came without files): one event of the log
// report, as DfReportHelper fills and hands it on.
package com.didichuxing.diface.logger;

import com.didichuxing.dfbasesdk.logupload2.LogReportParams;

public class LogParam extends LogReportParams {
}
