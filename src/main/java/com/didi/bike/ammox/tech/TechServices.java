/*
 * Gives static access to the app's technical services by asking the AmmoxServiceManager singleton
 * for the implementation registered for each interface. Several methods are extra names for one
 * lookup: the Logger, ImageService, LoopService and DataStore getters each chain to a single
 * method that does the lookup, so changing that method changes all its aliases. The class keeps no
 * state, and every call repeats the lookup.
 */
package com.didi.bike.ammox.tech;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.tech.event.LoopService;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.ammox.tech.image.ImageService;
import com.didi.bike.ammox.tech.location.Logger;
import com.didi.bike.ammox.tech.permission.PermissionService;
import com.didi.bike.ammox.tech.photo.PhotoService;
import com.didi.bike.ammox.tech.toast.ToastDisplay;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.ammox.tech.track.CallbackRegistry;

public class TechServices {

    /**
     * Logger lookup that getLogService and getLogger both delegate to.
     */
    public static Logger getLocationService() {
        return AmmoxServiceManager.getInstance().getService(Logger.class);
    }

    public static Logger getLogService() {
        return getLocationService();
    }

    public static Logger getLogger() {
        return getLocationService();
    }

    public static HttpService getHttpService() {
        return AmmoxServiceManager.getInstance().getService(HttpService.class);
    }

    /**
     * ImageService lookup behind getImageLoader and imageService.
     */
    public static ImageService getImageService() {
        return AmmoxServiceManager.getInstance().getService(ImageService.class);
    }

    public static ImageService getImageLoader() {
        return getImageService();
    }

    public static ImageService imageService() {
        return getImageService();
    }

    public static CallbackRegistry getTrackService() {
        return AmmoxServiceManager.getInstance().getService(CallbackRegistry.class);
    }

    /**
     * LoopService lookup; getTimerService returns the same result.
     */
    public static LoopService getEventService() {
        return AmmoxServiceManager.getInstance().getService(LoopService.class);
    }

    public static LoopService getTimerService() {
        return getEventService();
    }

    @Deprecated
    public static PermissionService getPermissionService() {
        return AmmoxServiceManager.getInstance().getService(PermissionService.class);
    }

    public static PhotoService getPhotoService() {
        return AmmoxServiceManager.getInstance().getService(PhotoService.class);
    }

    /**
     * DataStore lookup reached by getDataStore and, through it, by getStorageService.
     */
    public static DataStore getTraceService() {
        return AmmoxServiceManager.getInstance().getService(DataStore.class);
    }

    public static DataStore getDataStore() {
        return getTraceService();
    }

    public static DataStore getStorageService() {
        return getDataStore();
    }

    public static ToastDisplay getToastService() {
        return AmmoxServiceManager.getInstance().getService(ToastDisplay.class);
    }

}

// 访问内含式组件服务的入口
