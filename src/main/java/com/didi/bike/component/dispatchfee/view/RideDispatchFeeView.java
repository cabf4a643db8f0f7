/*
 * Inflates the dispatch-fee layout and fills it from a DispatchFeeReductionModel, which is either
 * passed in directly or built by showDispatchFee from a DispatchFeeInfo. The member strip starts
 * hidden. It is shown only for member-right entries with a non-empty rights toast, and its badge
 * is then loaded through the image loader service. Taps on the go-to-pay text go to whichever
 * listener was set last. initView sets every widget field from the constructor, so all later calls
 * can use them.
 */
package com.didi.bike.component.dispatchfee.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.bike.component.dispatchfee.model.DispatchFeeInfo;
import com.didi.bike.component.dispatchfee.model.DispatchFeeReductionModel;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;

public class RideDispatchFeeView implements IDispatchFeeView, DispatchFeeView {

    private Context mContext;

    private View mRoot;

    private TextView mDispatchFeeReason;

    private TextView mDispatchFeePrice;

    private TextView mDispatchFeeReductionReason;

    private ViewGroup mMemberLayout;

    private ImageView mMemberIcon;

    private TextView mDispatchRightToast;

    private TextView mDispatchFeeGotoPay;

    private DispatchFeeViewListener mListener;

    public RideDispatchFeeView(Context context, ViewGroup viewGroup) {
        mContext = context;
        initView(context, viewGroup);
    }

    private void initView(Context context, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to false, the root comes back unattached, and getView hands it to
        // the caller to place.
        mRoot = inflater.inflate(R.layout.comp_dispatch_fee_view, viewGroup, false);
        mDispatchFeeReason = (TextView) mRoot.findViewById(R.id.dispatch_fee_reason);
        mDispatchFeePrice = (TextView) mRoot.findViewById(R.id.dispatch_fee_price);
        mDispatchFeeReductionReason = (TextView) mRoot.findViewById(R.id.dispatch_fee_reduction_reason);
        mDispatchFeeGotoPay = (TextView) mRoot.findViewById(R.id.dispatch_fee_goto_pay);

        mMemberLayout = (ViewGroup) mRoot.findViewById(R.id.member_title_layout);
        mMemberIcon = (ImageView) mRoot.findViewById(R.id.member_title_icon);
        mDispatchRightToast = (TextView) mRoot.findViewById(R.id.member_title_text);
        // Hidden until setDispatchFeeContent finds member-right content, so a view that has no
        // content yet shows no empty strip.
        mMemberLayout.setVisibility(View.GONE);

        mDispatchFeeGotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be unset when the text is tapped; the tap is then
                // dropped.
                if (mListener != null) {
                    mListener.onClickGotoPay();
                }
            }
        });
    }

    /**
     * Expects a non-null model. The three texts are replaced on every call, and the member strip
     * is set back to hidden whenever the test fails, so a reused view does not keep an old badge.
     */
    @Override
    public void setDispatchFeeContent(DispatchFeeReductionModel model) {
        mDispatchFeeReason.setText(model.dispatchFeeReason);
        mDispatchFeePrice.setText(model.dispatchFeePrice);

        mDispatchFeeReductionReason.setText(model.reductionReason);
        if (model.newUserOrVip == DispatchFeeReductionModel.MEMBER_RIGHT
                && !TextUtils.isEmpty(model.rightsToast)) {
            // Example: vipLevel 3 with toast text T shows "Lv3T", with no space inserted.
            mDispatchRightToast.setText("Lv" + model.vipLevel + model.rightsToast);
            mMemberLayout.setVisibility(View.VISIBLE);
            ImageLoaderService imageLoaderService = ServiceManager.getInstance().getService(mContext, ImageLoaderService.class);
            // The service is looked up again on each member-right call rather than being kept in a
            // field.
            imageLoaderService.loadInto(model.badgeUrl, R.drawable.comp_icon_level_default, mMemberIcon);
        } else {
            mMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter's fee tip, shown through setDispatchFeeContent: the area toast is the fee
     * reason, the struck-through fee toast the price and the warm prompt the reduction reason.
     */
    @Override
    public void showDispatchFee(DispatchFeeInfo info) {
        DispatchFeeReductionModel model = new DispatchFeeReductionModel();
        model.dispatchFeeReason = info.areaToast;
        model.dispatchFeePrice = info.dispatchFeeToast;
        model.reductionReason = info.warmPrompt;
        model.badgeUrl = info.badgeUrl;
        model.newUserOrVip = info.newUserOrVip;
        model.rightsToast = info.rightsToast;
        model.vipLevel = info.vipLevel;
        setDispatchFeeContent(model);
    }

    @Override
    public void setDispatchFeeViewListener(DispatchFeeViewListener listener) {
        // Replaces any earlier listener; passing null stops taps from being forwarded.
        mListener = listener;
    }

    @Override
    public View getView() {
        return mRoot;
    }
}
