package com.didi.payment.base.domain;

import com.quavinex.blackhorse.data.http.BackendHost;

/** The pay domain: the backend of the settings (res/values/backend.xml), as every server the app calls. */
public class UPPayBaseUrl implements IUPBaseUrl {

    @Override
    public String chinaDomain() {
        return BackendHost.root();
    }

    @Override
    public String globalDomain() {
        return BackendHost.root();
    }

    @Override
    public String defaultDomain() {
        // Delegates so the default always matches the China domain.
        return chinaDomain();
    }
}
