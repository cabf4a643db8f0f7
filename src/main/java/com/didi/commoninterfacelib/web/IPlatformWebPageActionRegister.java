package com.didi.commoninterfacelib.web;

/**
 * A business line's web page action: the broadcast action its web pages send to the module.
 */
public interface IPlatformWebPageActionRegister {

    String getAction();
}
