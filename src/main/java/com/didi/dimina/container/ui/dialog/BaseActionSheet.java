/*
 * A dialog anchored to the bottom of the screen that shows a list of text options and reports
 * which one was picked. Callers set the item color, call refresh with the option list and then
 * show the dialog. Tapping a row stores that row's index in mTapIndex and dismisses the dialog.
 * dismiss then clears the rows and passes the stored index to the OnDismissListener. Because
 * dismiss empties the container, refresh has to run again before each show.
 */
package com.didi.dimina.container.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.dimina.container.R;

import java.util.List;

/**
 * 弹窗
 */

public class BaseActionSheet extends Dialog {

    public interface OnDismissListener {
        void onDismiss(int index);
    }

    /**
     * Receives the chosen index after every dismissal; it may be null.
     */
    private final OnDismissListener onDismissListener;
    protected LinearLayout mContentContainer;
    private final Context mContext;
    /**
     * -1 means no option was chosen. The cancel row also stores -1, so the listener sees the same
     * value for cancel and for a dismissal with no tap.
     */
    private int mTapIndex = -1;
    private View mActionSheetView;
    private String itemColor;

    public BaseActionSheet(Context context, OnDismissListener onDismissListener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.onDismissListener = onDismissListener;
        initView();
    }

    private void initView() {
        // Inflated without a parent and held here until onCreate installs it as the content view,
        // so setTitle and refresh can fill it before the first show.
        mActionSheetView = LayoutInflater.from(mContext).inflate(R.layout.dimina_action_sheet, null);
        mContentContainer = mActionSheetView.findViewById(R.id.action_sheet_content_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mActionSheetView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置窗口大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Full screen width in pixels, or 0 when no context or display metrics are available.
        lp.width = getWindowWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        //设置动画
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private int getWindowWidth() {
        if(getContext() == null){
            return 0;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if(dm == null){
            return 0;
        }
        return dm.widthPixels;

    }

    /**
     * Each row keeps its position in the original list, and empty entries are skipped. For
     * example, ["A", "", "C"] produces rows that report 0 and 2, each followed by a 1-pixel
     * divider. A 20-pixel gap and the fixed cancel row with index -1 come last.
     */
    public void refresh(List<String> items) {
        mContentContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            String text = items.get(i);
            if(!TextUtils.isEmpty(text)) {
                // itemColor must hold a color string that Color.parseColor accepts, set beforehand
                // through setItemColor.
                addItem(i, text, Color.parseColor(itemColor));
                addDivider(1);
            }
        }
        addDivider(20);
        addItem(-1, "取消", Color.parseColor("#000000"));
    }

    private void addDivider(int height) {
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The height is in raw pixels, not dp.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        divider.setLayoutParams(lp);
        mContentContainer.addView(divider);
    }

    private void addItem(final int tapIndex, String text, int color) {
        final ActionSheetItemView item = new ActionSheetItemView(mContext);
        item.setTextValue(text, color);
        item.setActionSheetItemClick(() -> {
            // The index is captured when the row is built. It is recorded before dismiss so that
            // the listener receives it.
            mTapIndex = tapIndex;
            dismiss();
        });
        mContentContainer.addView(item);
    }

    public void setTitle(String title) {
        if(mContext == null){
            return;
        }

        if(TextUtils.isEmpty(title)){
            return;
        }

        // Without a non-empty title this view keeps whatever visibility the layout gives it.
        TextView mAlert = mActionSheetView.findViewById(R.id.alert_title);
        mAlert.setVisibility(View.VISIBLE);
        mAlert.setText(title);
    }

    public void setItemColor(String color){
        itemColor = color;
    }

    @Override
    public void show() {
        // Resets any choice left from an earlier showing, so a dismissal with no tap reports -1.
        mTapIndex = -1;
        super.show();
    }

    /**
     * 关闭后清空选项并回调点击位置
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the rows here is why refresh is needed before each reuse.
        if (mContentContainer != null) {
            mContentContainer.removeAllViews();
            if (this.onDismissListener != null) {
                this.onDismissListener.onDismiss(this.mTapIndex);
            }
        }
    }

}
