/*
 * Bottom search panel that switches between a loading spinner, a title-and-content result and a
 * clickable retry message, passing scan and retry taps to a single PanelClickListener. All three
 * constructors run initView, which inflates the layout into this LinearLayout and binds the child
 * views; the show methods and hideScanBike rely on those bindings. The listener can be set at any
 * time, because each click handler reads the field when tapped and does nothing while it is null.
 */
package com.quavinex.blackhorse.ui.search.bottompanel;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.pay.LoadingView;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class SimpleBottomSearchPanelView extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView errorView;
    private LoadingView loadingView;
    private View scanBikeView;

    private PanelClickListener panelClickListener;

    public SimpleBottomSearchPanelView(Context context) {
        super(context);
        initView();
    }

    public SimpleBottomSearchPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleBottomSearchPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this panel, so
     * findViewById in bindViews can find them.
     */
    private void initView() {
        setBackgroundResource(R.drawable.bh_simple_bottom_search_pannel_background);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.bh_simple_bottom_search_pannel_view, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.text);
        errorView = findViewById(R.id.error);
        // LinkMovementMethod lets the clickable span set in showError receive taps.
        errorView.setMovementMethod(LinkMovementMethod.getInstance());
        loadingView = findViewById(R.id.loading_view);
        scanBikeView = findViewById(R.id.scan_bike);
        scanBikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelClickListener != null) {
                    panelClickListener.onScanBikeClick();
                }
            }
        });
    }

    public void hideScanBike(){
        scanBikeView.setVisibility(GONE);
    }

    public void setPanelClickListener(PanelClickListener panelClickListener) {
        this.panelClickListener = panelClickListener;
    }

    /**
     * 展示loading状态
     */
    public void showLoading() {
        // Makes the panel itself visible and hides the other states before starting the animation.
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.startAnimation();
    }

    /**
     * 展示搜索结果
     */
    public void showContent(CharSequence title, CharSequence content, int titleColor, int contentColor) {
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        // titleColor and contentColor are color resource ids, resolved through getResources().
        titleView.setTextColor(getResources().getColor(titleColor));
        contentView.setVisibility(VISIBLE);
        contentView.setTextColor(getResources().getColor(contentColor));
        titleView.setText(title);
        contentView.setText(content);
    }

    /**
     * 展示搜索失败
     */
    public void showError() {
        // Unlike showLoading and showContent, this leaves the panel's own visibility unchanged.
        loadingView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);

        String errorMsg = getResources().getString(R.string.bh_search_loading_failed_retry);
        // highlightWithClick colors the message and attaches the handler, which calls
        // onRetryClick2 when a listener is set.
        errorView.setText(TextHighlightUtils.highlightWithClick(errorMsg, getResources().getColor(R.color.bh_color_14D0B4), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelClickListener != null) {
                    panelClickListener.onRetryClick2();
                }
            }
        }));
    }

    /**
     * 监听事件：重试、扫码
     */
    public interface PanelClickListener {
        /**
         * Called from the error message's retry link.
         */
        void onRetryClick2();
        /**
         * Called when the scan bike view is tapped.
         */
        void onScanBikeClick();
    }

}
