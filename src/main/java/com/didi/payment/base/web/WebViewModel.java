package com.didi.payment.base.web;

import java.io.Serializable;

/**
 * The page a pay web view shows: its address and title.
 */
public class WebViewModel implements Serializable {
    public String title;
    public String url;
}
