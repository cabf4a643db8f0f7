/*
 * Reads the raw liveness model resource fully into memory and returns its bytes.
 */
package com.didichuxing.diface.biz.bioassay.fpp.liveness;

import android.content.Context;

import com.didichuxing.diface.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 加载活体模型
 */
public class LivenessModelLoader {
    public static byte[] loadLivenessModel(Context context) {
        byte[] modelBuffer;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Copies in chunks of up to 1024 bytes; a 2500-byte model takes reads of 1024, 1024 and
        // 452 bytes, then read returns -1.
        byte[] buffer = new byte[1024];

        try {
            inputStream = context.getResources().openRawResource(R.raw.livenessmodel);
            while (true) {
                int length = inputStream.read(buffer);
                if (length != -1) {
                    outputStream.write(buffer, 0, length);
                } else {
                    break;
                }
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still works.
            outputStream.close();
        } catch (IOException e) {
            // An I/O error is only printed; the method still returns whatever was copied before
            // it, possibly an empty array.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        modelBuffer = outputStream.toByteArray();
        return modelBuffer;
    }
}
