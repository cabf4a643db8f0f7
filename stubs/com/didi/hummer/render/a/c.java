// Replacement for Hummer's px-unit helper (obfuscated name): a script's "px" values are screen
// pixels.
package com.didi.hummer.render.a;

public class c {

    /**
     * A "px" value as the screen pixels it covers: whole pixels, and at least one for any value
     * above zero, so that a hairline such as 0.5px still shows.
     */
    public static float a(float px) {
        if (px > 0 && px < 1) {
            return 1;
        }
        return Math.round(px);
    }
}
