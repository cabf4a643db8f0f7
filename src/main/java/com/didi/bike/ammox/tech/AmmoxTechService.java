/*
 * Static accessors for tech services. Each getter asks the AmmoxServiceManager singleton for the
 * implementation bound to one interface and returns it without caching, so callers see whatever
 * the manager holds at call time. The class keeps no state of its own, and whether a getter can
 * return null depends on the manager.
 */
package com.didi.bike.ammox.tech;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.ammox.tech.imageloader.ImageLoaderService;
import com.didi.bike.ammox.tech.imageupload.ImageUploadService;
import com.didi.bike.ammox.tech.log.LogService;
import com.didi.bike.ammox.tech.loop.LoopService;
import com.didi.bike.ammox.tech.permission.PermissionService;
import com.didi.bike.ammox.tech.photo.PhotoService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ammox.tech.toast.ToastService;

public class AmmoxTechService {

    /**
     * Every getter follows this one-line lookup pattern. Exposing another service means adding a
     * getter keyed by its interface class.
     */
    public static LogService getLogService() {
        return AmmoxServiceManager.getInstance().getService(LogService.class);
    }

    /**
     * The location Logger type is written with its full package name instead of being imported.
     */
    public static com.didi.bike.ammox.tech.location.Logger getLogger() {
        return AmmoxServiceManager.getInstance().getService(com.didi.bike.ammox.tech.location.Logger.class);
    }

    public static HttpService getHttpService() {
        return AmmoxServiceManager.getInstance().getService(HttpService.class);
    }

    public static ImageLoaderService getImageLoaderService() {
        return AmmoxServiceManager.getInstance().getService(ImageLoaderService.class);
    }

    public static ImageUploadService getImageUploadService() {
        return AmmoxServiceManager.getInstance().getService(ImageUploadService.class);
    }

    public static LoopService getLoopService() {
        return AmmoxServiceManager.getInstance().getService(LoopService.class);
    }

    /**
     * Marked deprecated but still returns the manager's PermissionService, so existing callers
     * keep working.
     */
    @Deprecated
    public static PermissionService getPermissionService() {
        return AmmoxServiceManager.getInstance().getService(PermissionService.class);
    }

    public static PhotoService getPhotoService() {
        return AmmoxServiceManager.getInstance().getService(PhotoService.class);
    }

    public static StorageService getStorageService() {
        return AmmoxServiceManager.getInstance().getService(StorageService.class);
    }

    public static ToastService getToastService() {
        return AmmoxServiceManager.getInstance().getService(ToastService.class);
    }
}
