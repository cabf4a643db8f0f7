package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * The body of a text search sent by POST: the query and extra parameters as JSON.
 */
public class BodyInfo implements Serializable {

    public String query;
    public String extendParam;
}
