package com.sdk.poibase.model.dropoff;

import com.sdk.poibase.model.endInfor.DestinationPointParam;

/**
 * Request of the drop-off point service: the same parameters as a destination point request.
 */
public class DropOffPointParam extends DestinationPointParam {
}
