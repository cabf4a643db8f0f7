/*
 * Inflates the report layout and adapts it to the flow type: the select flow uses a reason list
 * and hides pictures and location until a reason is chosen, while the other flows use a question
 * layout with side margins. User actions go out through the ReportListener, and the presenter
 * pushes data back through the setters, setImage, removeImage and setReasons. imageDataMap holds
 * the pictures by slot next to the two thumbnail views, and updateConfirmState works out whether
 * confirm is enabled from the flow, the chosen reason and how many pictures are held. setListener
 * must be called before any click, because most handlers call the listener without a null check.
 */
package com.didi.bike.components.lockfailreport.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.htw.data.info.PictureInfo;
import com.didi.bike.htw.data.unlock.LockFailReportCountRemainResponse;
import com.didi.bike.widget.ImageThumbnailView;
import com.didi.bike.widget.ReasonListView;
import com.didi.bike.beatles.container.ui.title.WebTitleBar;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.ResourceUtils;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.ride.R;

import java.util.List;

public class LockReportViewImpl implements LockReportView<ReportListener> {

    private Context context;
    //根view
    private View rootView;
    private ReportListener listener;
    /**
     * Pictures keyed by slot index 0 or 1; removeImage shifts later entries down so that they stay
     * packed from slot 0.
     */
    private SparseArray<PictureInfo> imageDataMap;
    private TextView currentLocation;
    private EditText locationInput;

    private TextView bikeIdText;
    private TextView confirmButton;
    private ImageThumbnailView[] imageViews;
    private View imageContainer;
    private View locationContainer;

    private int flowType;
    private int selectedReason = -1; //选中的原因序号，-1 表示未选择
    private ReasonListView reasonList;

    public LockReportViewImpl(Context context, int flowType) {
        this.context = context;
        this.flowType = flowType;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent; the fragment supplies the layout params when it adds the
        // view.
        rootView = LayoutInflater.from(context).inflate(R.layout.bike_lock_report_layout, null);

        // The stub's layout has to be chosen before inflate() replaces the stub.
        ViewStub questionStub = rootView.findViewById(R.id.bike_lock_report_question_container);
        imageContainer = rootView.findViewById(R.id.bike_lock_report_image_container);
        locationContainer = rootView.findViewById(R.id.bike_lock_report_location_container);

        // In the select flow, pictures and location start INVISIBLE, which keeps their space,
        // until a chosen reason lets updateConfirmState show them.
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
           questionStub.setLayoutResource(R.layout.bike_lock_report_reason_select);
           imageContainer.setVisibility(View.INVISIBLE);
           locationContainer.setVisibility(View.INVISIBLE);
        } else {
            // The cast needs the stub's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) questionStub
                    .getLayoutParams();
            params.leftMargin = DensityUtils.dip2px(context, 8);
            params.rightMargin = DensityUtils.dip2px(context, 8);
            questionStub.setLayoutResource(R.layout.bike_lock_report_question_layout);
        }
        View questionView = questionStub.inflate();
        // 选择原因 可能没有布局
        reasonList = questionView.findViewById(R.id.reason_list);
        if (reasonList != null) {
            reasonList.setOnClickListener(new ReasonListView.OnClickListener() {
                @Override
                public void onReasonSelected(int pos) {
                    // The position is stored first so that updateConfirmState sees the new reason
                    // before the listener is told.
                    selectedReason = pos;
                    updateConfirmState();
                    if (listener != null) {
                        listener.onReasonSelected(pos);
                    }
                }
            });
        }

