/*
 * ElementProcessor that makes no bitmap, no tag and a null id name, so the element handed to it
 * keeps what it already holds. TestCase builds one without a view.
 */
package com.didi.tr.script;

import android.view.View;

public class XmlElementProcessor extends ElementProcessor {

    public XmlElementProcessor(View v, Element element) {
        super(v, element);
    }

    @Override
    protected void fetchBitmap() {

    }

    @Override
    protected String getIdName(View v) {
        return null;
    }

    @Override
    public void createTag() {

    }
}
