package com.didi.sdk.global.enterprise.model.data;

import java.io.Serializable;

/**
 * One choice of the enterprise lists (a company, cost center or project).
 */
public class EnterpriseItem implements Serializable {
    private final String id;
    private final String title;

    public EnterpriseItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
