/*
 * Decodes a response stream into an Android Bitmap through BitmapFactory and closes the stream
 * afterwards.
 */
package com.quavinex.blackhorse.baseservice.impl.passport.deserializer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didichuxing.foundation.io.AbstractDeserializer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class BitmapDeserializer extends AbstractDeserializer<Bitmap> {
    private static final String TAG = "BitmapDeserializer";
    public BitmapDeserializer(Type type) {
        super(type);
    }

    @Override
    public Bitmap deserialize(InputStream inputStream) throws IOException {
        Bitmap bitmap = null;
        try {
            // Decoding errors are printed and swallowed, so callers get null instead of an
            // exception.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }catch (Throwable t){
            t.printStackTrace();
        }finally {
            // The stream is closed whether or not decoding succeeded, and a failure while closing
            // still throws IOException.
            inputStream.close();
        }
        return bitmap;
    }
}
