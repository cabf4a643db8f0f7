/*
 * Builds and drives an input panel where the rider picks a vehicle type from radio buttons and
 * types a vehicle code, then confirms. The constructor inflates the layout into the parent, fills
 * type buttons from city config (falling back to three built-in types), and hides the panel. show
 * sets the title, resets input and registers a global layout listener; hide removes it. The
 * selected type (1, 2 or 3, or 0 for none) and the edit text together decide whether confirm is
 * enabled, and this is re-checked on every type change and every edit. The layout listener
 * compares visible window heights to detect the keyboard and slides the panel with one shared
 * animator.
 */
package com.didi.bike.components.codeinput.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.htw.data.cityconfig.HTWCityConfigManager;
import com.didi.bike.htw.data.cityconfig.HTWIconInfo;
import com.didi.bike.utils.AndroidCompatUtil;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.ComponentUtil;
import com.didi.bike.utils.KeyboardHelper;
import com.didi.bike.utils.PixUtil;
import com.didi.ride.R;

import java.util.Iterator;
import java.util.Map;

/**
 * 手动输入视图
 */
public class BikeManualInputView implements IManualInputView {

    private static final String TAG = "BikeManualInputView";

    private Context context;
    // 父视图
    private View parentView;
    // 根视图
    private View rootView;

    private TextView titleView;
    private RadioGroup typeGroup;
    /**
     * Radio button id checked on each reset; it stays 0 unless exactly one vehicle type is
     * available, in which case that type is preselected.
     */
    private int defaultCheckedId = 0;       //默认选中项

    private EditText codeEdit;
    private TextView bikeCodeView;
    private TextView errorView;
    private TextView confirmButton;

    /**
     * Must be set through setListener before the close or confirm buttons are tapped, because both
     * click handlers call it without a null check.
     */
    private IManualInputView.ManualInputViewListener listener;

    // 选中车辆类型标记
    private int selectedType = 0;
    // 全局监听，用于确定窗口是否被键盘占用
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    // 上次窗口可见高度
    private int lastScreenHeight = 0;
    //动画
    private ObjectAnimator animator;
    /**
     * Minimum change in visible window height, in pixels, treated as the keyboard opening or
     * closing: a quarter of the display height, e.g. 2000 px gives 500 px. Smaller changes are
     * ignored by the layout listener.
     */
    private int keyboardThreshold;

    /**
     * addView must run first because it assigns this.context, which the threshold line reads. The
     * panel starts hidden until show is called.
     */
    public BikeManualInputView(Context context, ViewGroup parentView, String typeTag) {
        addView(context, parentView, typeTag);
        rootView.setVisibility(View.GONE);
        keyboardThreshold = this.context.getResources().getDisplayMetrics().heightPixels >> 2;
    }

