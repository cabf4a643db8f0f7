/*
 * Defines the two shared bike panel operations, each pairing a numeric code with its label;
 * presenters match clicks to them by reference.
 */
package com.didi.bike.component.operation.model;

import com.didi.bike.R;

public class BikeOperation {
    private static final int REPORT_FAULT_CODE = 200;
    private static final int CANNOT_END_SERVICE_CODE = 201;

    public static final Operation reportFault = new Operation(REPORT_FAULT_CODE, R.string.comp_report_fault);
    public static final Operation cannotEndService = new Operation(CANNOT_END_SERVICE_CODE, R.string.comp_can_not_end_service);
}