        WebTitleBar titleBar = rootView.findViewById(R.id.bike_lock_report_title);
        titleBar.setTitleName(ResourceUtils.getString(context, R.string.ride_can_not_end_service_title));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setListener must already have run.
                listener.onBack();
            }
        });
        currentLocation = rootView.findViewById(R.id.bike_lock_report_location_current);
        locationInput = rootView.findViewById(R.id.bike_lock_report_location_input);

        TextView imageNecessary = rootView.findViewById(R.id.bike_lock_report_image_necessary);
        // Html.fromHtml renders the markup held in the string resource.
        imageNecessary.setText(Html.fromHtml(rootView.getResources()
                .getString(R.string.ride_lock_fail_take_picture_as_example)));

        bikeIdText = rootView.findViewById(R.id.bike_lock_report_bike_id);
        confirmButton = rootView.findViewById(R.id.bike_lock_report_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        // There are exactly two slots; the bounds checks in setImage and removeImage compare
        // against this length.
        imageViews = new ImageThumbnailView[2];
        imageViews[0] = rootView.findViewById(R.id.bike_lock_report_image_0);
        imageViews[1] = rootView.findViewById(R.id.bike_lock_report_image_1);

        imageViews[0].setAddViewImage(R.drawable.ride_lock_report_image_example);
        imageViews[0].setImageClickListener(new ImageThumbnailView.ImageClickListener() {
            @Override
            public void onAddClick() {
                listener.onAddImage(0);
            }

            @Override
            public void onPreviewClick() {
                PictureInfo pictureInfo = imageDataMap.get(0);
                // The stored picture's description is passed as the url argument.
                listener.onPreviewImage(0, pictureInfo.description);
            }
        });
        imageViews[1].setAddViewImage(R.drawable.ride_lock_report_image_example);
        imageViews[1].setImageClickListener(new ImageThumbnailView.ImageClickListener() {
            @Override
            public void onAddClick() {
                listener.onAddImage(1);
            }

            @Override
            public void onPreviewClick() {
                PictureInfo pictureInfo = imageDataMap.get(1);
                listener.onPreviewImage(1, pictureInfo.description);
            }
        });

        // Created last, but the click handlers only read it when clicked, so it exists before any
        // click arrives.
        imageDataMap = new SparseArray<>();
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLocation(String location) {
        currentLocation.setText(location);
    }

    @Override
    public void setBikeId(String bikeId) {
        bikeIdText.setText(bikeId);
    }

    @Override
    public void setImage(int index, PictureInfo pictureInfo) {
        // Shows the bitmap, stores the picture and reveals the next slot: setImage(0, p) shows
        // slot 1, while setImage(1, p) reveals nothing because 2 < 2 fails.
        imageViews[index].setImagePreview(pictureInfo.bitmap);
        imageDataMap.put(index, pictureInfo);
        //显示下一个可添加的图片位
        if (index + 1 < imageViews.length) {
            imageViews[index + 1].setVisibility(View.VISIBLE);
        }
        updateConfirmState();
    }

    /**
     * Select flow: reasons 2 and 3 show pictures and need at least one; reasons 0 and 1 hide
     * pictures and enable confirm; any other value, such as -1, leaves both unchanged. Location is
     * hidden only for reason 1. For example, picking 3 with no picture disables confirm, and a
     * later setImage(0) makes the size 1 and enables it. Other flows enable confirm once at least
     * one picture is held.
     */
    private void updateConfirmState() {
        if (flowType == LockFailReportCountRemainResponse.FlowType.FLOWTYPE_SELECT.getType()) {
            switch (selectedReason) {
                case 2 :
                case 3 :
                    imageContainer.setVisibility(View.VISIBLE);
                    confirmButton.setEnabled(imageDataMap.size() > 0);
                    break;
                case 0 :
                case 1 :
                    imageContainer.setVisibility(View.INVISIBLE);
                    confirmButton.setEnabled(true);
                    break;
            }
            if (selectedReason == 1) {
                locationContainer.setVisibility(View.INVISIBLE);
            } else {
                locationContainer.setVisibility(View.VISIBLE);
            }
        } else {
            confirmButton.setEnabled(imageDataMap.size() > 0);
        }
    }

    @Override
    public void removeImage(int index) {
        // Shifts later pictures down. With two pictures, removeImage(0) copies slot 1 into slot 0,
        // sets index to 1, then removes and resets slot 1. With one picture, it removes slot 0 and
        // hides slot 1.
        for (int i = index; i + 1 < imageDataMap.size(); i++) {
            PictureInfo nextPicture = imageDataMap.get(i + 1);
            imageDataMap.put(i, nextPicture);
            imageViews[i].setImagePreview(nextPicture.bitmap);
            index = i + 1;
        }
        imageDataMap.remove(index);
        imageViews[index].resetPreview();
        //隐藏多出的图片位
        if (index + 1 < imageViews.length) {
            imageViews[index + 1].setVisibility(View.GONE);
        }
        // This looks only at the picture count, not at the reason rules in updateConfirmState.
        confirmButton.setEnabled(imageDataMap.size() > 0);
    }

    @Override
    public String getInputText() {
        // Reads the location input; a null Editable yields an empty string.
        Editable text = locationInput.getText();
        return text != null ? text.toString() : "";
    }

    @Override
    public int getImageHeight() {
        // Pixel size of the first thumbnail slot, which is 0 until that view has been laid out.
        return imageViews[0].getHeight();
    }

    @Override
    public int getImageWidth() {
        return imageViews[0].getWidth();
    }


    @Override
    public View getView() {
        return rootView;
    }

    /**
     * The page's dialogs belong to its presenter, which gets their actions itself.
     */
    @Override
    public void onDialogAction(int dialogType, int action) {
    }

    @Override
    public void setReasons(List<ReasonListView.ReasonItem> labels) {
        // Does nothing on the question layout, which has no reason list.
        if (reasonList != null) {
            reasonList.setItems(labels);
        }
    }

    public void showLoading(int type, int message) {

    }

    public boolean isDialogShowing() {
        return false;
    }

    public void setLoading(boolean showLoading) {

    }

    public void showDialog(DialogInfo dialogInfo) {

    }

    public void showMessage(String message) {

    }

    public void showToast(ToastHandler.ToastInfo errorInfo) {

    }

    public void dismissDialog(int dialogId) {

    }
}
