package com.didi.ride.biz.data.member;

import java.io.Serializable;

/**
 * A medal earned with a payment; no field of it is read on the client.
 */
public class MedalResult implements Serializable {
}
