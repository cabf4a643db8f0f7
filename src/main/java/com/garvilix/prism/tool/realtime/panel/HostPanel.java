/*
 * Shows a floating dialog that asks for a user name and offers a filterable dropdown of preset
 * names under the input field. Confirm stores the trimmed text under the "username" key in
 * PrismStore, and cancel stores null there instead. Both buttons then call hidden() and notify an
 * optional OnResultListener. When Prism.isYunMachine() is true, both also call
 * Prism.skipRealtimeTool(), and confirm also collapses the tool manager, shows a tip panel and
 * reports usage. On construction the panel picks overlay-window or plain frame layout params based
 * on floating-window permission, restores any stored name, focuses the field and asks for the soft
 * keyboard.
 */
package com.garvilix.prism.tool.realtime.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.garvilix.prism.tool.Prism;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.http.ToolHttpHelper;
import com.garvilix.prism.tool.security.OrderFlowCacheUpdateUtil;

public class HostPanel extends PrismFloatLayout {
    /**
     * Static, so it holds the context of the most recently built panel and is shared by every
     * instance.
     */
    public static Context mContext;
    private TextView mCancelBtn;
    private TextView mOkBtn;
    private EditText mHostEt;
    /**
     * Optional; both button handlers check it for null before calling it.
     */
    private OnResultListener mResultListener;

    public HostPanel(Context context) {
        super(context);
        init(context);
    }

    public HostPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setResultListener(OnResultListener resultListener) {
        mResultListener = resultListener;
    }

    /**
     * Both constructors call this; the order matters because showListPopWindow, called last,
     * attaches its listener to mHostEt, which must already be looked up.
     */
    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_prism_realtime_host_dialog, this);

        mCancelBtn = (TextView) findViewById(R.id.cancel);
        mOkBtn = (TextView) findViewById(R.id.ok);
        mCancelBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing null clears any remembered name, so the next panel opens with an
                        // empty field.
                        PrismStore.getInstance().put("username", null);
                        if (Prism.isYunMachine()) {
                            Prism.skipRealtimeTool();
                        }
                        hidden();
                        if (mResultListener != null) {
                            mResultListener.cancel();
                        }
                    }
                }
        );
        mOkBtn.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leading and trailing spaces are dropped, so input made only of spaces
                        // counts as empty.
                        String result = mHostEt.getText().toString().trim();
                        if (TextUtils.isEmpty(result)) {
                            // With empty input nothing happens: the panel stays open and the
                            // listener is not called.
                            return;
                        }
                        PrismStore.getInstance().put("username", result);

                        // Reached only for a non-empty name, after it has been stored.
                        OrderFlowCacheUpdateUtil.orderFlowCacheUpdate();
                        if (Prism.isYunMachine()) {
                            Prism.skipRealtimeTool();
                            PrismToolManager.getInstance().collapse();
                            MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                            messageTipPanel.setContent("前置准备已就绪，开始探索埋点之旅吧！（可点击左上角小桔棱镜icon展开工具栏）");
                            messageTipPanel.setPositiveButton("知道了", null);
                            messageTipPanel.show();
                            ToolHttpHelper.postUserUsage("extract");
                        }

                        hidden();
                        if (mResultListener != null) {
                            mResultListener.ok();
                        }
                    }
                }
        );
        // Looked up after the click listeners are set; those listeners read it only when clicked,
        // so this order works.
        mHostEt = (EditText) findViewById(R.id.host_name);
        // With overlay permission the panel gets WindowManager params for a window of its own;
        // without it, FrameLayout params for placement inside a parent.
        if (PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            WindowManager.LayoutParams layoutParams= new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Android O (API 26) and later require TYPE_APPLICATION_OVERLAY for such windows;
            // older versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // Width is the screen width in pixels minus PrismUtils.dip2px(100), and centre gravity
            // splits the leftover space evenly on both sides.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            layoutParams.width = screenWidth - PrismUtils.dip2px(100);
            setLayoutParams(layoutParams);
        }
        // Restore the previously entered user name
        String username = (String) PrismStore.getInstance().get("username");
        if (!TextUtils.isEmpty(username)) {
            // Refills the field with the name stored by an earlier confirm.
            mHostEt.setText(username, TextView.BufferType.EDITABLE);
        }
        mHostEt.setFocusable(true);
        mHostEt.setFocusableInTouchMode(true);
        mHostEt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mHostEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mHostEt, 0);
        // Called last, after the text is restored above; the TextWatcher is not yet attached at
        // that point, so the restored name does not open the list.
        showListPopWindow();
    }

    // 用于存放下拉列表的String类型的数组
    private String[] mNames;
    /**
     * Comma-separated preset names, split into mNames each time the popup is built.
     */
    private String mName ="user_alpha,user_bravo,user_charlie,user_delta,user_echo,user_foxtrot,user_golf,user_hotel,user_india,user_juliet,user_kilo,user_lima,user_mike,user_november,user_oscar,user_papa,user_quebec,user_romeo,user_sierra,user_tango";


    // 展示列表
    private void showListPopWindow() {
        // Final because both the item-click listener and the text watcher close over it.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());

        // 用数组存放数据
        mNames=mName.split(",");
        // 用适配器将数据和弹出窗口绑定运用
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.prism_host_name, mNames);
        listPopupWindow.setAdapter(arrayAdapter);
        //控制显示输入框的下面
        listPopupWindow.setAnchorView(mHostEt);//添加建议列表框的位置
        // Height is in pixels, not dp.
        listPopupWindow.setHeight(300);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires onTextChanged below, which, since the field has focus, calls
                // show() again and filters by the picked name; the dismiss that follows closes the
                // list.
                mHostEt.setText(arrayAdapter.getItem(position));
                listPopupWindow.dismiss();
            }
        });

        mHostEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only on non-empty text while the field is focused, so clearing the text
                // leaves the popup as it was. Typing "user_k" filters the adapter down to
                // "user_kilo".
                if(mHostEt.getText().toString().length() > 0 && mHostEt.hasFocus()){
                    listPopupWindow.show();
                    arrayAdapter.getFilter().filter(mHostEt.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Called after the panel hides: ok() once a non-empty name is stored, cancel() once the stored
     * name is cleared.
     */
    public interface OnResultListener {
        void ok();
        void cancel();
    }
}
