package com.didi.bike.ebike.data.payment;

import java.io.Serializable;

/**
 * One fee group of a bill (feeGroupList), kept as the server sends it; nothing reads its fields.
 */
public class BillDetail implements Serializable {
}
