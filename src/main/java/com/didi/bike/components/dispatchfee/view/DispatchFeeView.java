/*
 * Inflates the dispatch-fee layout once in the constructor, caches its child views and renders a
 * DispatchFeeModel into them. The pay button's click handler reads the listener field when the
 * click happens, so setListener works whether it is called before or after construction and needs
 * no rewiring. The member badge starts hidden and bindModel shows it only when the model carries
 * qualifying member data.
 */
package com.didi.bike.components.dispatchfee.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.bike.components.dispatchfee.model.DispatchFeeModel;
import com.didi.bike.utils.ImageUrlUtils;
import com.didi.ride.R;

/**
 * DESC：调度费用UI组件view
 */
public class DispatchFeeView implements DispatchFeeContract {

    private View view;
    private TextView reasonView;
    private TextView priceView;
    private TextView reductionReasonView;
    private TextView payButton;
    private ViewGroup memberTitleLayout;
    private ImageView memberTitleIcon;
    private TextView memberTitleText;
    private PayClickListener listener;

    public DispatchFeeView(Context context, ViewGroup container) {
        initView(context, container);
    }

    private void initView(Context context, ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout params and the view is not
        // added to it here; getView returns it for the host to place.
        view = LayoutInflater.from(context).inflate(R.layout.htw_dispatch_fee_view, container, false);

        reasonView = view.findViewById(R.id.dispatch_fee_reason);
        priceView = view.findViewById(R.id.dispatch_fee_price);
        reductionReasonView = view.findViewById(R.id.dispatch_fee_reduction_reason);
        payButton = view.findViewById(R.id.dispatch_fee_goto_pay);
        memberTitleLayout = view.findViewById(R.id.member_title_layout);
        memberTitleIcon = view.findViewById(R.id.member_title_icon);
        memberTitleText = view.findViewById(R.id.member_title_text);

        // Hidden by default so the badge stays invisible until a bindModel call qualifies it.
        memberTitleLayout.setVisibility(View.GONE);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set, or after it has been set to null,
                // are ignored.
                if (null != listener) {
                    listener.onPayClicked();
                }
            }
        });
    }

    @Override
    public void bindModel(DispatchFeeModel model) {
        reasonView.setText(model.reason);
        priceView.setText(model.price);
        reductionReasonView.setText(model.reductionReason);

        // The badge needs a context for the string resource and the image load, a non-empty title
        // and memberType 2. Any other model hides the layout again, so rebinding a non-member
        // model clears a badge left by an earlier bind.
        if (getView() != null && getView().getContext() != null && !TextUtils.isEmpty(model.memberTitle) && model.memberType == 2) {
            memberTitleLayout.setVisibility(View.VISIBLE);
            // For memberLevel 3 the level string resource is formatted with "3", and the title is
            // appended straight after it with no separator.
            memberTitleText.setText(String.format("%s%s", getView().getContext().getString(R.string.ride_member_level_text, String.valueOf(model.memberLevel)), model.memberTitle));
            Glide.with(getView().getContext()).load(ImageUrlUtils.normalize(model.memberIconUrl)).into(memberTitleIcon);
        } else {
            memberTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener(PayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return view;
    }
}
