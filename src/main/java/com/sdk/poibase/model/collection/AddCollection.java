package com.sdk.poibase.model.collection;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of the request that adds a common (collected) address: the server's errno and errmsg.
 */
public class AddCollection extends HttpResultBase {
}
