/*
 * A single-wheel popup with a title bar whose right button reports the selected position and an
 * item and then dismisses. The wheel displays secondData, while the reported item comes from
 * textProvider if set, otherwise from data at the same position. A saved selectedIndex is restored
 * only when it is a valid position in data.
 */
package com.didi.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.List;

/**
 * 单列滚轮弹层
 * 数据对象：List<String>
 */
public class SimpleWheelPopup extends SimplePopupBase {

    private String title;
    private String message;
    private String leftText;
    private String rightText;

    private Wheel wheel;

    private CommonPopupTitleBar titleBar;

    private OnWheelConfirmListener confirmCallback;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    // 数据源1
    private List<String> data;
    // 数据源2
    private List<String> secondData;
    /**
     * Takes precedence over data when building the confirmed item.
     */
    private ItemTextProvider textProvider;

    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_wheel_popup;
    }

    @Override
    protected void initViews() {
        wheel = (Wheel) rootView.findViewById(R.id.wheel_simple);
        // The wheel's positions are also used to index data, so both lists share positions.
        wheel.setData(secondData);

        // Runs before the selection listener is attached.
        restoreSelection();

        titleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        wheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                wheel.setContentDescription(wheel.getSelectedValue());
                wheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftListener) {
                    leftListener.onClick(v);
                }

                SimpleWheelPopup.this.dismiss();
            }
        });

        // Custom button texts replace the title bar's own only when non-empty.
        if (!StringUtils.isEmpty(leftText)) {
            titleBar.setLeftText(leftText);
        }
        if (!StringUtils.isEmpty(rightText)) {
            titleBar.setRightText(rightText);
        }
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rightListener) {
                    rightListener.onClick(v);
                }

                if (null != confirmCallback) {
                    int pos = wheel.getSelectedIndex();
                    // With neither a provider nor data, the callback is skipped but the popup
                    // still dismisses.
                    if (null != textProvider) {
                        confirmCallback.onConfirm(pos, textProvider.getItemText(pos));
                    } else if (null != data) {
                        confirmCallback.onConfirm(pos, data.get(pos));
                    }
                }
                SimpleWheelPopup.this.dismiss();
            }
        });
    }

    /**
     * 使用上一次的选中结果
     */
    private void restoreSelection() {
        if (getSelectedIndex() > -1 && null != wheel) {
            wheel.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Returns the saved index only if it lies inside data, else -1; e.g. with three items, 2 is
     * kept, while 3 or null data gives -1.
     */
    private int getSelectedIndex() {
        if (null != data && selectedIndex >= 0 && selectedIndex < data.size()) {
            return selectedIndex;
        }

        return -1;
    }

    public interface OnWheelConfirmListener {
        void onConfirm(int selectedIndex, Object item);
    }

    /**
     * Lets callers supply the confirmed item per position instead of reading it from data.
     */
    public interface ItemTextProvider {
        Object getItemText(int pos);
    }
}
