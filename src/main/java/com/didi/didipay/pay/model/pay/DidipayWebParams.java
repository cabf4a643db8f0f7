package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * A wallet web page: its address, the ticket that signs the user in and the page kind.
 */
public class DidipayWebParams implements Serializable {
    public String url;
    public String ticket;
    public PageType pageType = PageType.UNKNOW;
    public Map<String, String> extInfo;
}
