// Replacement for RxPaparazzo (not served by the registry). Picking from the gallery asks Android
// for an image through a headless fragment and copies it into the cache folder. The camera is a
// device that is not reached here (stand-in): taking a photo answers RESULT_CANCELED.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPaparazzo {

    private static final String TAG = "RxPaparazzoFragment";
    private static final int REQUEST_PICK = 43;

    public static SingleSelectionBuilder single(Activity activity) {
        return new SingleSelectionBuilder(activity);
    }

    public static class SingleSelectionBuilder {

        private final Activity activity;
        private long maxSizeKb;

        SingleSelectionBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The largest file, in KB, that is handed back; a larger pick answers RESULT_CANCELED.
         */
        public SingleSelectionBuilder a(long sizeKb) {
            maxSizeKb = sizeKb;
            return this;
        }

        /**
         * A photo from the camera (not reached here: cancelled).
         */
        public Observable<Response<Activity, FileData>> h() {
            // The stub gives a fixed answer at once: the result code is RESULT_CANCELED and there
            // is no file. RxPaparazzo's camera call instead opens the camera and answers with the
            // photo that was taken.
            return Observable.just(new Response<Activity, FileData>(activity, Activity.RESULT_CANCELED, null));
        }

        /**
         * An image from the gallery.
         */
        public Observable<Response<Activity, FileData>> i() {
            if (!(activity instanceof FragmentActivity)) {
                return h();
            }
            PickFragment fragment = new PickFragment();
            fragment.activity = activity;
            fragment.maxSizeKb = maxSizeKb;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            fragment.startActivityForResult(intent, REQUEST_PICK);
            return fragment.answer.take(1);
        }
    }

    public static class PickFragment extends Fragment {

        final PublishSubject<Response<Activity, FileData>> answer = PublishSubject.create();
        Activity activity;
        long maxSizeKb;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) {
                return;
            }
            FileData file = null;
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                file = copy(data.getData());
            }
            int code = file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
            answer.onNext(new Response<>(activity, code, file));
            answer.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private FileData copy(Uri uri) {
            String mimeType = activity.getContentResolver().getType(uri);
            File out = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return null;
            }
            if (maxSizeKb > 0 && out.length() > maxSizeKb * 1024) {
                out.delete();
                return null;
            }
            return new FileData(out, out.getName(), mimeType);
        }
    }
}
