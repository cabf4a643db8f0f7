package com.didi.commoninterfacelib.web;

/**
 * A value a business line gives the platform's web pages, found through the service loader.
 */
public interface WebPageSpi {

    String getValue();
}
