package com.didi.dimina.container.bean;

/**
 * What a navigation of a mini program opens: the page's address in the mini program, with its
 * query ("pages/a/b?x=1").
 */
public class NavigateConfig {

    public String url;

    public NavigateConfig() {
    }

    public NavigateConfig(String url) {
        this.url = url;
    }
}
