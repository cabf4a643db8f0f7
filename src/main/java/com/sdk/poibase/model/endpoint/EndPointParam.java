package com.sdk.poibase.model.endpoint;

import com.sdk.poibase.model.endInfor.DestinationPointParam;

/**
 * Request of the end point service: the same parameters as a destination point request.
 */
public class EndPointParam extends DestinationPointParam {
}
