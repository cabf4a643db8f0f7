/*
 * Implements ILoadResource by turning an asset image or a BitmapDescriptor into a Texture built on
 * the shared Resources, and reports its key and pixel size as a LoadedBitmap. Asset images are
 * decoded, adapted by MapUtil.adaptFromXhResource and wrapped in a descriptor before texture
 * creation. On failure an unfilled LoadedBitmap is returned rather than null.
 */
package com.didi.hawaii.mapsdkv2.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.hawaii.mapsdkv2.core.Resources;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.map.ILoadResource;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;

import java.io.InputStream;

public class LoadResourceHelper implements ILoadResource {
    private Context context;
    private Resources resources;

    public LoadResourceHelper(Context context, Resources resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * The bitmap is taken back from the descriptor, so the texture uses the adapted image rather
     * than the raw asset.
     */
    private Texture getTexture(final String resName) {
        Bitmap bitmap = readAssetsImg(context, resName);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(MapUtil.adaptFromXhResource(bitmap));
        bitmap = bitmapDescriptor.getBitmap(context);
        // A missing bitmap or null Resources yields null, which loadBitmap turns into an empty
        // result.
        if (bitmap == null || resources == null) {
            return null;
        }
        return Texture.bitmap(resources, bitmap);
    }

    private Texture getTexture(BitmapDescriptor bitmap) {
        Bitmap b = bitmap.getBitmap(context);
        if (b == null || resources == null) {
            return null;
        }
        return Texture.bitmap(resources, b);
    }

    /**
     * A missing or undecodable asset yields null; exceptions are printed, not thrown.
     */
    private Bitmap readAssetsImg(Context context, String path) {
        AssetManager assetManager = context.getAssets();//获得assets资源管理器
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);//通过管理器打开文件并读取
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public LoadedBitmap loadBitmap(String resName) {
        Texture texture = getTexture(resName);
        LoadedBitmap image = new LoadedBitmap();
        // Without a texture, key, width and height keep their default values.
        if (texture != null) {
            image.key = texture.getBitmapKey();
            image.width = texture.getBitmap().getWidth();
            image.height = texture.getBitmap().getHeight();
        }
        return image;
    }

    @Override
    public LoadedBitmap loadBitmap(BitmapDescriptor descriptor) {
        Texture texture = getTexture(descriptor);
        LoadedBitmap image = new LoadedBitmap();
        if (texture != null) {
            image.key = texture.getBitmapKey();
            image.width = texture.getBitmap().getWidth();
            image.height = texture.getBitmap().getHeight();
            // The descriptor is recorded only when loading succeeded.
            image.bitmapDescriptor = descriptor;
        }
        return image;
    }

}