    private void addView(Context context, ViewGroup parentView, String typeTag) {
        this.context = context;
        // Inflating with a parent attaches the layout to parentView, so the root is then looked up
        // through parentView by id.
        LayoutInflater.from(context).inflate(R.layout.bike_manual_input_view, parentView);
        this.parentView = parentView;

        rootView = parentView.findViewById(R.id.bike_input_view_root);
        rootView.findViewById(R.id.input_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        errorView = rootView.findViewById(R.id.input_code_error);

        titleView = rootView.findViewById(R.id.bike_input_title);

        confirmButton = rootView.findViewById(R.id.input_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is already disabled for empty text by updateConfirmState; this check
                // guards once more before passing the type and code on.
                String code = codeEdit.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    listener.onConfirm(selectedType, code);
                }
            }
        });

        typeGroup = rootView.findViewById(R.id.input_support_types);
        // Maps each radio id to type code 1, 2 or 3, matching the config map keys used in
        // loadTypeButtons. Any other id, including the -1 sent by clearCheck, leaves selectedType
        // unchanged, which is why resetInput zeroes it itself.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ride_input_type_qingju) {
                    selectedType = 1;
                } else if (checkedId == R.id.ride_input_type_blue) {
                    selectedType = 2;
                } else if (checkedId == R.id.ride_input_type_ofo) {
                    selectedType = 3;
                }

                updateConfirmState();
            }
        });
        // 车辆编号标签
        bikeCodeView = rootView.findViewById(R.id.bike_input_code);
        bikeCodeView.setText(ComponentUtil.a((CharSequence) context.getString(R.string.ride_code_input_bike_code)));

        loadTypeButtons();

        codeEdit = rootView.findViewById(R.id.input_code);
        // Long press and text selection are turned off so the field offers no selection or copy
        // menu.
        codeEdit.setLongClickable(false);
        codeEdit.setTextIsSelectable(false);

        codeEdit.addTextChangedListener(new UserInfoWatcher(codeEdit));
        codeEdit.setHint(R.string.ride_code_input_bike_code_hint);

        // Starts with confirm disabled, since selectedType is 0 and the field is empty.
        updateConfirmState();
        // Registers the keyboard listener when the panel is built; show registers it as well.
        registerLayoutListener();
    }

    /**
     * 载入车辆类型
     */
    private void loadTypeButtons() {
        // Types from city config keyed by type code; entries are pruned in place and may be
        // replaced by defaults before any button is built.
        Map<Integer, HTWIconInfo> infoMap = HTWCityConfigManager.a().i(context);
        // 过滤无效数据
        if (filterIcons(infoMap)) {
            // The three built-in types are added only when no valid entry remains, so a partly
            // valid config is shown as it is.
            addDefaultIcons(infoMap);
        }

        // Holds the radio id of the last type added; because keys are checked in order 1, 2, 3, it
        // ends as the highest key present.
        int lastValid = 0;      // 最后添加的有效类型
        if (infoMap.containsKey(1)) {
            addTypeButton(R.id.ride_input_type_qingju, infoMap.get(1).title);
            lastValid = R.id.ride_input_type_qingju;
        }
        if (infoMap.containsKey(2)) {
            addTypeButton(R.id.ride_input_type_blue, infoMap.get(2).title);
            lastValid = R.id.ride_input_type_blue;
        }
        if (infoMap.containsKey(3)) {
            addTypeButton(R.id.ride_input_type_ofo, infoMap.get(3).title);
            lastValid = R.id.ride_input_type_ofo;
        }
        // 仅一个有效车辆类型
        if (infoMap.size() == 1) {
            addSpacers();
            // 记录默认选中防止再resetInput时数据丢失
            defaultCheckedId = lastValid;
        }
    }

    /**
     * 检验获取的类型，当数据错误时采用默认数据兜底
     */
    private boolean filterIcons(Map<Integer, HTWIconInfo> infoMap) {
        // Uses the iterator's remove so entries can be dropped while walking the map. Returns true
        // when nothing is left, e.g. when every title is empty, which triggers the defaults.
        Iterator<Map.Entry<Integer, HTWIconInfo>> it = infoMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, HTWIconInfo> next = it.next();
            HTWIconInfo value = next.getValue();
            if (value == null || TextUtils.isEmpty(value.title)) {
                it.remove();    // 为删除无效数据
            }
        }
        return infoMap.isEmpty();
    }

    private void addDefaultIcons(Map<Integer, HTWIconInfo> infoMap) {
        // Each default gets a fresh object; reusing one would make all three keys share the last
        // title written.
        HTWIconInfo defaultInfo = new HTWIconInfo();
        defaultInfo.type = 1;
        defaultInfo.title = BikeResourceUtil.a(context, R.string.ride_type_qingju);
        infoMap.put(1, defaultInfo);

        defaultInfo = new HTWIconInfo();
        defaultInfo.type = 2;
        defaultInfo.title = BikeResourceUtil.a(context, R.string.ride_type_blue);
        infoMap.put(2, defaultInfo);

        defaultInfo = new HTWIconInfo();
        defaultInfo.type = 3;
        defaultInfo.title = BikeResourceUtil.a(context, R.string.ride_type_ofo);
        infoMap.put(3, defaultInfo);
    }

    /**
     * 添加车辆类型复选框
     */
    private void addTypeButton(int viewId, String text) {
        // Empty titles add no button and leave the group unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 去掉文案中的"单车"
        text = text.replace("单车", "");
        RadioButton button = new RadioButton(context);
        button.setId(viewId);
        button.setBackgroundResource(R.drawable.ride_manual_input_type_background);
        button.setTextColor(context.getResources().getColorStateList(R.color.ride_manual_input_type_color));
        AndroidCompatUtil.adaptRadioButton(button);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        // Width 0 with weight 2 makes buttons share the row equally; a single button between two
        // weight-1 spacers takes 2 of 4 parts, half the row, centered.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 2;
        lp.leftMargin = lp.rightMargin = PixUtil.dp2px(context, 5f);
        typeGroup.addView(button, lp);
        button.setLayoutParams(lp);
    }

    private void addSpacers() {
        int width = PixUtil.dp2px(context, 2.5f);
        View view = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.rightMargin = width;
        // The first spacer is inserted at index 0, before the button, and the second is appended
        // after it, so the single button sits between them.
        typeGroup.addView(view, 0, lp);
        view.setLayoutParams(lp);

        view = new View(context);
        lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.leftMargin = width;
        typeGroup.addView(view, lp);
        view.setLayoutParams(lp);
    }

    private void updateConfirmState() {
        // Runs from both the type and text listeners, so any type change or edit hides the error
        // text.
        setErrorVisible(false);
        // 未选择车辆类型或输入为空，按钮置为false
        if (selectedType == 0
                || TextUtils.isEmpty(codeEdit.getText())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void show(
            CharSequence prompt) {
        // A null or empty prompt falls back to the default vehicle-type title.
        if (TextUtils.isEmpty(prompt)) {
            titleView.setText(ComponentUtil.a((CharSequence) context.getString(R.string.ride_code_input_bike_type)));
        } else {
            titleView.setText(prompt);
        }
        rootView.setVisibility(View.VISIBLE);
        // 确认界面是否展开,将layoutListener加入到parentView中直到OnGlobalLayoutListener观察到改变了视图树
        registerLayoutListener();
        // Clears the code and restores the default type each time the panel opens.
        resetInput();
    }

    @Override
    public void hide() {
        rootView.setVisibility(View.GONE);
        // 隐藏窗口后取消键盘
        KeyboardHelper.b(context, codeEdit);
        // 此时视窗为未展开状态,取消layoutListener观察者
        unregisterLayoutListener();
    }

    @Override
    public void resetInput() {
        // clearCheck fires the change listener with -1, which leaves selectedType untouched, so it
        // is zeroed here. check(defaultCheckedId) fires the listener, which sets selectedType
        // itself.
        if (defaultCheckedId == 0) {
            typeGroup.clearCheck();
            selectedType = 0;
        } else {
            typeGroup.check(defaultCheckedId);
        }
        // After reset the field is empty, so the call below always leaves confirm disabled and the
        // error hidden.
        codeEdit.getText().clear();

        updateConfirmState();
    }

    @Override
    public void setListener(IManualInputView.ManualInputViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the error's space, so the layout does not shift when
        // the error appears.
        errorView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onKeyboardStateChanged(boolean visible) {
    }

    /**
     * Only afterTextChanged acts, re-running updateConfirmState after every edit so the confirm
     * button tracks whether the field is empty.
     */
    class UserInfoWatcher implements TextWatcher {
        private EditText editText;

        public UserInfoWatcher(EditText view) {
            editText = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmState();
        }
    }

    /**
     * 通过GlobalLayoutListener(视图树监听器)来检测键盘是否收起
     */
    private void registerLayoutListener() {
        // The listener object is created once and reused, so unregisterLayoutListener removes the
        // same instance.
        if (layoutListener == null) {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final Rect windowRect = new Rect();

                    try {
                        // 获取view在window中的可见框
                        parentView.getWindowVisibleDisplayFrame(windowRect);
                    } catch (Exception e) {
                        // On failure the error is logged and this layout pass is skipped without
                        // updating lastScreenHeight.
                        AmmoxTechService.a().b(TAG, e.toString());
                        return;
                    }

                    final int screenHeight = windowRect.height();
                    System.out.println("" + screenHeight);
                    // 第一次布局完成时 视图未展开
                    if (lastScreenHeight == 0) {
                        // The first measured height is only stored as the baseline; no animation
                        // runs.
                        lastScreenHeight = screenHeight;
                        return;
                    }

                    if (lastScreenHeight == screenHeight) {
                        return;
                    }
                    // 比较上一次高度 变小认为键盘弹出，变大认为键盘收起
                    if (lastScreenHeight - screenHeight > keyboardThreshold) {
                        // The height dropped by more than the threshold, e.g. 2000 to 1200 with a
                        // 500 threshold, so the panel slides up and the new height becomes the
                        // baseline. Changes within the threshold are ignored and keep the old
                        // baseline.
                        animateTranslation(screenHeight);
                        lastScreenHeight = screenHeight;
                    } else if (screenHeight - lastScreenHeight > keyboardThreshold) {
                        animateTranslation(screenHeight);
                        lastScreenHeight = screenHeight;
                    }
                }
            };
        }
        // 将 layoutListener 加入到parentView中
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists from API 16; older versions only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            parentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            parentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * 需要整体界面进行向上动画
     */
    private void animateTranslation(int newScreenHeight) {
        // The animator and its offset are built once, on the first keyboard transition, and later
        // transitions replay it forward or in reverse. The offset is half the height change: with
        // lastScreenHeight 2000, new 1200 and a 600 px panel, (1200-600)/2 - (2000-600)/2 = 300 -
        // 700 = -400, moving the panel up 400 px.
        if (animator == null) {
            int lastHeight = (lastScreenHeight - rootView.getHeight()) / 2;
            int newHeight = (newScreenHeight - rootView.getHeight()) / 2;
            animator = ObjectAnimator.ofFloat(rootView, "translationY", newHeight - lastHeight);
            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // A taller window means the keyboard closed, so reverse returns the panel to its start; a
        // shorter one plays forward to lift it.
        if (newScreenHeight > lastScreenHeight) {
            animator.reverse();
        } else {
            animator.start();
        }
    }
}
