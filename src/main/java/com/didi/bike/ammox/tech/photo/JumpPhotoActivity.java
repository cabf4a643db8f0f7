/*
 * Carries one photo request across an activity launch. The static entry points store the request
 * in static fields and start this activity with a mode extra. onCreate opens the camera screen or
 * an image picker, and onActivityResult collects the file paths, scales them, and hands the result
 * to PhotoServiceImpl or the stored consumer before finishing. Because the request lives in static
 * fields, a new start replaces the previous request's data. Every file (the camera target, copies
 * of picked images, scaled JPEGs) is written to the cache directory.
 */
package com.didi.bike.ammox.tech.photo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.didi.bike.ammox.Consumer2;
import com.didi.bike.ui.activity.TakePhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one photo request of {@link PhotoServiceImpl}: takes the photo with
 * {@link TakePhotoActivity} or picks images from the gallery, scales each down to the size the
 * request allows, and answers with code 1000 (done), 1002 (cancelled) or 1003 (a file could not be
 * read).
 */
public class JumpPhotoActivity extends Activity {
    /**
     * The entry point picks the mode; onCreate reads it back from the intent, defaulting to
     * MODE_BASE64.
     */
    private static final int MODE_BASE64 = 0;
    private static final int MODE_CHOOSE = 1;
    private static final int MODE_CAPTURE = 2;
    /**
     * onActivityResult never looks at these request codes; mode alone decides how results are
     * delivered.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    // One request at a time, as in PhotoServiceImpl
    private static PhotoService.Config sConfig;
    private static ChooseImageReq sChooseReq;
    private static PhotoService.PhotoConfig sPhotoConfig;
    private static Consumer2<PhotoService.PhotoResult> sPhotoConsumer;

    private int mode;
    private File cameraFile;

    static void jumpSystemPhoto(PhotoService.Config config) {
        sConfig = config;
        start(config.activity, MODE_BASE64);
    }

    static void startByChooseImage(ChooseImageReq req) {
        sChooseReq = req;
        start(req.activity, MODE_CHOOSE);
    }

    static void startCapture(PhotoService.PhotoConfig config, Consumer2<PhotoService.PhotoResult> consumer) {
        sPhotoConfig = config;
        sPhotoConsumer = consumer;
        start(config.activity, MODE_CAPTURE);
    }

    private static void start(Context context, int mode) {
        Intent intent = new Intent(context, JumpPhotoActivity.class);
        intent.putExtra("mode", mode);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", MODE_BASE64);
        // A timestamped name gives each request a fresh target file for TakePhotoActivity.
        cameraFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // On re-creation the saved camera path is restored and nothing is relaunched, because the
        // screen started earlier is still pending and will answer onActivityResult.
        if (savedInstanceState != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
            return;
        }
        Intent camera = new Intent(this, TakePhotoActivity.class);
        camera.putExtra("key_filepath", cameraFile.getAbsolutePath());
        // Hold-card captures ask TakePhotoActivity for its hold-card framing, passed as the enum's
        // ordinal.
        if (mode == MODE_CAPTURE && sPhotoConfig.captureType == PhotoService.CaptureType.HOLD_CARD) {
            camera.putExtra("key_phototype", TakePhotoActivity.PhotoType.TYPE_PEOPLE_HOLD_CARD.ordinal());
        }
        // A choose request whose source is the camera goes straight to the camera screen; any
        // other source opens a content picker.
        if (mode == MODE_CHOOSE && !ChooseImageReq.SOURCE_TYPE_CAMERA.equals(sChooseReq.sourceType)) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Multiple selection is offered only when the request allows more than one image.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, sChooseReq.count > 1);
            if (ChooseImageReq.SOURCE_TYPE_ALL.equals(sChooseReq.sourceType)) {
                Intent chooser = Intent.createChooser(pick, null);
                // For SOURCE_TYPE_ALL the camera screen is offered as an extra entry in the
                // chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                pick = chooser;
            }
            startActivityForResult(pick, REQUEST_ALBUM);
        } else {
            startActivityForResult(camera, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_file", cameraFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = new ArrayList<>();
        int code = 1000;
        // Any result other than RESULT_OK, including a back press, is treated as cancelled (1002)
        // with no paths.
        if (resultCode != RESULT_OK) {
            code = 1002;
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(copy(clip.getItemAt(i).getUri(), i));
            }
        } else if (data != null && data.getData() != null) {
            paths.add(copy(data.getData(), 0));
        } else {
            // With no returned data, the result comes from the camera, and it counts only if
            // TakePhotoActivity wrote the file.
            paths.add(cameraFile.exists() ? cameraFile.getAbsolutePath() : null);
        }
        // One unreadable item fails the whole request with 1003 and no paths.
        if (paths.contains(null)) {
            code = 1003;
            paths.clear();
        }
        deliver(code, paths);
        finish();
    }

    private void deliver(int code, List<String> paths) {
        if (mode == MODE_CHOOSE) {
            // Extra picks are cut to the request's count: 5 chosen with a count of 3 keeps the
            // first 3. A choose request's maxSize is multiplied by 1024 before it is used as a
            // byte limit.
            int count = Math.min(paths.size(), sChooseReq.count);
            String[] out = new String[count];
            for (int i = 0; i < count; i++) {
                out[i] = scale(paths.get(i), sChooseReq.maxSize * 1024L, 0, i);
            }
            PhotoServiceImpl.callbackOutForMultiPics(code, out);
        } else if (mode == MODE_BASE64) {
            // Only a successful request is scaled and encoded. A scale that returns null turns
            // code 1000 into 1003.
            String path = code == 1000 ? scale(paths.get(0), sConfig.maxSize, 0, 0) : null;
            String base64 = path == null ? null : Base64.encodeToString(readAll(path), Base64.NO_WRAP);
            PhotoServiceImpl.expenseResultCallback(path == null && code == 1000 ? 1003 : code, base64, path, null);
        } else if (sPhotoConsumer != null) {
            PhotoService.PhotoResult result = new PhotoService.PhotoResult();
            // Capture mode passes the request's height as the longest allowed side.
            result.path = code == 1000 ? scale(paths.get(0), sPhotoConfig.maxSize, sPhotoConfig.height, 0) : null;
            result.code = result.path == null && code == 1000 ? 1003 : code;
            // The static consumer is cleared before it is called, so it runs once, and a new
            // capture started from inside it keeps its own consumer.
            Consumer2<PhotoService.PhotoResult> consumer = sPhotoConsumer;
            sPhotoConsumer = null;
            consumer.accept(result);
        }
    }

    /**
     * Copies a picked image into the cache folder; null when it can't be read.
     */
    private String copy(Uri uri, int index) {
        File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream from the resolver throws on read and is caught below, which also gives
            // null.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the image as a JPEG of at most maxSize bytes (lowering the quality, then halving the
     * size) and, with maxSide above 0, no side longer than maxSide; null when it can't be decoded.
     */
    private String scale(String path, long maxSize, int maxSide, int index) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && side > maxSide) {
            // For example, a 4000x3000 image with maxSide 1000 has ratio 0.25 and becomes
            // 1000x750.
            float ratio = (float) maxSide / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps 90, 70, 50, 30; at 30 each further round halves both sides instead. The
        // loop stops when the bytes fit, when width reaches 16 or less, or at once when maxSize is
        // 0 or below.
        while (maxSize > 0 && bytes.size() > maxSize && bitmap.getWidth() > 16) {
            bytes.reset();
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The index keeps scaled outputs from the same millisecond apart.
        File out = new File(getCacheDir(), "photo_scaled_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(String path) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // An unreadable file yields an empty array, so the Base64 result is an empty string
            // rather than null.
            return new byte[0];
        }
    }
}
