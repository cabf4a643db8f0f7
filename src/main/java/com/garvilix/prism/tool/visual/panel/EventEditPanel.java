/*
 * A floating form that records a tapped UI event together with a screenshot of the current screen.
 * updataData resets the fields, fills in the app version, package name and event id, and captures
 * a scaled-down screenshot with the event's rectangle highlighted. The Finish button checks the
 * two text fields, locks the controls, and on a worker thread writes the screenshot to the cache
 * and uploads it. Success or failure of that upload, it then saves the event mapping, passing the
 * returned image URL or null. The static left/top pair, shared by every instance, decides where
 * the panel is placed when it is attached.
 */
package com.garvilix.prism.tool.visual.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garvilix.prism.monitor.model.EventData;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.security.SeqCheckUtil;
import com.garvilix.prism.tool.visual.VisualToolHandler;
import com.garvilix.prism.tool.visual.http.VisualHttpHelper;
import com.garvilix.prism.tool.visual.http.model.VisualResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on init having assigned every view field; updataData and the Finish flow read those
 * fields without null checks.
 */
public class EventEditPanel extends PrismFloatLayout {

    private ImageView mImageView;
    private ImageView mThumbnail;
    private ProgressBar mProgressBar;
    /**
     * Screenshot taken by the latest updataData call, or null when no activity was current; read
     * by uploadScreenshot on a worker thread.
     */
    private Bitmap mBitmap;
    /**
     * Together with top, a saved position shared by all instances; onAttachedToWindow uses it only
     * when both are non-zero.
     */
    public static int left;
    public static int top;
    private TextView mAppVersion;
    private TextView mAppName;
    private EditText mEventName;
    private EditText mEventeAlias;
    private TextView mEventInstruct;
    private CheckBox mCkIsList;
    private RadioGroup mRgListPattern;
    private LinearLayout mLlListPattern;
    /**
     * Used by onAttachedToWindow for the dimension resource and the window service.
     */
    Context mContext;
    private ScrollView mScrollView;
    private Button mFinish;

    public EventEditPanel(Context context) {
        super(context);
        init(context);
    }

