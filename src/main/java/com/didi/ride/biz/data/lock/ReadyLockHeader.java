package com.didi.ride.biz.data.lock;

import java.io.Serializable;

/**
 * Header of a ready-lock popup; no field of it is read on the client.
 */
public class ReadyLockHeader implements Serializable {
}
