package com.didi.commoninterfacelib.web;

/**
 * The intent action that opens a business line's web page activity.
 */
public interface WebPageActionProvider {

    String getAction();
}
