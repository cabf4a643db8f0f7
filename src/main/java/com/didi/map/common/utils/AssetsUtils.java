/*
 * Opens and copies files from the app's bundled assets, mostly under "map/" and "map/customized/",
 * into given target directories. Open methods return null instead of throwing, and copy methods
 * print IOExceptions instead of passing them on. copyAssetWithFallback prefers a customized asset
 * over the default map asset. The IfMissing variants skip targets that already exist, and
 * replaceAsset deletes the target first so it is always rewritten.
 */
package com.didi.map.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import com.didi.hawaii.utils.IO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils{

    /**
     * Prefixes "map/", returns null if the asset manager is absent or opening fails for any
     * reason, and leaves closing the stream to the caller.
     */
    static public final InputStream openMapAsset(final Context context, final String fileName) {
        final AssetManager assets = context.getAssets();
        if(assets == null){
            return null;
        }
        InputStream is = null;
        try{
            is = assets.open("map/" + fileName);
        }catch(final Exception ex){
        }
        return is;
    }

    /**
     * Deletes any existing file before writing, then closes both streams in finally even when the
     * write fails. A null buffer throws NullPointerException, which is not caught here.
     */
    static public void writeBytes(final String targetDir, final String targetFileName, final byte[] buffer){
        ByteArrayInputStream in = null;
        FileOutputStream out = null;
        try{
            in = new ByteArrayInputStream(buffer);
            final File file=new File(targetDir, targetFileName);
            if(file.exists()){
                file.delete();
            }
            out = new FileOutputStream(file);
            IO.a(in, out);
        } catch (final IOException e) {
            e.printStackTrace();
        }finally{
            IO.safeClose(out);
            IO.safeClose(in);
        }
    }

    static public boolean renameFile(final String targetDir, final String fromName, final String toName){
        final File toFile=new File(targetDir, toName);
        final File fromFile=new File(targetDir, fromName);
        // Deletes the destination first, so renameTo does not fail because the target exists. If
        // the source is missing, the old target is already gone and false is returned.
        if(toFile.exists()){
            toFile.delete();
        }
        return fromFile.renameTo(toFile);
    }

    /**
     * Prefixes "map/customized/" and returns null when the asset is absent or cannot be opened.
     */
    static public final InputStream openCustomizedAsset(final Context context, final String fileName){
        final AssetManager assets = context.getAssets();
        if(assets == null){
            return null;
        }

        InputStream is = null;
        try{
            is = assets.open("map/customized/" + fileName);
        }catch(final Exception ex){
            // A missing customized file is expected and returns null without a trace, while other
            // errors are printed and also end in null.
            if(ex instanceof FileNotFoundException){
                return null;
            }else{
                ex.printStackTrace();
            }
        }
        return is;
    }

    /**
     * Reads only the "map/" asset, with no customized lookup, and overwrites the target, because
     * FileOutputStream truncates an existing file.
     */
    static public void copyAsset(final Context context, final String targetDir, final String targetFileName,final String fileName){
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = openMapAsset(context, fileName);
            final File file=new File(targetDir, targetFileName);
            out = new FileOutputStream(file);
            IO.a(in, out);
        } catch (final IOException e) {
            e.printStackTrace();
        }finally{
            IO.safeClose(out);
            IO.safeClose(in);
        }
    }

    /**
     * Opens the name as given, relative to the assets root, with no prefix added.
     */
    static public final InputStream openAssetPath(final Context context, final String fileName) {
        final AssetManager assets = context.getAssets();
        if(assets == null){
            return null;
        }
        InputStream is = null;
        try{
            is = assets.open(fileName);
        }catch(final Exception ex){
        }
        return is;
    }

    /**
     * Reads from the assets root, and any IOException, other exception or OutOfMemoryError is
     * printed and null is returned.
     */
    static public Drawable loadDrawable(final Context context, final String fileName){
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(context.getResources().getAssets().open(fileName), null);
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final OutOfMemoryError e ) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    static public void copyAssetIfMissing(final Context context, final String targetDir, final String targetFileName, final String fileName){
        final File file=new File(targetDir, targetFileName);
        // An existing file is left as is, even if its content differs from the asset.
        if(false == file.exists()){
            copyAssetWithFallback(context, targetDir, targetFileName, fileName);
        }
    }

    static public void copyMapAssetIfMissing(final Context context, final String targetDir, final String targetFileName, final String fileName){
        final File file=new File(targetDir, targetFileName);
        // Same check as copyAssetIfMissing, but copies only the default "map/" asset, skipping the
        // customized lookup.
        if(false == file.exists()){
            copyAsset(context, targetDir, targetFileName, fileName);
        }
    }

    static public void replaceAsset(Context context, String targetDir, String targetFileName, String fileName){
        File file=new File(targetDir, targetFileName);
        if(file.exists()){
            file.delete();
        }

        // Because the target was just deleted, the copy always writes a fresh file.
        copyAssetWithFallback(context, targetDir, targetFileName, fileName);
    }

    static public void copyAssetWithFallback(final Context context, final String targetDir, final String targetFileName,
            final String fileName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Priority order: customized asset first, then default map asset
            in = openCustomizedAsset(context, fileName);
            if (in == null) {
                in = openMapAsset(context, fileName);
            }
            final File file = new File(targetDir, targetFileName);
            // The target is opened only after the source stream is chosen. A missing target
            // directory throws FileNotFoundException, which is caught as an IOException, and the
            // source stream is still closed in finally.
            out = new FileOutputStream(file);
            IO.a(in, out);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IO.safeClose(out);
            IO.safeClose(in);
        }
    }
}
