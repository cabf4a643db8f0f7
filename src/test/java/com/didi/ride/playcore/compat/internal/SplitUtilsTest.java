/*
 * Runs SplitUtils with plain JUnit, with no Android runtime, on four file names: a feature apk, a
 * feature language apk, a base language apk and a master apk. It checks the split id each gives
 * and the module and language read back from that id.
 */
package com.didi.ride.playcore.compat.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

/** The split id, module and language that a downloaded split's file name stands for. */
public class SplitUtilsTest {

    @Test
    public void fileNamesGiveTheirSplitModuleAndLanguage() {
        String feature = SplitUtils.splitIdFromFile(new File("splits/ride_map.apk"));
        assertEquals("ride_map", feature);
        assertEquals("ride_map", SplitUtils.moduleNameFromSplitId(feature));

        // "ride_map-en_12.apk" becomes "ride_map.config.en": the part after the dash gives the
        // language, and the "_12" after it is dropped.
        String featureLanguage = SplitUtils.splitIdFromFileName("ride_map-en_12.apk");
        assertEquals("ride_map.config.en", featureLanguage);
        assertEquals("ride_map", SplitUtils.moduleNameFromSplitId(featureLanguage));
        assertEquals("en", SplitUtils.languageFromSplitId(featureLanguage));

        // A base language apk gives an id with no module prefix.
        String baseLanguage = SplitUtils.splitIdFromFileName("base-zh.apk");
        assertEquals("config.zh", baseLanguage);
        assertEquals("a base language split belongs to no module", "",
                SplitUtils.moduleNameFromSplitId(baseLanguage));
        assertEquals("zh", SplitUtils.languageFromSplitId(baseLanguage));
        // The "-master" suffix is dropped, leaving the plain module id.
        assertEquals("ride_map", SplitUtils.splitIdFromFileName("ride_map-master.apk"));
        try {
            // A file without the apk extension is rejected with IllegalArgumentException.
            SplitUtils.splitIdFromFile(new File("splits/notes.txt"));
            fail("only apks are splits");
        } catch (IllegalArgumentException expected) {
        }
    }
}
