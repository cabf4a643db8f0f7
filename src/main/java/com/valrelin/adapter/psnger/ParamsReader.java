/*
 * Builds a MapReader whose map stays null when given null, so every read returns its default.
 */
package com.valrelin.adapter.psnger;

import java.util.Map;

public class ParamsReader extends MapReader {
    public ParamsReader(Map map) {
        super(null);
        if (map != null) {
            setData(map);
        }
    }
}
