/*
 * Shares a OneKeyShareInfo through the Android system share chooser. intercept joins title,
 * content and url into one text, with a newline after each of the first two. An image takes
 * priority over that text. A local imagePath is sent directly. An imageUrl is first downloaded
 * while a progress dialog is shown, and the downloaded file is then shared. Every path ends in an
 * ACTION_SEND intent, which is started only when some activity can resolve it.
 */
package com.didi.onekeyshare.callback.intercept.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.intercept.IShareDialogIntercept;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.util.DownloadImageUtil;
import com.didi.onekeyshare.view.ProgressDialogUtil;

import java.io.File;

public class SystemShareDialogInterceptImpl implements IShareDialogIntercept {

    /**
     * Created lazily on the first download and reused for later downloads on the same instance.
     */
    private ProgressDialogUtil mProgressDialogUtil;

    @Override
    public boolean intercept(FragmentActivity hostActivity, OneKeyShareInfo oneKeyShareInfo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(oneKeyShareInfo.title)) {
            builder.append(oneKeyShareInfo.title).append("\n");
        }

        if (!TextUtils.isEmpty(oneKeyShareInfo.content)) {
            builder.append(oneKeyShareInfo.content).append("\n");
        }

        if (!TextUtils.isEmpty(oneKeyShareInfo.url)) {
            builder.append(oneKeyShareInfo.url);
        }

        // Example: title "A", no content and url "u" give the text "A\nu". If imageUrl is also
        // set, only the image is sent and that text is not shared.
        boolean hasImage = !TextUtils.isEmpty(oneKeyShareInfo.imageUrl) || !TextUtils.isEmpty(oneKeyShareInfo.imagePath);
        boolean hasText = !TextUtils.isEmpty(builder.toString());
        if(hasImage) {
            if (!TextUtils.isEmpty(oneKeyShareInfo.imagePath)) {
                shareImage(hostActivity, oneKeyShareInfo.imagePath);
            } else if (!TextUtils.isEmpty(oneKeyShareInfo.imageUrl)) {
                asynShare(hostActivity, oneKeyShareInfo);
            }
        } else if (hasText) {
            shareText(hostActivity, builder);
        }
        // Returns true in every case, so the caller's own dialog is suppressed even when nothing
        // was shared.
        return true;
    }

    private void shareText(FragmentActivity hostActivity, StringBuilder builder) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        sendIntent.setType("text/plain");
        // Checking for a resolving activity first avoids the ActivityNotFoundException that
        // startActivity throws when no app accepts text/plain.
        if (sendIntent.resolveActivity(hostActivity.getPackageManager()) != null) {
            hostActivity.startActivity(sendIntent);
        }
    }

    private void asynShare(final FragmentActivity hostActivity, OneKeyShareInfo oneKeyShareInfo) {
        if (mProgressDialogUtil == null) {
            mProgressDialogUtil = new ProgressDialogUtil();
        }
        // The loading dialog stays up until the download callback answers. On failure it is only
        // dismissed, and nothing is shared.
        mProgressDialogUtil.showDialogLoading(hostActivity);
        DownloadImageUtil.downloadImage(hostActivity, oneKeyShareInfo.imageUrl, new DownloadImageUtil.DownLoadImageCallback() {
            @Override
            public void onSuccess(String originageUrl, String imagePath) {
                shareImage(hostActivity, imagePath);
                mProgressDialogUtil.dismissDialog();
            }

            @Override
            public void onFail() {
                mProgressDialogUtil.dismissDialog();
            }
        });
    }


    private void shareImage(Activity activity, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share.provider", new File(imagePath));
            }else {
                uri = Uri.fromFile(new File(imagePath));
            }
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/*");
            // Lets the receiving app read the content URI without holding storage permission of
            // its own.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(sendIntent);
            }
        }
    }
}
