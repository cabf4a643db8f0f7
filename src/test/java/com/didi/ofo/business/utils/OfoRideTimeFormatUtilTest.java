/*
 * Checks formatClock: seconds render as zero-padded MM:SS, and from one hour on an unpadded hour
 * is prefixed, so 3725 s gives 1:02:05.
 */
package com.didi.ofo.business.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OfoRideTimeFormatUtilTest {
    @Test
    public void ridingClockPadsMinutesAndSecondsButNotHours() {
        assertEquals("00:05", OfoRideTimeFormatUtil.formatClock(5));
        assertEquals("02:05", OfoRideTimeFormatUtil.formatClock(125));
        assertEquals("1:02:05", OfoRideTimeFormatUtil.formatClock(3725));
    }
}
