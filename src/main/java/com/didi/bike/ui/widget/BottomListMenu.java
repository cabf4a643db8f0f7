/*
 * Shows a list of strings in a popup that spans the full screen width and sits at the bottom of
 * the window, with a cancel row. The constructor inflates the layout, binds the items through an
 * ArrayAdapter and builds the PopupWindow once, so show and dismiss only toggle that one window.
 * Tapping an item first reports its position and text to the item listener and then dismisses.
 * Every dismissal reaches the dismiss listener through the PopupWindow's own callback. Listeners
 * are read when an event fires, so they can be set before or after show.
 */
package com.didi.bike.ui.widget;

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

import com.didi.ride.R;
import com.didi.sdk.util.WindowUtil;

public class BottomListMenu {
    private Activity activity;
    private View contentView;
    private ListView menuList;
    private TextView cancelText;
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindow;
    private View anchorView;
    private OnMenuItemClickListener itemClickListener;
    private OnMenuDismissListener dismissListener;

    public BottomListMenu(Activity activity, View anchorView, String[] menuItems) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.contentView = View.inflate(activity, R.layout.htw_bottom_list_menu_layout, null);
        // The inflated layout must contain cancel_text and menu_list, or the listener calls below
        // fail on a null view.
        cancelText = contentView.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        menuList = contentView.findViewById(R.id.menu_list);
        adapter = new ArrayAdapter<String>(activity, R.layout.htw_bottom_list_menu_item,
                menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The item is read back from the adapter, so it is the string at that index of
                    // menuItems.
                    itemClickListener.onMenuItemClick(position, adapter.getItem(position));
                }

                // Dismissal runs after the callback, so for one tap onMenuItemClick always comes
                // before onMenuDismiss.
                dismiss();
            }
        });

        popupWindow = createPopupWindow(contentView);
        // Hooked on the PopupWindow itself, so outside touches report through dismissListener as
        // well as cancel and item taps.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onMenuDismiss();
                }
            }
        });
    }

    private PopupWindow createPopupWindow(View contentView) {
        // The width is the full screen width and the height wraps the list; the last argument
        // makes the window focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, WindowUtil.getScreenWidth(contentView.getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that the outside-touch setting below takes effect and a
        // touch outside closes the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    public void dismiss(){
        // The isShowing check makes repeated dismiss calls harmless.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(){
        // A second show while the menu is visible does nothing, so no second window is stacked.
        if (popupWindow != null && !popupWindow.isShowing()) {
            // With Gravity.BOTTOM and zero offsets the menu sits at the bottom of the anchor's
            // window; the anchor only supplies that window.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMenuDismissListener(OnMenuDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, String item);
    }

    public interface OnMenuDismissListener {
        void onMenuDismiss();
    }

}
