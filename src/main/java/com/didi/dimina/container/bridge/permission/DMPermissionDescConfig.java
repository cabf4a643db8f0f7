/*
 * Declares a provider of description text for a permission, which is identified by one of the int
 * codes in PermissionCode.
 */
package com.didi.dimina.container.bridge.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DMPermissionDescConfig {
    String requirePermissionDescription(@DMPermissionDescConfig.PermissionCode int permissionCode);
    String NONE_PERMISSION_DESC_CONTENT_MARK = "dimina_none_permission_desc_content_mark";

    /**
     * With source retention, the annotation guides compile-time checks only and is not kept in
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PermissionCode {
        int CAMERA = 1;
        int STORAGE = 2;
        int LOCATION = 3;
        int RECORD = 4;
    }
}
