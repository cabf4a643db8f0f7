package com.didi.payment.auth.open.feature.param;

import java.io.Serializable;

/**
 * What the verify dialog is opened with: the product line, the app it runs in, whether cash
 * counts as a channel and the order's estimated price.
 */
public class VerifyParam implements Serializable {
    public int productLine;
    public ProjectName projectName = ProjectName.DIDI;
    public boolean isSupportCash;
    public int estimatePrice;
}
