/*
 * Builds the lock-failure report form and keeps its controls in step with the user's choices. The
 * constructor inflates the layout once and picks one of two question layouts by flow type. In the
 * select flow the image and location sections start hidden, and the chosen reason reveals them. Up
 * to two photos are kept in imageInfos under keys 0 and 1, mirrored by two thumbnails, and
 * setImage, removeImage and reason taps each recompute whether confirm is enabled. Taps on
 * confirm, thumbnails and reasons are passed to the listener given to setViewListener; confirm and
 * thumbnail taps call it without a null check, so it must be set before the user can tap.
 */
package com.didi.bike.component.lockfailreport.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.bike.widget.ImageThumbnailView;
import com.didi.bike.widget.ReasonListView;
import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;
import com.quavinex.blackhorse.data.lock.htw.LockFailReportCountRemainResponse;
import com.didi.bike.utils.PixUtil;

import java.util.List;

public class RideLockFailReportView implements ILockFailReportView {

    private Context context;

    private View rootView;
    /**
     * 当前车辆位置
     */
    private TextView locationCurrent;
    /**
     * 位置详述输入
     */
    private EditText locationInput;
    /**
     * 显示车牌号
     */
    private TextView bikeIdText;
    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 图片预览控件
     */
    private ImageThumbnailView[] imageThumbnails;
    /**
     * 已添加图片信息
     */
    private SparseArray<ImageSelectedInfo> imageInfos;
    /**
     * 回调
     */
    private LockFailReportViewListener listener;

    private View locationContainer;

    private View imageContainer;

    /**
     * Compared with FLOWTYPE_SELECT's type to choose between the reason-select flow and the
     * question flow; fixed at construction.
     */
    private int flowType;

    /**
     * Position of the last reason tapped; -1 means none yet, which falls to the default branch of
     * updateConfirmState and changes nothing there.
     */
    private int selectedReason = -1;

    private ReasonListView reasonList;

    public RideLockFailReportView(Context context, ViewGroup container, int flowType) {
        this.context = context;
        this.flowType = flowType;
        initView(container);
    }

    /**
     * 初始化View
     */
    private void initView(ViewGroup container) {
        // Inflated without attaching to container, so whoever calls getView() must add rootView to
        // the hierarchy.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_lock_report_layout, container, false);

        ViewStub stubQuestion = (ViewStub) rootView.findViewById(R.id.bike_lock_report_question_container);
        imageContainer = rootView.findViewById(R.id.bike_lock_report_image_container);
        locationContainer = rootView.findViewById(R.id.bike_lock_report_location_container);
        // In the select flow the image and location sections are set INVISIBLE rather than GONE,
        // so they keep their space until a reason shows them.
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            stubQuestion.setLayoutResource(R.layout.comp_lock_report_reason_select);
            imageContainer.setVisibility(View.INVISIBLE);
            locationContainer.setVisibility(View.INVISIBLE);
        } else {
            // The cast requires the stub's parent to be a LinearLayout; the question layout gets
            // 8dp side margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stubQuestion.getLayoutParams();
            layoutParams.leftMargin = PixUtil.dp2px(context, 8);
            layoutParams.rightMargin = PixUtil.dp2px(context, 8);
            stubQuestion.setLayoutResource(R.layout.comp_lock_report_question_layout);
        }
        // The layout resource must be chosen before inflate(), which replaces the stub in the
        // hierarchy and works only once.
        View inflate = stubQuestion.inflate();
        reasonList = (ReasonListView) inflate.findViewById(R.id.reason_list);
        // reason_list is looked up only inside the inflated stub content, so reasonList stays null
        // when that layout lacks it; setReasons checks for this too.
        if (reasonList != null) {
            reasonList.setOnClickListener(new ReasonListView.OnClickListener() {
                @Override
                public void onReasonSelected(int position) {
                    // The choice is stored before recomputing, so updateConfirmState works from
                    // the new reason.
                    selectedReason = position;
                    updateConfirmState();
                    if (listener != null) {
                        listener.onReasonSelected(position);
                    }
                }
            });
        }


        locationCurrent = (TextView) rootView.findViewById(R.id.bike_lock_report_location_current);
        locationInput = (EditText) rootView.findViewById(R.id.bike_lock_report_location_input);
        TextView need = (TextView) rootView.findViewById(R.id.bike_lock_report_image_necessary);
        String necessary = rootView.getResources().getString(R.string.comp_lock_fail_take_picture_as_example);
        // The string holds HTML markup, which Html.fromHtml turns into styled text.
        need.setText(Html.fromHtml(necessary));


