/*
 * Feeds scanned URL strings to ScannerViewModel. For the app's own codes, the vehicle id is taken
 * from the vehicleId parameter, or from id when that is absent. Codes of other brands yield no id
 * but can be recognised as legacy codes.
 */
package com.quavinex.blackhorse.biz.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the scanner page (ScannerFragment.handleScanResult) makes of a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class ScannerViewModelTest {

    @Test
    public void ownCodesGiveTheVehicleAndOtherBrandsAreLegacy() {
        ScannerViewModel model = new ScannerViewModel();
        String own = "https://qr.example/hm?vehicleId=A123&id=9";
        assertTrue(model.isSupportedScheme(own));
        // When both parameters are present, vehicleId wins, giving "A123" rather than "9".
        assertEquals("A123", model.parseVehicleId(own));
        assertEquals("9", model.parseVehicleId("https://scan.example/hm?id=9"));
        // A code with neither parameter gives null.
        assertNull(model.parseVehicleId("https://qr.example/pkp"));

        String qingju = "https://qr.ride-share.example/htw?id=ff";
        assertFalse(model.isSupportedScheme(qingju));
        assertNull(model.parseVehicleId(qingju));
        // An unsupported code can still be legacy, while an unrelated URL is neither.
        assertTrue(model.isLegacyCode(qingju));
        assertFalse(model.isLegacyCode("https://other.example/x"));
    }
}
