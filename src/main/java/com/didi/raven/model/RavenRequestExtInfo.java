package com.didi.raven.model;

/**
 * The "ext" value of a request record.
 */
public class RavenRequestExtInfo {
    private final RavenRequestModel request;

    public RavenRequestExtInfo(RavenRequestModel request) {
        this.request = request;
    }

    public RavenRequestModel getRequest() {
        return request;
    }
}