        bikeIdText = (TextView) rootView.findViewById(R.id.bike_lock_report_bike_id);
        confirmButton = (TextView) rootView.findViewById(R.id.bike_lock_report_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });
        // Two photo slots, so every index passed to setImage and removeImage must be 0 or 1.
        imageThumbnails = new ImageThumbnailView[2];
        imageThumbnails[0] = (ImageThumbnailView) rootView.findViewById(R.id.bike_lock_report_image_0);
        imageThumbnails[1] = (ImageThumbnailView) rootView.findViewById(R.id.bike_lock_report_image_1);
        imageThumbnails[0].setAddViewImage(R.drawable.comp_lock_report_image_example);
        imageThumbnails[0].setImageClickListener(new ImageThumbnailView.ImageClickListener() {
            @Override
            public void onAddClick() {
                listener.onImageAdd(0);
            }

            @Override
            public void onPreviewClick() {
                // This assumes an image is stored at index 0 whenever its preview is shown;
                // otherwise get returns null and the localPath read fails.
                listener.onImagePreview(0, imageInfos.get(0).localPath);
            }
        });
        imageThumbnails[1].setAddViewImage(R.drawable.comp_lock_report_image_example);
        imageThumbnails[1].setImageClickListener(new ImageThumbnailView.ImageClickListener() {
            @Override
            public void onAddClick() {
                listener.onImageAdd(1);
            }

            @Override
            public void onPreviewClick() {
                listener.onImagePreview(1, imageInfos.get(1).localPath);
            }
        });
        // Created after the click listeners are attached; they read it only later, when tapped.
        imageInfos = new SparseArray<>();
    }

    @Override
    public void setViewListener(LockFailReportViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCurrentLocation(String location) {
        locationCurrent.setText(location);
    }

    @Override
    public void setBikeId(String bikeId) {
        bikeIdText.setText(bikeId);
    }

    @Override
    public void setImage(int index, ImageSelectedInfo info) {
        // Stores the photo under the slot's own key, then reveals the next slot so photos are
        // added in order: setImage(0, ...) makes slot 1 visible, while setImage(1, ...) has no
        // slot after it.
        imageThumbnails[index].setImagePreview(info.bitmap);
        imageInfos.put(index, info);
        if (index + 1 < imageThumbnails.length) {
            imageThumbnails[index + 1].setVisibility(View.VISIBLE);
        }
        updateConfirmState();
    }

    private void updateConfirmState() {
        // Select flow: reasons 0 and 1 hide photos and allow confirm, while 2 and 3 show photos
        // and allow confirm only once a photo is stored. Any other value, including -1, keeps the
        // current state. For example, reason 2 with no photo disables confirm until setImage runs.
        // The location section is hidden only for reason 1.
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            switch (selectedReason) {
                case 0:
                case 1:
                    imageContainer.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(true);
                    break;
                case 2:
                case 3:
                    imageContainer.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(imageInfos.size() > 0);
                    break;
                default:
                    break;
            }
            if (selectedReason == 1) {
                locationContainer.setVisibility(View.INVISIBLE);
            } else {
                locationContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // The question flow only needs at least one photo.
            confirmButton.setEnabled(imageInfos.size() > 0);
        }
    }

    @Override
    public void removeImage(int index) {
        // Shifts later photos down one key to close the gap. With photos at 0 and 1,
        // removeImage(0) copies key 1 into 0 and draws it in slot 0. Index becomes 1 and the loop
        // ends, then key 1 is removed and slot 1 reset. With one photo, removeImage(0) skips the
        // loop, clears slot 0 and hides slot 1. This relies on keys running from 0 without gaps,
        // since size() counts entries.
        while (index + 1 < imageInfos.size()) {
            ImageSelectedInfo info = imageInfos.get(index + 1);
            imageInfos.put(index, info);
            imageThumbnails[index].setImagePreview(info.bitmap);
            index += 1;
        }
        imageInfos.remove(index);
        imageThumbnails[index].resetPreview();
        if (index + 1 < imageThumbnails.length) {
            imageThumbnails[index + 1].setVisibility(View.GONE);
        }

        // Only the photo count is checked here, in either flow.
        confirmButton.setEnabled(imageInfos.size() > 0);
    }

    @Override
    public String getLocationInput() {
        // Falls back to an empty string, so the caller never receives null.
        Editable editable = locationInput.getText();
        if (editable != null) {
            return editable.toString();
        }
        return "";
    }

    @Override
    public int getImageHeight() {
        // Slot 0's size stands for both slots; like any View it reports 0 until laid out.
        return imageThumbnails[0].getHeight();
    }

    @Override
    public int getImageWidth() {
        return imageThumbnails[0].getWidth();
    }

    @Override
    public void setReasons(List<ReasonListView.ReasonItem> reasonList) {
        if (this.reasonList != null) {
            this.reasonList.setItems(reasonList);
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

}
