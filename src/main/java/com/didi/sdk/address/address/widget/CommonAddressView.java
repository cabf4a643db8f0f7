/*
 * A horizontal bar with a home entry and a company entry. setHome and setCompany store a
 * CommonAddress and show its displayName, and the has and get methods report the stored values.
 * Click listeners are attached to each entry's layout. Both stored addresses survive a view-state
 * save and restore. SavedState writes them with Java serialization after the parent's state and
 * reads them back in the same order, and the view then reapplies them through setHome and
 * setCompany.
 */
package com.didi.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.CommonAddress;

/**
 * 常用地址组件（支持“家”/“公司”两个常用地址入口的展示和监听）
 * <ul>
 * <li>支持的属性：
 * <li>暂无更多
 */
public class CommonAddressView extends LinearLayout {
    // 家
    private ViewGroup homeLayout = null;
    private TextView homeContentText = null;
    // 公司
    private ViewGroup companyLayout = null;
    private TextView companyContentText = null;
    private CommonAddress homeAddress = null;
    private CommonAddress companyAddress = null;
    private TextView homeTitleText;
    private TextView companyTitleText;

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.one_address_common_address_view, this);

        // Set after inflating, so the bar is horizontal whatever orientation the XML gives.
        setOrientation(LinearLayout.HORIZONTAL);

        homeLayout = (ViewGroup) this.findViewById(R.id.layout_home);
        homeContentText = (TextView) this.findViewById(R.id.text_home_content);
        homeTitleText = (TextView) this.findViewById(R.id.text_home_title);

        companyLayout = (ViewGroup) this.findViewById(R.id.layout_company);
        companyContentText = (TextView) this.findViewById(R.id.text_company_content);
        companyTitleText = (TextView) this.findViewById(R.id.text_company_title);
    }

    public CommonAddressView(Context context) {
        this(context, null);
    }

    /**
     * 设置家地址
     */
    public void setHome(CommonAddress homeInfo) {
        homeAddress = homeInfo;
        // A null address clears the stored value but leaves the previous text on screen.
        if (homeInfo != null && homeContentText != null) {
            homeContentText.setText(homeInfo.displayName);
        }

    }

    /**
     * 设置公司地址
     */
    public void setCompany(CommonAddress companyInfo) {
        // Same rule as setHome: null clears the stored company address but keeps the displayed
        // text.
        companyAddress = companyInfo;
        if (companyInfo != null && companyContentText != null) {
            companyContentText.setText(companyInfo.displayName);
        }

    }

    public boolean hasHomeAddress() {
        return homeAddress != null;
    }

    public CommonAddress getHomeAddress() {
        return homeAddress;
    }

    public boolean hasCompanyAddress() {
        return companyAddress != null;
    }

    public CommonAddress getCompanyAddress() {
        return companyAddress;
    }

    /**
     * 设置“家”的点击监听
     */
    public void setHomeClickListener(OnClickListener view) {
        if (homeLayout != null) {
            homeLayout.setOnClickListener(view);
        }
    }

    /**
     * 设置“公司”的点击监听
     */
    public void setCompanyClickListener(OnClickListener view) {
        if (companyLayout != null) {
            companyLayout.setOnClickListener(view);
        }
    }

    /*==============数据保持===============*/
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.homeAddress = this.homeAddress;
        ss.companyAddress = this.companyAddress;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Unwraps this class's state so the parent receives only its own part.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            setHome(ss.homeAddress);
            setCompany(ss.companyAddress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }


    public static class SavedState extends BaseSavedState {
        CommonAddress homeAddress = null;
        CommonAddress companyAddress = null;

        private SavedState(Parcel in) {
            super(in);
            // Reads must follow the write order in writeToParcel: home first, then company.
            homeAddress = (CommonAddress) in.readSerializable();
            companyAddress = (CommonAddress) in.readSerializable();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // A null address is written as null and comes back as null, so hasCompanyAddress stays
            // false after restore.
            out.writeSerializable(homeAddress);
            out.writeSerializable(companyAddress);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            // The framework calls CREATOR to rebuild this state from a parcel.
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
