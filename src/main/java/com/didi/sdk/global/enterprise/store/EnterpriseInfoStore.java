package com.didi.sdk.global.enterprise.store;

import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;

/**
 * Where the host keeps the enterprise choice; the host registers it as a service.
 */
public interface EnterpriseInfoStore {
    EnterpriseInfo getInfo();

    void setInfo(EnterpriseInfo info);
}
