package com.didi.sdk.global.enterprise.model.data;

import java.io.Serializable;

/**
 * Whether the trip is paid by the user's company, and with which company, cost center and
 * project.
 */
public class EnterpriseInfo implements Serializable {
    public boolean enterprise;
    public String companyId;
    public String costCenterId;
    public String projectId;

    public boolean isEnterprise() {
        return enterprise;
    }
}
