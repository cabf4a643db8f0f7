/*
 * Contract for supplying a HummerConfig, a namespace string and a getDevToolsConfig object.
 */
package com.valrelin.hummer.api;

import com.didi.hummer.HummerConfig;
import com.didi.hummer.devtools.a_2;

public interface HummerConfigProvider {

    HummerConfig getHummderConfig();

    String getNamespace();

    a_2 getDevToolsConfig();
}
