/*
 * Serializable set of cell radio types, with unknown listed first.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.io.Serializable;

/**
 * Cell type enum
 */

enum CellTypeEnum implements Serializable{
    unknown,
    gsm,
    cdma,
    _3g,
    lte
}
