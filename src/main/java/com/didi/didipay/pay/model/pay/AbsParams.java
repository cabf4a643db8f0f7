package com.didi.didipay.pay.model.pay;

import com.didi.didipay.pay.DidipayUtmInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * What every wallet request carries: the caller's extra key/values and its utm (source) info.
 */
public class AbsParams implements Serializable {
    public Map<String, String> extInfo;

    private DidipayUtmInfo utmInfo;

    public DidipayUtmInfo getUtmInfo() {
        return utmInfo;
    }

    public void setUtmInfo(DidipayUtmInfo utmInfo) {
        this.utmInfo = utmInfo;
    }
}
