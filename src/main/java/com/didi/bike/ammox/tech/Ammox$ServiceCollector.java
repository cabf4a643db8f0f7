/*
 * Registers eight tech service interfaces with AmmoxServiceCollection in a static initializer. The
 * registration runs once per class loader, when the class is first initialized.
 */
package com.didi.bike.ammox.tech;

import com.didi.bike.ammox.collect.AmmoxServiceCollection;
import com.didi.bike.ammox.tech.http.HttpService;
import com.didi.bike.ammox.tech.imageloader.ImageLoaderService;
import com.didi.bike.ammox.tech.imageupload.ImageUploadService;
import com.didi.bike.ammox.tech.log.LogService;
import com.didi.bike.ammox.tech.loop.LoopService;
import com.didi.bike.ammox.tech.permission.PermissionService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ammox.tech.toast.ToastService;

/**
 * The services are added in a fixed order: toast, storage, http, image loader, log, permission,
 * image upload, loop. Nothing runs until the class is initialized, for example through
 * Class.forName.
 */
public final class Ammox$ServiceCollector { static { AmmoxServiceCollection.addServiceClass(ToastService.class);AmmoxServiceCollection.addServiceClass(StorageService.class);AmmoxServiceCollection.addServiceClass(HttpService.class);AmmoxServiceCollection.addServiceClass(ImageLoaderService.class);AmmoxServiceCollection.addServiceClass(LogService.class);AmmoxServiceCollection.addServiceClass(PermissionService.class);AmmoxServiceCollection.addServiceClass(ImageUploadService.class);AmmoxServiceCollection.addServiceClass(LoopService.class);} }
