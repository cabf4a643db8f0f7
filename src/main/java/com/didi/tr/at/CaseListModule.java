/*
 * Holds a list of case records; it starts as an empty list rather than null.
 */
package com.didi.tr.at;

import java.util.ArrayList;
import java.util.List;

public class CaseListModule {

    public List<CaseData> data = new ArrayList<>();

    @Override
    public String toString() {
        return "CaseListModule{" +
                "data=" + data +
                '}';
    }
}
