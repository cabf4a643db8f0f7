/*
 * Loads a .tflite model into a direct ByteBuffer in native byte order, either from assets or from
 * the app's files area, depending on the option's source. Any failure, an unknown source included,
 * yields null instead of an exception.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didi.aoe.model.ModelOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TFModelLoader {

    public static ByteBuffer loadModel(Context context, ModelOption modelOption) {

        ByteBuffer bf = null;
        try {
            String modelDir = modelOption.getModelDir();
            String modelName = modelOption.getModelName();
            // For dir "models" and name "mnist" the path is "models/mnist.tflite", resolved
            // against the assets root or FileUtil.prepareRootPath.
            String modelFilePath = modelDir + File.separator + modelName + ".tflite";
            switch (modelOption.getSource()) {
                case "installed":
                    bf = loadFromAssets(context, modelFilePath);
                    break;
                case "updated":
                    bf = loadFromFiles(context, modelFilePath);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bf;
    }

    private static ByteBuffer loadFromFiles(Context context, String modelFilePath) throws IOException {
        FileInputStream inputstream = new FileInputStream(FileUtil.prepareRootPath(context) + File.separator + modelFilePath);
        try {
            // available() fixes the buffer size, so at most that many bytes are copied, even if
            // the stream holds more.
            int length = inputstream.available();
            ByteBuffer byteBuffer = ByteBuffer.allocate(length);
            ((Buffer) byteBuffer).clear();
            int byteSizeRead;
            // read into the free part of the buffer until it is full or the stream ends
            while (byteBuffer.hasRemaining()
                    && (byteSizeRead = inputstream.read(byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining())) != -1) {
                ((Buffer) byteBuffer).position(byteBuffer.position() + byteSizeRead);
            }
            ((Buffer) byteBuffer).flip();
            // After the flip, remaining() is the number of bytes actually read, and that count
            // sizes the direct buffer.
            ByteBuffer directBuffer = ByteBuffer.allocateDirect(byteBuffer.remaining());
            // use the order of the host machine
            directBuffer.order(ByteOrder.nativeOrder());
            directBuffer.put(byteBuffer);
            ((Buffer) directBuffer).flip();
            return directBuffer;
        } finally {
            inputstream.close();
        }
    }

    public static ByteBuffer loadFromAssets(Context context, String modelFilePath) throws IOException {
        InputStream is = context.getAssets().open(modelFilePath);
        byte[] bytes = FileUtil.read(is);
        ByteBuffer bf = ByteBuffer.allocateDirect(bytes.length);
        // use the order of the host machine
        bf.order(ByteOrder.nativeOrder());
        // This buffer is not flipped after put, so it is returned with its position at
        // bytes.length.
        bf.put(bytes);
        // Errors on close are ignored, so the loaded buffer is still returned.
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception ignore) {
        }
        return bf;
    }

}
