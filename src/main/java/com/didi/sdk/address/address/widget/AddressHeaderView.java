/*
 * A search header with two modes. In select mode, the current city label sits beside the address
 * search field. In search mode, the label is swapped for a city input field sized from the current
 * layout widths. Tapping the city label enters search mode and then forwards the click to the
 * caller's city listener; focusing the address field switches back to select mode. Each switch
 * notifies the ModeChangeListener after the views are updated. Text watchers, editor actions and
 * clear listeners are passed straight through to the underlying fields.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;

/**
 * 地址搜索页Header，里面包含城市选择和地址搜索
 * <ul>
 * <li>支持的属性：
 * <li>暂无更多
 *
 * @see EditTextErasable
 */
public class AddressHeaderView extends RelativeLayout {
    // 城市搜索
    private ViewGroup citySearchLayout = null;
    // 城市选择
    private ViewGroup selectCityLayout = null;
    private TextView cityText = null;
    private ImageView cityArrow = null;
    private EditText cityEdit = null;
    // 地址搜索
    private ViewGroup searchLayout = null;
    private EditTextErasable searchEdit = null;
    private TextView clearText = null;

    /**
     * Optional; it is called last in each mode switch.
     */
    private ModeChangeListener changeModeListener = null;
    private OnClickListener cityClickListener = null;

    /**
     * The mode switch runs before the external listener, so the caller already finds the city
     * input visible and focused.
     */
    private OnClickListener selectCityClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToSearchMode();
            if (cityClickListener != null) {
                cityClickListener.onClick(v);
            }
        }
    };

    /**
     * Only gaining focus acts. Programmatic focus, for example from requestSearchFocus, also
     * switches back to select mode.
     */
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switchToSelectMode();
            }
        }
    };

    public AddressHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as the root attaches the layout directly, so the lookups below
        // search the inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.one_address_view_address_header, this);

        citySearchLayout = (ViewGroup) this.findViewById(R.id.layout_search_city);
        searchLayout = (ViewGroup) this.findViewById(R.id.layout_search_address);
        selectCityLayout = (ViewGroup) this.findViewById(R.id.layout_select_city);
        selectCityLayout.setOnClickListener(selectCityClickListener);

        cityText = (TextView) this.findViewById(R.id.text_select_city);
        cityArrow = (ImageView) this.findViewById(R.id.image_select_city);
        cityEdit = (EditText) this.findViewById(R.id.edit_search_city);

        searchEdit = (EditTextErasable) this.findViewById(R.id.edit_search_address);
        searchEdit.setOnFocusChangeListener(focusChangeListener);

        clearText = (TextView) this.findViewById(R.id.text_clear);
    }

    public AddressHeaderView(Context context) {
        this(context, null);
    }

    /**
     * 设置地址搜索框的提示文字
     */
    public void setSearchAddressEditHint(String hint) {
        if (searchEdit != null) {
            searchEdit.setHint(hint);
        }
    }

    /**
     * 设置地址搜索框清除按钮点击监听器
     */
    public void setSearchAddressEditClearListener(EditTextErasable.OnClearListener listener) {
        if (searchEdit != null) {
            searchEdit.setClearListener(listener);
        }
    }

    /**
     * 设置城市名称
     */
    public void setCity(String city) {
        if (cityText != null) {
            cityText.setText(city);
        }
    }

    /**
     * 设置城市可否被选择
     */
    public void setSelectCityEnable(boolean bool) {
        // Disabling also hides the arrow (GONE), not just the clicks on the label.
        if (selectCityLayout != null) {
            selectCityLayout.setEnabled(bool);
        }
        if (cityText != null) {
            cityText.setEnabled(bool);
        }
        if (cityArrow != null) {
            cityArrow.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 添加城市开始搜索监听
     */
    public void addCityTextWatcher(TextWatcher watcher) {
        // Watchers are added, not replaced, so calling this twice registers both.
        if (cityEdit != null) {
            cityEdit.addTextChangedListener(watcher);
        }
    }

    /**
     * 添加搜索地址的监听器
     */
    public void addSearchTextWatcher(TextWatcher watcher) {
        if (searchEdit != null) {
            searchEdit.addTextChangedListener(watcher);
        }
    }

    /**
     * 设置取消按钮点击监听器
     */
    public void setCancelClickListener(OnClickListener view) {
        if (clearText != null) {
            clearText.setOnClickListener(view);
        }
    }

    /**
     * 切换为非搜索模式
     */
    public void switchToSelectMode() {
        // Hides the city input without clearing it, so getSearchCityEditText still returns what
        // was typed.
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(View.VISIBLE);
        }
        if (cityEdit != null) {
            cityEdit.setVisibility(View.GONE);
        }

        if (searchEdit != null) {
            searchEdit.setVisibility(View.VISIBLE);
        }
        if (changeModeListener != null) {
            changeModeListener.onSelectMode();
        }
    }

    /**
     * 切换为搜索模式
     */
    public void switchToSearchMode() {
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(View.GONE);
        }
        if (cityEdit != null) {
            cityEdit.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cityEdit.getLayoutParams();
            // Example: a 400px city area, a 600px search area and 20px padding on each side of the
            // city area give (400+600)/2 - 40 = 460px. The widths come from the last completed
            // layout pass.
            params.width = (citySearchLayout.getWidth() + searchLayout.getWidth()) / 2 - citySearchLayout.getPaddingLeft() - citySearchLayout.getPaddingRight();
            cityEdit.setLayoutParams(params);
            // The address field's focus listener acts only on gaining focus, so moving focus here
            // does not trigger select mode.
            cityEdit.requestFocus();
        }

        if (changeModeListener != null) {
            changeModeListener.onSearchMode();
        }
    }

    public void setChangeModeListener(ModeChangeListener listener) {
        changeModeListener = listener;
    }

    /**
     * 返回输入的城市名称
     */
    public String getSearchCityEditText() {
        Editable editable = cityEdit.getText();

        // Returns "" instead of null when the field holds no text.
        return editable == null ? "" : editable.toString();
    }

    /**
     * 地址搜索框内的文本
     */
    public String getSearchAddressEditText() {
        Editable editable = searchEdit.getText();

        return editable == null ? "" : editable.toString();
    }


    public void setSearchAddressEditText(String str) {
        searchEdit.setText(str);
        Editable editable = searchEdit.getText();
        if (editable != null) {
            // Puts the cursor at the end of the new text, so typing continues after it.
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        if (searchEdit != null) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the search field's window token to find the keyboard's window; flag 0 adds no
            // extra hide conditions.
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener) {
        if (searchEdit != null) {
            searchEdit.setOnEditorActionListener(listener);
        }
    }

    /**
     * onSearchMode follows a switch to the city input; onSelectMode follows a switch back to the
     * city label.
     */
    public interface ModeChangeListener {
        void onSearchMode();

        void onSelectMode();
    }

    /**
     * Gaining focus here also switches the header to select mode through the focus listener.
     */
    public void requestSearchFocus() {
        if (searchEdit != null) {
            searchEdit.requestFocus();
        }
    }

    public void setCityClickListener(OnClickListener clickListener) {
        cityClickListener = clickListener;
    }

}
