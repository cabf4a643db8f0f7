/*
 * A title header view that inflates its layout into itself and exposes setters for the title, its
 * line limit, the subtitle's top margin, the divider line and the close button's click. Both
 * constructors run the same setup, so the child views are looked up once and held in fields.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringFormatter;

public class CommonTitleView extends RelativeLayout {
    private Context context;

    private TextView titleView;
    private ImageView closeView;
    private TextView subtitleView;
    private View lineView;

    public CommonTitleView(Context context) {
        super(context);
        init(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as children, which is why
        // findViewById on this view finds them next.
        inflater.inflate(R.layout.wait_rsp_bottom_dialog_head, this);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        subtitleView = (TextView) findViewById(R.id.tv_dialog_subtitle);
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        lineView = findViewById(R.id.view_dialog_line);
    }

    /**
     * 为titleView设置标题
     * @param text
     */
    public void setTitle(String text) {
        // Null or empty text sets an empty title instead of going through the formatter.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(StringFormatter.format(text));
        } else {
            titleView.setText("");
        }
    }

    /**
     * 设置标题最大行数
     * @param lines
     */
    public void setTitleMaxLine(int lines) {
        titleView.setMaxLines(lines);
    }

    public void setSubTitleTopMargin(int topMargin) {
        // The cast relies on the subtitle sitting inside a RelativeLayout; setting the params back
        // is what applies the new margin.
        RelativeLayout.LayoutParams params = (LayoutParams) subtitleView.getLayoutParams();
        params.topMargin = topMargin;
        subtitleView.setLayoutParams(params);
    }

    public void setShowLine(boolean visible) {
        // GONE also frees the line's space in the layout, unlike INVISIBLE.
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}
