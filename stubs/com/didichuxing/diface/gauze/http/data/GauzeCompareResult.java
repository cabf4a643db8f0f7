// Replacement for the face SDK's answer of the mask check's verify request (the data inside
// NewBaseResult). No page in this program reads a field of it, so it holds none.
package com.didichuxing.diface.gauze.http.data;

import java.io.Serializable;

public class GauzeCompareResult implements Serializable {
}
