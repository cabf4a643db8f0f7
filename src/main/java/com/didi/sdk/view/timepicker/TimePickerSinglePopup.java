/*
 * Deprecated popup with one wheel of strings between prefix and suffix labels, below a title bar
 * with cancel and confirm actions. Each setter stores its value and updates the view only if it
 * already exists. bindViews applies the stored values when the content view is built, so setters
 * work before or after the popup is shown. Confirm passes the wheel's current index to the
 * listener, cancel runs an optional click listener, and both then dismiss.
 */
package com.didi.sdk.view.timepicker;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

/**
 * 单层级的选择器
 */
@Deprecated
public class TimePickerSinglePopup extends SimplePopupBase {
    private TextView prefixView;
    private TextView suffixView;
    private Wheel wheel;
    private CommonPopupTitleBar titleBar;

    private String prefix;
    private String suffix;
    private String title;
    private String message;
    private List<String> items;
    // 确认框回调
    private OnConfirmListener confirmListener;
    // 取消按钮响应
    private View.OnClickListener cancelListener;

    /**
     * Receives the position of the chosen entry in the items list.
     */
    public interface OnConfirmListener {
        public abstract void onSelect(int index);
    }

    /**
     * Applied to the wheel when the views are built, so the wheel starts on this entry (the first
     * by default).
     */
    private int selectedIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.time_picker_data_str;
    }

    @Override
    protected void initView() {
        bindViews(contentView); // 关联控件
    }

    private void bindViews(View view) {

        // A tap on the root container dismisses without calling either listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleBar = (CommonPopupTitleBar) view.findViewById(R.id.title_bar);
        // 标题
        if (title != null) {
            titleBar.setTitle(title);
        }
        // 消息提示
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });

        // The index is read from the wheel at click time, not from the selectedIndex field.
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onSelect(getSelectedIndex());
                }
                dismiss();
            }
        });

        prefixView = (TextView) view.findViewById(R.id.prefix_tv);
        suffixView = (TextView) view.findViewById(R.id.suffix_tv);

        prefixView.setText(prefix);
        suffixView.setText(suffix);

        wheel = (Wheel) view.findViewById(R.id.wheel_simple);
        // items and prefix/suffix are applied here; their setters also update the views once
        // they are built.
        wheel.setData(items);
        wheel.setSelectedIndex(selectedIndex);

        prefixView = (TextView) view.findViewById(R.id.prefix_tv);
        suffixView = (TextView) view.findViewById(R.id.suffix_tv);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Before the views exist the list is only stored; bindViews hands it to the wheel later.
        if (wheel != null) {
            wheel.setData(items);
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        if (prefixView != null) {
            prefixView.setText(prefix);
        }
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        if (suffixView != null) {
            suffixView.setText(suffix);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A null title is ignored, but an empty string is still set on the title bar.
        if (titleBar != null && title != null) {
            titleBar.setTitle(title);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (titleBar != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Before the wheel is built this returns 0, not the stored selectedIndex.
     */
    public int getSelectedIndex() {
       return wheel!=null?wheel.getSelectedIndex():0;
    }

}
