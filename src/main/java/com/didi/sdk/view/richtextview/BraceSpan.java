/*
 * Delegates span parsing to the base class, always replacing the caller's tag with null.
 */
package com.didi.sdk.view.richtextview;

import java.util.ArrayList;

public class BraceSpan extends BaseSpan {
    @Override
    public ArrayList<Span> getSpans(String str, String tag) {
        return super.getSpans(str, null);
    }
}
