/*
 * Decides whether a scanned tag supports one given NFC technology by looking for that class's
 * fully qualified name in the tag's technology list; an empty list never matches.
 */
package com.didi.openble.nfc.device.match;

import android.nfc.tech.TagTechnology;
import android.text.TextUtils;

import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.nfc.model.NfcTag;

public class CommonNfcTagMatch implements NfcTagMatch {

    private final Class<? extends TagTechnology> mTagClass;

    public CommonNfcTagMatch(Class<? extends TagTechnology> tagClass) {
        mTagClass = tagClass;
    }

    @Override
    public boolean isTagMatched(NfcTag nfcTag) {
        String[] techList = nfcTag.getTag().getTechList();
        if (CollectionUtils.isEmpty(techList)) {
            return false;
        }

        for (String tech : techList) {
            // Android reports techs as full class names, so a matcher built with NfcA.class
            // matches only the entry "android.nfc.tech.NfcA".
            if (TextUtils.equals(tech, mTagClass.getName())) {
                return true;
            }
        }

        return false;
    }
}
