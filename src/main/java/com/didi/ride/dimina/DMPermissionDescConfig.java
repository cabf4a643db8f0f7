/*
 * Returns a fixed description key for permission codes 1 and 3, and an empty string for every
 * other code.
 */
package com.didi.ride.dimina;

public class DMPermissionDescConfig implements com.didi.dimina.container.bridge.permission.DMPermissionDescConfig {

    @Override
    public String requirePermissionDescription(int permission) {
        switch (permission) {
            case 3:
            case 1:
                return "dimina_none_permission_desc_content_mark";
            default:
                return "";
        }
    }
}
