/*
 * Shows one tracked point's details in a panel that PrismToolManager adds and removes.
 * setPointInfo fills the platform check boxes, the name, the label and the HTML description, then
 * starts an ImageAsyncTask to fetch the image for the first screenshot key. The task's result is
 * stored in mScreenshotBitmap and shown as a thumbnail. Tapping the thumbnail opens a lazily
 * created PointScreenshotPanel with that bitmap, and hidden, isPreview and hiddenPreview let
 * callers close that preview together with this panel or on its own. Each setPointInfo call
 * cancels the previous download and clears the old image.
 */
package com.garvilix.prism.point.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.core.PrismToolManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 埋点详情面板
 */
public class PointDetailPanel extends RelativeLayout {

    private CheckBox mIOSCheckBox;
    private CheckBox mAndroidCheckBox;
    private CheckBox mH5CheckBox;

    private EditText mPointNameEditText;
    private EditText mPointNameCNEditText;
    private EditText mPointDescEditText;
    private FrameLayout mScreenshotFrameLayout;
    private ImageView mScreenshotImageView;
    private TextView mWithoutScreenshotTextView;

    /**
     * Holds the current point's screenshot; stays null until its download succeeds, and the click
     * handler ignores taps while it is null.
     */
    private Bitmap mScreenshotBitmap;

    private ImageAsyncTask mImageAsyncTask;
    private PointScreenshotPanel mPointScreenshotPanel;

    public PointDetailPanel(Context context) {
        super(context);
        init(context);
    }

    public PointDetailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.prism_panel_point_detail, this);

        mIOSCheckBox = (CheckBox) findViewById(R.id.cb_ios);
        mAndroidCheckBox = (CheckBox) findViewById(R.id.cb_android);
        mH5CheckBox = (CheckBox) findViewById(R.id.cb_h5);
        mPointNameEditText = (EditText) findViewById(R.id.et_point_name);
        mPointNameCNEditText = (EditText) findViewById(R.id.et_point_name_cn);
        mPointDescEditText = (EditText) findViewById(R.id.et_point_desc);
        mScreenshotFrameLayout = (FrameLayout) findViewById(R.id.fl_point_screenshot_container);
        mScreenshotImageView = (ImageView) findViewById(R.id.iv_point_screenshot);
        mWithoutScreenshotTextView = (TextView) findViewById(R.id.tv_point_without_screenshot);
    }

    public void setPointInfo(PointInfo pointInfo) {
        // All three boxes are cleared first because the panel is reused across points; only types
        // in the new list are then checked, and a null or empty list leaves all of them unchecked.
        mAndroidCheckBox.setChecked(false);
        mIOSCheckBox.setChecked(false);
        mH5CheckBox.setChecked(false);
        if (pointInfo.appList != null && pointInfo.appList.size() > 0) {
            for (int i = 0; i < pointInfo.appList.size(); i++) {
                PointInfo.AppType appType = pointInfo.appList.get(i);
                // Each entry's appId picks one box: 1 checks Android, 2 iOS and 3 H5; other ids
                // are ignored and duplicates just re-check the same box. For example, a list with
                // ids 3 and 1 checks H5 and Android.
                if (appType.appId == 1) {
                    mAndroidCheckBox.setChecked(true);
                } else if (appType.appId == 2) {
                    mIOSCheckBox.setChecked(true);
                } else if (appType.appId == 3) {
                    mH5CheckBox.setChecked(true);
                }
            }
        }

        mPointNameEditText.setText(pointInfo.pointName);
        mPointNameCNEditText.setText(pointInfo.pointLabel);
        // The description is parsed as HTML, so its markup shows as styled text rather than raw
        // tags.
        mPointDescEditText.setText(Html.fromHtml(pointInfo.pointDesc));
        // Requesting layout on a later main-thread pass, after the text change, makes the field
        // remeasure for the new description.
        mPointDescEditText.post(new Runnable() {
            @Override
            public void run() {
                mPointDescEditText.requestLayout();
            }
        });

        // Cancelling means a download still running for a previous point never reaches
        // onPostExecute, so its bitmap cannot overwrite this point's screenshot.
        if (mImageAsyncTask != null) {
            mImageAsyncTask.cancel(true);
        }
        mScreenshotBitmap = null;
        mScreenshotImageView.setImageDrawable(null);
        // Only the first image key is used; with no keys the placeholder text replaces the
        // screenshot frame and no download starts.
        if (pointInfo.imgKey != null && pointInfo.imgKey.length > 0) {
            mWithoutScreenshotTextView.setVisibility(GONE);
            mScreenshotFrameLayout.setVisibility(VISIBLE);
            mScreenshotFrameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the download finishes, or after it has failed, do nothing
                    // because the bitmap is still null.
                    if (mScreenshotBitmap != null) {
                        if(mPointScreenshotPanel == null) {
                            mPointScreenshotPanel = new PointScreenshotPanel(PrismStore.context);
                        }
                        mPointScreenshotPanel.setScreenshot(mScreenshotBitmap);
                        mPointScreenshotPanel.show();
                    }
                }
            });

            String screenshotUrl = "http://" + Constants.getOmegaHost() + "/ba/api/point/get_point_img/" + pointInfo.imgKey[0];
            mImageAsyncTask = new ImageAsyncTask();
            mImageAsyncTask.execute(screenshotUrl);
        } else {
            mWithoutScreenshotTextView.setVisibility(VISIBLE);
            mScreenshotFrameLayout.setVisibility(GONE);
        }
    }

    public void show() {
        PrismToolManager.getInstance().add(this);
    }

    public void hidden() {
        if(mPointScreenshotPanel != null && mPointScreenshotPanel.isShown()) {
            mPointScreenshotPanel.hidden();
        }
        PrismToolManager.getInstance().remove(this);
    }

    public boolean isPreview() {
        return mPointScreenshotPanel != null && mPointScreenshotPanel.isShown();
    }

    public void hiddenPreview() {
        mPointScreenshotPanel.hidden();
    }

    /**
     * Downloads and decodes one image URL on a background thread and hands the bitmap to the UI
     * thread; a URL or I/O error yields null.
     */
    class ImageAsyncTask extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                return BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result, from a failed fetch or an undecodable stream, leaves the frame empty
            // and taps ignored.
            if (bitmap != null) {
                mScreenshotBitmap = bitmap;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                mScreenshotImageView.setImageDrawable(bitmapDrawable);
            }
        }
    }
}
