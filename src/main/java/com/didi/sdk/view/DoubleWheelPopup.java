/*
 * A popup with two linked wheels: the first column's selected string is the key into dataMap, and
 * the list found there fills the second column. The title bar, wheel listeners and any saved
 * selection are set up in that order when the views are built, so restoring runs last and replaces
 * the default second column. Whatever list the second wheel currently shows is kept in
 * selectedSecondList, which the getters and the confirm button read. Confirming reports both
 * positions and strings through the callback and then dismisses.
 */
package com.didi.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 双列滚轮弹层
 * 一级数据对象：List<String>，二级数据对象：HashMap<String, List<String>>
 */
public class DoubleWheelPopup extends SimplePopupBase {

    private String title;
    private String message;

    private Wheel firstWheel;
    private Wheel secondWheel;

    // 一级数据
    private List<String> firstList;

    // 第一列展示的数据
    private List<String> secondList;

    // 二级数据
    private HashMap<String, List<String>> dataMap;

    // 二级选中数据
    private List<String> selectedSecondList;

    private CommonPopupTitleBar titleBar;

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    private OnDoubleConfirmListener confirmCallback;

    /**
     * -1 means no saved selection; restoreSelection applies these only when they fall inside the
     * lists.
     */
    private int firstIndex = -1;    // 第1列默认选中项
    private int secondIndex = -1;   // 第2列默认选中项

    @Override
    protected int getLayoutId() {
        return R.layout.double_wheel_popup;
    }

    @Override
    protected void initViews() {
        firstWheel = (Wheel) rootView.findViewById(R.id.wheel_first);

        // 设置第一列默认数据
        firstWheel.setData(secondList);

        secondWheel = (Wheel) rootView.findViewById(R.id.wheel_second);

        initTitleBar();

        initWheelListeners();

        restoreSelection();
    }

    private void initTitleBar() {
        titleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);

        titleBar.setTitle(title);
        // The message is shown only when a title is also present.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftListener) {
                    leftListener.onClick(v);
                }

                DoubleWheelPopup.this.dismiss();
            }
        });

        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rightListener) {
                    rightListener.onClick(v);
                }

                if (null != confirmCallback) {
                    int firstPos = firstWheel.getSelectedIndex();
                    int secondPos = secondWheel.getSelectedIndex();
                    // Nothing is reported when firstList is null; with no second list, the second
                    // position is reported as 0 and its item as null.
                    if (null != firstList) {
                        if (null != selectedSecondList) {
                            confirmCallback.onConfirm(firstPos, firstList.get(firstPos), secondPos, selectedSecondList.get(secondPos));
                        } else {
                            confirmCallback.onConfirm(firstPos, firstList.get(firstPos), 0, null);
                        }
                    }
                }
                DoubleWheelPopup.this.dismiss();
            }
        });
    }

    private void initWheelListeners() {
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                String key = firstList.get(position);
                List<String> list2 = dataMap.get(key);
                if (null == list2) { // 没有对应的二级数据时，默认给只含一个空串的列表
                    list2 = new ArrayList<String>();
                    list2.add("");
                }

                // 更新第2列数据
                secondWheel.setData(list2);
                // Stored so confirm and getSecondSelectedValue index the list the second wheel now
                // shows.
                selectedSecondList = list2;

                // Setting the description and sending a hover event lets accessibility services
                // read out the new choice.
                firstWheel.setContentDescription(getFirstSelectedValue());
                firstWheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });

        // 初始化第2列的数据
        String key = firstList.get(0);
        List<String> list2 = dataMap.get(key);
        secondWheel.setData(list2);
        selectedSecondList = list2;

        secondWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                secondWheel.setContentDescription(getSecondSelectedValue());
                secondWheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
    }

    public String getFirstSelectedValue() {
        int pos = getFirstSelectedIndex();
        return firstList.get(pos);
    }

    public String getSecondSelectedValue() {
        if (selectedSecondList == null) return "";
        int pos = getSecondSelectedIndex();
        return selectedSecondList.get(pos);
    }

    public int getFirstSelectedIndex() {
        return firstWheel.getSelectedIndex();
    }

    public int getSecondSelectedIndex() {
        return secondWheel.getSelectedIndex();
    }

    /**
     * 恢复上一次选中结果，更新第2列的数值
     */
    private void restoreSelection() {
        if (null != firstList && firstIndex >= 0 && firstIndex < firstList.size()) {
            firstWheel.setSelectedIndex(firstIndex);
            String key = firstList.get(firstIndex);
            // If the key has no entry, the second list becomes null and the second index is not
            // restored.
            selectedSecondList = dataMap.get(key);
            secondWheel.setData(selectedSecondList);
        }

        // E.g. secondIndex 2 with a three-item list is applied, while 3 is ignored.
        if (null != selectedSecondList && secondIndex >= 0 && secondIndex < selectedSecondList.size()) {
            secondWheel.setSelectedIndex(secondIndex);
        }
    }

    /**
     * Items are typed as Object, but this popup only passes strings or null.
     */
    public interface OnDoubleConfirmListener {
        void onConfirm(int firstSelectedIndex, Object firstSelectedItem, int secondSelectedIndex, Object secondSelectedItem);
    }
}
