/*
 * Contract for a pay view that renders, reports results and receives injected data.
 */
package com.didi.pay;

import java.util.Map;

public interface IHummerPayView {

    void render();

    void addListener(PayListener listener);

    void injectData(Map<String, Object> map);

}
