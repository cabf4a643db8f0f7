package com.quavinex.blackhorse.baseservice.webview;

import java.io.Serializable;

/**
 * H5 Model
 */

public class WebViewModel implements Serializable {

    // H5 标题
    public String title;
    // url
    public String url;
}