    public EventEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds every field and listener; it runs in both
     * constructors, before any other method can touch the fields.
     */
    private void init(Context context) {
        this.setFocusable(true);
        mContext = context;
        inflate(context, R.layout.prism_visual_event_edit_panel, this);
        // The close icon; it is disabled while an upload is running so the panel is not hidden
        // mid-request.
        mImageView = (ImageView) findViewById(R.id.close);
        mThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
        mEventName = (EditText) findViewById(R.id.et_event_name);
        mEventeAlias = (EditText) findViewById(R.id.et_event_alias);
        mEventInstruct = (TextView) findViewById(R.id.tv_event_instruct);
        // Each tap toggles the detail block under the event id; it is filled from the current
        // event data only when it is being opened.
        mEventInstruct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct);
                if (linearLayout.getVisibility() == View.GONE) {
                    EventData eventData = VisualToolHandler.getInstance().getEventData();
                    // With no event data the block stays hidden, so the tap has no effect.
                    if (null == eventData) {
                        return;
                    }
                    linearLayout.setVisibility(View.VISIBLE);
                    LinearLayout cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_w);
                    // The eight detail rows follow one rule: a row is shown only when its field is
                    // non-empty, otherwise it is set to GONE so a value left over from an earlier
                    // event is never shown.
                    if (!TextUtils.isEmpty(eventData.w)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_w);
                        tv.setText(eventData.w);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vi);
                    if (!TextUtils.isEmpty(eventData.vi)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vi);
                        tv.setText(eventData.vi);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vr);
                    if (!TextUtils.isEmpty(eventData.vr)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vr);
                        tv.setText(eventData.vr);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vq);
                    if (!TextUtils.isEmpty(eventData.vq)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vq);
                        tv.setText(eventData.vq);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vl);
                    if (!TextUtils.isEmpty(eventData.vl)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vl);
                        tv.setText(eventData.vl);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vp);
                    if (!TextUtils.isEmpty(eventData.vp)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vp);
                        tv.setText(eventData.vp);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_vf);
                    if (!TextUtils.isEmpty(eventData.vf)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_vf);
                        tv.setText(eventData.vf);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }

                    cLinearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct_h5);
                    if (!TextUtils.isEmpty(eventData.h5)) {
                        cLinearLayout.setVisibility(View.VISIBLE);
                        TextView tv = (TextView) findViewById(R.id.tv_event_instruct_h5);
                        tv.setText(eventData.h5);
                    } else {
                        cLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A second tap collapses the block without clearing the texts; they are
                    // rewritten on the next open.
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
        mCkIsList = (CheckBox) findViewById(R.id.ck_event_is_list);
        // The listener reads mLlListPattern, which is assigned a few lines below; it only runs
        // when the check state changes, which happens after init has finished.
        mCkIsList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlListPattern.setVisibility(VISIBLE);
                } else {
                    mLlListPattern.setVisibility(GONE);
                }
            }
        });
        mLlListPattern = (LinearLayout) findViewById(R.id.ll_event_list_pattern);
        mRgListPattern = (RadioGroup) findViewById(R.id.rg_event_list_pattern);
        mAppVersion = (TextView) findViewById(R.id.tv_app_version);
        mAppName = (TextView) findViewById(R.id.tv_app_name);
        mFinish= (Button) findViewById(R.id.bt_finish);
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name is checked first, then the alias; a failed check shows a tip and
                // returns before the controls are locked, so nothing has to be restored.
                if (TextUtils.isEmpty(mEventName.getText().toString().trim())) {
                    MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                    messageTipPanel.setContent("埋点别名不能为空");
                    messageTipPanel.setDelayExit();
                    messageTipPanel.show();
                    return;
                }
                if (TextUtils.isEmpty(mEventeAlias.getText().toString().trim())) {
                    MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                    messageTipPanel.setContent("中文别名不能为空");
                    messageTipPanel.setDelayExit();
                    messageTipPanel.show();
                    return;
                }
                // The progress bar shows and both buttons stay disabled until showMsg turns them
                // back on, whatever the outcome.
                mProgressBar.setVisibility(View.VISIBLE);
                mFinish.setEnabled(false);
                mImageView.setEnabled(false);
                // The upload runs off the UI thread; when there is no screenshot, uploadScreenshot
                // calls onFailure directly on this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadScreenshot(new RpcService.Callback<VisualResult>() {
                            @Override
                            public void onSuccess(VisualResult visualResult) {
                                // Both outcomes go on to save the mapping; a failed image upload
                                // passes null, so the mapping is still saved, just without an
                                // image URL.
                                eventMappingSave(visualResult.data);
                            }

                            @Override
                            public void onFailure(IOException e) {
                                eventMappingSave(null);
                            }
                        });
                    }
                }).start();
            }
        });
        mScrollView = (ScrollView) findViewById(R.id.sv_content);
        mProgressBar= (ProgressBar) findViewById(R.id.pb_loading);

        // The bar is centred on the full screen; e.g. a 1080 px wide screen at density 3 gives
        // dp2px(50) = 150, so x = (1080 - 150) / 2 = 465.
        int sWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int sHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        mProgressBar.setX((sWidth - dp2px(PrismStore.context, 50f)) / 2);
        mProgressBar.setY((sHeight - dp2px(PrismStore.context, 50f)) / 2);
    }

    /**
     * Resets the form to its defaults for the current event and captures a new screenshot,
     * replacing mBitmap and the thumbnail.
     */
    public void updataData() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_event_instruct);
        linearLayout.setVisibility(View.GONE);
        mCkIsList.setChecked(false);
        mLlListPattern.setVisibility(View.GONE);
        // The default selection is "all", which eventMappingSave maps to pattern 0.
        mRgListPattern.check(R.id.rb_event_list_pattern_all);
        mEventName.setText("");
        mEventeAlias.setText("");
        // Cleared first so that, when there is no event data, setEventInstruct leaves it empty
        // rather than keeping the previous event id.
        mEventInstruct.setText("");
        mAppVersion.setText(WsgSecInfo.appVersionName(PrismStore.context));
        mAppName.setText(WsgSecInfo.packageName(PrismStore.context));
        setEventInstruct();
        // May be null when there is no current activity; the thumbnail is then cleared and a later
        // upload reports "no screenshot".
        Bitmap bitmap = getScreenShot();
        mBitmap = bitmap;
        mThumbnail.setImageBitmap(bitmap);
    }

    /**
     * Turns the checked radio button into pattern 0 (all), 1 (position) or 2 (content); if none of
     * the three is checked it stays 0.
     */
    private void eventMappingSave(String imageUrl) {
        int pattern = 0;
        if (mRgListPattern.getCheckedRadioButtonId() == R.id.rb_event_list_pattern_all) {
            pattern = 0;
        } else if (mRgListPattern.getCheckedRadioButtonId() == R.id.rb_event_list_pattern_pos) {
            pattern = 1;
        } else if (mRgListPattern.getCheckedRadioButtonId() == R.id.rb_event_list_pattern_content) {
            pattern = 2;
        }

        // The typed event name gets a "_ck" suffix, e.g. "pay_btn" is sent as "pay_btn_ck"; the
        // list flag is sent as 1 when checked and 0 otherwise, along with the pattern worked out
        // above.
        VisualHttpHelper.eventMappingSave(
                mEventName.getText().toString().trim() + "_ck",
                mEventeAlias.getText().toString().trim(),
                WsgSecInfo.packageName(PrismStore.context), "android",
                WsgSecInfo.appVersionName(PrismStore.context),
                VisualToolHandler.getInstance().getEventData(), imageUrl,
                mCkIsList.isChecked() ? 1 : 0, pattern, new RpcService.Callback<VisualResult>() {
                    @Override
                    public void onSuccess(VisualResult visualResult) {
                        // Only a response whose success flag is true counts; otherwise the failure
                        // tip is shown and the panel stays open so the user can retry.
                        if (visualResult.success) {
                            // 发送链接至D-Chat
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The notification is posted on its own thread and its result
                                    // is not waited for, so the success tip does not depend on it.
                                    SeqCheckUtil.postToDChat(buildContent());
                                }
                            }).start();

                            showMsg("圈选信息上传成功，链接已发送至DChat-系统消息");
                            // The panel hides only after a successful save; every failure path
                            // leaves it open with the controls restored by showMsg.
                            hidden();
                        } else {
                            showMsg("圈选信息上传失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showMsg("圈选信息上传失败，请重试");
                    }
                });
    }

    /**
     * Builds the notification payload as JSON: top-level token, recipient (the "username" entry in
     * PrismStore) and content, plus a nested "dcp" map holding the notify type, a markdown flag
     * and the message body with title, source links, description and sender name.
     */
    static String buildContent() {

        Map<String, Object> data = new HashMap<>(3);
        data.put("token", "YOUR_DCHAT_TOKEN");
        data.put("toUsers", PrismStore.getInstance().get("username"));
        data.put("content", "无");

        Map<String, Object> dcpHashMap = new HashMap<>(3);
        dcpHashMap.put("notifyType", "notification");
        dcpHashMap.put("markdown", true);
        // dcp is put into data before messageBody is added to it; the map is stored by reference,
        // so messageBody still appears in the JSON produced at the end.
        data.put("dcp", dcpHashMap);

        Map<String, Object> messageBodyHashMap = new HashMap<>(3);
        messageBodyHashMap.put("title", "埋点圈选");
        // Both the desktop and the mobile link point to the same page under the domain from
        // Constants.getOmegaHttpDomain().
        String url = Constants.getOmegaHttpDomain() + "/ba/point/pointConfigSearch";
        messageBodyHashMap.put("pcContentSourceUrl", url);
        messageBodyHashMap.put("appContentSourceUrl", url);
        messageBodyHashMap.put("description", "点击卡片跳转埋点圈选");
        messageBodyHashMap.put("senderName", "小桔棱镜");
        dcpHashMap.put("messageBody", messageBodyHashMap);
        return JsonUtil.map2Json(data);
    }

    /**
     * Every outcome of the save goes through here: it shows the tip, then hides the progress bar
     * and re-enables Finish and close, undoing the lock set in the Finish handler.
     */
    private void showMsg(String msg) {
        MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
        messageTipPanel.setContent(msg);
        messageTipPanel.setDelayExit();
        messageTipPanel.show();
        mProgressBar.setVisibility(View.GONE);
        mFinish.setEnabled(true);
        mImageView.setEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On down and move the parent is asked not to intercept, so the gesture stays with this
        // panel and its children instead of being taken by the parent.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        // The panel itself still uses the default interception, so its children get the events as
        // usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
            // Both coordinates must be non-zero; e.g. left = 0 with top = 300 falls back to the
            // default position.
            if (left != 0 && top != 0) {
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
            } else {
                int offset = mContext.getResources().getDimensionPixelOffset(R.dimen.prism_floating_action_space);
                layoutParams.leftMargin = offset;
                // The default top is 200 dp, rounded, minus the spacing offset; at density 3 that
                // is (int) (600 + 0.5) = 600 px minus the offset.
                layoutParams.topMargin = (int) (200 * getResources().getDisplayMetrics().density + 0.5f) - offset;
            }
            this.setLayoutParams(layoutParams);
        } else if (this.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
            // The saved position is applied only when it differs from the window's current one;
            // otherwise the window is made full screen at the origin.
            if (left != 0 && top != 0 && (layoutParams.x != left || layoutParams.y != top)) {
                layoutParams.x = left;
                layoutParams.y = top;
            } else {
                layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;
                layoutParams.height = Resources.getSystem().getDisplayMetrics().heightPixels;
                layoutParams.x = 0;
                layoutParams.y = 0;
                // Clearing FLAG_NOT_FOCUSABLE lets the window take focus, which the EditText
                // fields need in order to accept typing.
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Changing the params object alone does not move the window; updateViewLayout applies
            // them.
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * Shows the current event id under the name fields; with no event data the text keeps whatever
     * was set before, which updataData has just cleared.
     */
    private void setEventInstruct() {
        EventData eventData = VisualToolHandler.getInstance().getEventData();
        if (null == eventData) {
            return;
        }
        mEventInstruct.setText(eventData.eventId);
    }

    /**
     * Writes the current screenshot into a "prism" folder of the app cache and hands that file to
     * eventImageUpload together with the caller's callback.
     */
    private void uploadScreenshot(RpcService.Callback<VisualResult> callback) {
        // The field is read once, so the whole upload works on a single bitmap even if updataData
        // replaces mBitmap in the meantime.
        Bitmap bitmap = mBitmap;
        if (bitmap == null) {
            callback.onFailure(new IOException("no screenshot"));
            return;
        }
        File dir = new File(PrismStore.context.getCacheDir(), "prism");
        dir.mkdirs();
        File file = new File(dir, "screenshot.png");
        // Any earlier file is removed first, so each upload sends only the latest capture.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        VisualHttpHelper.getInstance().eventImageUpload(file, callback);
    }

    /**
     * Renders the current activity's decor view through its drawing cache, paints the event
     * highlight onto it, copies it, and returns a copy scaled so that its longer side fits the
     * configured size.
     */
    public Bitmap getScreenShot() {
        Activity activity = null;
        if (0 == 0) {
            activity = AnalysisActivityListener.getCurActivity();
        }
        if (activity == null) {
            return null;
        }
        final View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        Bitmap cBmp = decorView.getDrawingCache();
        // The highlight is drawn onto the cache before the copy, so the copy and the thumbnail
        // both include it.
        drawRectangles(cBmp);
        // The copy keeps the pixels independent of the cache, which is turned off on the next
        // line.
        cBmp = Bitmap.createBitmap(cBmp, 0, 0, cBmp.getWidth(), cBmp.getHeight(), null, false);
        decorView.setDrawingCacheEnabled(false);
        return bitMapCompress(cBmp);
    }

    /**
     * Returns the image unchanged when no shrinking is needed, otherwise a new bitmap scaled by
     * getSampleSize; a null input gives null.
     */
    private Bitmap bitMapCompress(Bitmap image) {
        if (image == null) {
            return null;
        }
        final int width = image.getWidth();
        final int height = image.getHeight();

        final float ratio = getSampleSize(width, height);
        Bitmap scaledBitmap = image;

        // Scales only when the ratio is meaningfully below 1; e.g. a ratio of 0.5 turns a
        // 1080x2340 image into 540x1170, while a ratio of 1.0 returns the input as is.
        if ((1.0 - ratio) > 0.0001) {
            // 缩放ratio倍
            final Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            scaledBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        }
        return scaledBitmap;
    }

    /**
     * 计算bitmap压缩比
     * 1.如果长宽都小于size，则不压缩1.0
     * 2.如果较长的一边大于size，则按该边缩放到size
     * 3.如果压缩比小于0.0001或大于1.00001, 则取值为1.0
     */
    private static float getSampleSize(int bitWidth, int bitHeight) {
        // 以下值都表示像素
        float desireMaxSize = OmegaConfig.PIC_IMAGE_SIZE;

        // When width and height are equal, neither branch runs, so a square image keeps 1.0
        // whatever its size.
        float sampleSize = 1.0f;

        // 长大于宽
        if (bitWidth > bitHeight) { // 大于最大尺寸才需要缩小
            if (bitWidth > desireMaxSize) {
                // e.g. a 2340x1080 landscape image scales by PIC_IMAGE_SIZE / 2340, so its width
                // ends up at the configured size.
                sampleSize = desireMaxSize / bitWidth;
            }
        } else if (bitWidth < bitHeight) { // 宽大于长
            if (bitHeight > desireMaxSize) {
                sampleSize = desireMaxSize / bitHeight;
            }
        }

        // Clamps any value outside the valid range back to 1.0, so bitMapCompress never enlarges
        // the image or shrinks it to almost nothing.
        if (sampleSize < 0.0001 || sampleSize > 1.00001) {
            sampleSize = 1.0f;
        }
        return sampleSize;
    }

    /**
     * Paints the current event's rectangle in place on the given bitmap as a translucent red fill;
     * a null bitmap is skipped.
     */
    private static void drawRectangles(Bitmap imageBitmap) {
        if (imageBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(imageBitmap);
        Paint paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        // Applied after setColor, this replaces the opaque alpha of 0xFF with 85 out of 255, about
        // a third opaque, so the view under the highlight stays visible.
        paint.setAlpha(85);
        VisualToolHandler.getInstance().getEventRect();
        canvas.drawRect(VisualToolHandler.getInstance().getEventRect(), paint);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest; e.g. 50 dp at density 2.75 gives (int)
     * (137.5 + 0.5) = 138 px.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
