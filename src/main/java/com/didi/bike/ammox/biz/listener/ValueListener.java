/*
 * A value receiver, picked by type and key, that is given string values.
 */
package com.didi.bike.ammox.biz.listener;

public interface ValueListener {

    int getType();

    String getKey();

    void setValue(String value);
}
