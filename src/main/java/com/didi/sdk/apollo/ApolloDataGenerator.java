/*
 * Supplies a namespace name and a string map of A/B test values.
 */
package com.didi.sdk.apollo;

import java.util.Map;

public interface ApolloDataGenerator {


    String getNameSpace();

    Map<String, String> getABTest();
}
