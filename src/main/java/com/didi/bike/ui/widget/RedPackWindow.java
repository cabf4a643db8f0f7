package com.didi.bike.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.data.pay.RedpackModel;
import com.didi.bike.ui.anim.RedpackAnimator;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;

/**
 * The red packet dialog. It shows the closed packet (its two texts and a draw button); a click on
 * draw sets {@link #drawn} and calls {@link #onDrawClick()}, where a subclass asks the server for
 * the packet and calls {@link #showDrawResult()} once it is drawn (or clears drawn when it is not).
 * The opened packet shows the amount and a button that follows the packet's link. The two other
 * clicks reach {@link #onCloseClick()} and {@link #onResultClick()}, which subclasses extend with
 * their reports.
 */
public abstract class RedPackWindow extends DialogFragment {

    protected RedpackModel redpackModel;
    protected boolean drawn;

    private View envelopeView;
    private View resultView;

    public void setRedpackModel(RedpackModel redpackModel) {
        this.redpackModel = redpackModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bike_redpack_window, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        envelopeView = view.findViewById(R.id.bike_redpack_envelope);
        resultView = view.findViewById(R.id.bike_redpack_result);
        TextView primary = view.findViewById(R.id.bike_redpack_primary);
        TextView secondary = view.findViewById(R.id.bike_redpack_secondary);
        Button draw = view.findViewById(R.id.bike_redpack_draw);
        if (redpackModel != null) {
            primary.setText(redpackModel.primaryContent);
            secondary.setText(redpackModel.secondaryContent);
            if (!TextUtils.isEmpty(redpackModel.buttonContent)) {
                draw.setText(redpackModel.buttonContent);
            }
        }
        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request at a time: a second click waits for the first answer.
                if (drawn) {
                    return;
                }
                drawn = true;
                onDrawClick();
            }
        });
        view.findViewById(R.id.bike_redpack_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        view.findViewById(R.id.bike_redpack_result_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResultClick();
                openLink();
            }
        });
    }

    /**
     * The user asked to draw the packet.
     */
    protected abstract void onDrawClick();

    /**
     * Opens the packet: the closed packet leaves upwards and the amount is shown.
     */
    protected void showDrawResult() {
        if (getView() == null || envelopeView == null || resultView == null) {
            return;
        }
        TextView amount = getView().findViewById(R.id.bike_redpack_amount);
        TextView note = getView().findViewById(R.id.bike_redpack_note);
        if (redpackModel != null) {
            amount.setText(FormatUtils.formatCentsToYuan(redpackModel.amount));
            note.setText(redpackModel.noteContent);
        }
        RedpackAnimator animator = new RedpackAnimator();
        animator.attachTargets(envelopeView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                envelopeView.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    protected void onCloseClick() {
        dismissAllowingStateLoss();
    }

    /**
     * The opened packet's button was clicked; the packet's link is opened after this.
     */
    protected void onResultClick() {
    }

    private void openLink() {
        if (redpackModel != null && !TextUtils.isEmpty(redpackModel.linkUrl) && getContext() != null) {
            WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
            params.url = redpackModel.linkUrl;
            BizServices.getWebView().open(getContext(), params);
        }
        dismissAllowingStateLoss();
    }
}
