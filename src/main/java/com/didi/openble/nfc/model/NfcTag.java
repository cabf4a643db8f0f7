package com.didi.openble.nfc.model;

import android.nfc.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag that was found: the system's tag and the text records read from it.
 */
public class NfcTag {
    private final Tag tag;
    private final List<String> dataList;

    public NfcTag(Tag tag, List<String> dataList) {
        this.tag = tag;
        this.dataList = dataList == null ? new ArrayList<String>() : dataList;
    }

    public Tag getTag() {
        return tag;
    }

    public List<String> getDataList() {
        return dataList;
    }
}
