/*
 * Shows a list of strings, with a cancel row, in a popup as wide as the screen at the bottom of
 * the anchor's window. Picking an item reports its position and text to the menu listener and then
 * dismisses; the cancel row only dismisses. Every dismissal of the popup, outside touches
 * included, reaches the dismiss listener, so a selection yields onItemSelected followed by
 * onDismiss2.
 */
package com.didi.bike.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.sdk.util.WindowUtil;

public class BottomListMenu {

    private Activity activity;
    private View anchorView;
    private View contentView;
    private TextView cancelText;
    private ListView menuList;
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindow;
    private ListMenuListener menuListener;
    private OnDismissListener dismissListener;

    public BottomListMenu (Activity activity, View anchorView, String items[]) {
        this.activity = activity;
        this.anchorView = anchorView;
        contentView = View.inflate(this.activity, R.layout.comp_bottom_list_menu_layout, null);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menuList = (ListView) contentView.findViewById(R.id.menu_list);
        adapter = new ArrayAdapter<String>(this.activity,
                R.layout.comp_bottom_list_menu_item, items);
        menuList.setAdapter(adapter);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is reported before dismiss, so the menu listener runs while the
                // popup is still showing.
                if (menuListener != null) {
                    menuListener.onItemSelected(position, adapter.getItem(position));
                }
                dismiss();
            }
        });
        popupWindow = createPopupWindow(contentView);
        // Hooked on the popup itself rather than on dismiss(), so outside touches that close it
        // are reported too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss2();
                }
            }
        });
    }

    private PopupWindow createPopupWindow(View view) {
        // The width is the full screen width and the height wraps the list; the last argument
        // makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(view,
                WindowUtil.getScreenWidth(view.getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setFocusable(true);
        // On some platforms PopupWindow honours outside-touch dismissal only when it has a
        // background, so an empty one is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    public void dismiss() {
        // Checking isShowing makes a second dismiss a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Bottom gravity with zero offsets places the popup against the bottom edge of the
            // window that holds anchorView; calling show while the popup is already visible is
            // ignored.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setMenuListener(ListMenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface ListMenuListener {
        void onItemSelected(int position, String item);
    }

    public interface OnDismissListener {
        void onDismiss2();
    }
}
