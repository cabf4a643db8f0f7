package com.didi.ride.biz.data.riding;

import java.io.Serializable;

/**
 * A notice of the riding page; no field of it is read on the client.
 */
public class RideNoticeEduTip implements Serializable {
}
