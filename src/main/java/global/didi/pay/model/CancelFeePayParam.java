package global.didi.pay.model;

import java.io.Serializable;

/**
 * The order whose cancel fee is paid: its business (bid) and order id.
 */
public class CancelFeePayParam implements Serializable {
    public int bid;
    public String oid;
}
