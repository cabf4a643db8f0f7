/*
 * Shows a draggable floating control panel for recording test cases, rebuilt each time
 * showPopupWindow runs. setUpView inflates the panel, sets the start, stop and update buttons from
 * the engine's recording state, and wires them to startRecord, stopDetect and updateCase on
 * TREngine's manager. The panel view and its collapsed or expanded state live in static fields. As
 * a result, a rebuilt panel replaces the previous one and keeps the last toggle state.
 */
package com.didi.tr.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.tr_all.R;

public class WindowUtil {

    /**
     * The panel currently attached. showPopupWindow removes it before adding a replacement, so
     * panels do not stack.
     */
    private static View mView;
    /**
     * Outlives each panel. setUpView reads it to restore the content area as collapsed (true) or
     * expanded (false).
     */
    private static boolean isHide = true;

    static void showPopupWindow(final Context context) {
        // 获取WindowManager
        final WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // A removal failure, such as the view no longer being attached, is printed and ignored, so
        // the new panel is still added.
        if (mView != null) {
            try {
                windowManager.removeView(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mView = setUpView(context);
        final WindowManager.LayoutParams layoutParams = getFloatLayoutParam();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (defaultDisplay != null) {
            defaultDisplay.getMetrics(outMetrics);
            // Places the panel slightly above the vertical middle: for a display 1920 pixels high,
            // 960 - 120 = 840. Without a display, the offset falls back to 500.
            layoutParams.y = outMetrics.heightPixels / 2 - outMetrics.heightPixels / 16;
        } else {
            layoutParams.y = 500;
        }
        //放置view
        windowManager.addView(mView, layoutParams);
        // Dragging moves the window by changing the layoutParams captured here, which every touch
        // event shares.
        mView.setOnTouchListener(new View.OnTouchListener() {
            float lastX;
            float lastY;
            int oldOffsetX;
            int oldOffsetY;
            // While tag is 0, each event first re-snapshots the current offsets. A move sets tag
            // to 1, which freezes the pre-drag position until a release more than 20 pixels away
            // resets it.
            int tag = 0;// 悬浮球 所需成员变量

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int action = event.getAction();
                final float x = event.getX();
                final float y = event.getY();

                if (tag == 0) {
                    oldOffsetX = layoutParams.x; // 偏移量
                    oldOffsetY = layoutParams.y; // 偏移量
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // The cast applies before the division, so the finger's offset from its press
                    // point within the view is truncated and then divided by three: a 10.7-pixel
                    // offset adds 3. lastX is set only on ACTION_DOWN, so every move event adds a
                    // share of that offset.
                    layoutParams.x += (int) (x - lastX) / 3; // 减小偏移量
                    layoutParams.y += (int) (y - lastY) / 3;
                    tag = 1;
                    windowManager.updateViewLayout(mView, layoutParams); // 刷新显示
                } else if (action == MotionEvent.ACTION_UP) {
                    int newOffsetX = layoutParams.x;
                    int newOffsetY = layoutParams.y;
                    // A release counts as a drag only when either axis moved more than 20 pixels
                    // from the snapshot. Only then is tag reset, so the next gesture takes a fresh
                    // snapshot.
                    if (Math.abs(oldOffsetX - newOffsetX) > 20
                            || Math.abs(oldOffsetY - newOffsetY) > 20) {
                        tag = 0;
                    }
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });
    }

    private static View setUpView(final Context context) {
        // Inflated with a null parent; the window manager applies the layout params when
        // showPopupWindow adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tr_controller, null);
        final Button positiveBtn = view.findViewById(R.id.start_detect);
        final Button negativeBtn = view.findViewById(R.id.stop_detect);
        final View caseUpdate = view.findViewById(R.id.case_update);
        // Initial enablement mirrors the engine. While recording, only stop is enabled; otherwise
        // start and update are enabled and stop is disabled.
        if (TREngine.getManager().isRecording()) {
            positiveBtn.setEnabled(false);
            negativeBtn.setEnabled(true);
            caseUpdate.setEnabled(false);
        } else {
            positiveBtn.setEnabled(true);
            negativeBtn.setEnabled(false);
            caseUpdate.setEnabled(true);
        }
        final TextView caseName = view.findViewById(R.id.case_name);
        final ImageView toggleImage = view.findViewById(R.id.toggle_btn);
        if (isHide) {
            toggleImage.setImageResource(R.drawable.tr_show_dialog_window);
            view.findViewById(R.id.content_layout).setVisibility(View.GONE);
        } else {
            toggleImage.setImageResource(R.drawable.tr_hide_dialog_window);
            view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        }
        // Flips the static isHide flag together with the content visibility and the icon, so the
        // choice carries over to the next panel that is built.
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHide) {
                    isHide = false;
                    view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    toggleImage.setImageResource(R.drawable.tr_hide_dialog_window);
                } else {
                    isHide = true;
                    view.findViewById(R.id.content_layout).setVisibility(View.GONE);
                    toggleImage.setImageResource(R.drawable.tr_show_dialog_window);
                }
            }
        });
        caseUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the engine is already recording, the click only disables this button.
                // Otherwise, stop is enabled and the list-based update flow begins.
                if (TREngine.getManager().isRecording()) {
                    caseUpdate.setEnabled(false);
                } else {
                    negativeBtn.setEnabled(true);
                    TREngine.getManager().updateCase(context);
                }
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TREngine.getManager().isRecording()) {
                    positiveBtn.setEnabled(false);
                } else {
                    // Builds a minimal name dialog in code. Its confirm button copies the typed
                    // text into the panel's case-name label and starts the server check using that
                    // label's text.
                    final Dialog dialog = new Dialog(context);
                    LinearLayout linearLayout = new LinearLayout(context);
                    final EditText caseEditText = new EditText(context);
                    caseEditText.setHint("请输入用例名称");
                    Button caseButton = new Button(context);
                    caseButton.setText("确定");
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.addView(caseEditText);
                    linearLayout.addView(caseButton);
                    dialog.setContentView(linearLayout);
                    dialog.setTitle("请输入用例名称");
                    caseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            caseName.setText(caseEditText.getText());
                            String name = caseName.getText().toString();
                            TREngine.getManager().startRecord(context, name);
                            negativeBtn.setEnabled(true);
                        }
                    });
                    // Tapping outside the dialog dismisses it without starting anything.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping re-enables start and update so another case can be recorded from the
                // same panel.
                TREngine.getManager().stopDetect();
                positiveBtn.setEnabled(true);
                caseUpdate.setEnabled(true);
            }
        });
        return view;
    }

    /**
     * Builds parameters for a wrap-content, transparent window. Not-focusable keeps key input with
     * the app underneath, and not-touch-modal lets touches outside the panel reach the windows
     * behind it.
     */
    private static WindowManager.LayoutParams getFloatLayoutParam() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags |= 0x1000000;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSPARENT;
        return params;
    }
}
