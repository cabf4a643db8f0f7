/*
 * Serializable bundle of options handed to the address picker: the user's identity, the business
 * line, map types, current and target addresses, and display switches. The launcher validates it
 * and sends it as an intent extra. copy and clone make shallow copies, and toString masks the
 * token for logging.
 */
package com.didi.sdk.address.address;

import android.content.Context;
import android.content.res.Resources;

import com.didi.sdk.address.R;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址选择界面参数实体
 */

public class AddressParam implements Serializable, Cloneable {

    /**
     * Selects the picker mode: 1 start point, 2 destination, 3 home and 4 company, matching the
     * name strings chosen below.
     */
    public int addressType = 1;

    public String token;       // 认证用户token
    public String uid;         // 用户id
    public String phoneNumber; // 用户电话号码
    public int productid;      // 拉取哪个业务线的地址列表

    public String accKey;

    /**
     * 是否可以选择城市
     */
    public boolean canSelectCity = true;

    public String sdkMapType;   // SDK地图类型

    public String mapType;      // 地图类型

    public Address currentAddress;
    public Address targetAddress;

    public String queryMessage; // 关键字搜索

    public boolean isCrossCity = false; // 跨城地址选择界面

    public boolean showAllCity = false;

    public boolean hideHomeCompany; //强制隐藏家和公司，true 隐藏

    /**
     * In this code it is read only through the deprecated getter and printed in toString.
     */
    @Deprecated
    private ArrayList<City> cities; // 关注城市城市列表



    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which catches CloneNotSupportedException, so the exception declared
        // here is never thrown and a failed copy shows up as null instead.
        return copy();
    }

    @Deprecated
    public ArrayList<City> getCities() {
        return this.cities;
    }


    public String getAddressTypeName(Context context) {
        // A null context yields null rather than throwing.
        if(context == null) {
            return null;
        }

        String typeName = null;
        Resources resources = context.getResources();
        if (1 == this.addressType) {
            typeName = resources.getString(R.string.one_address_from);
        } else if (2 == this.addressType) {
            typeName = resources.getString(R.string.one_address_to);
        } else if (3 == this.addressType) {
            typeName = resources.getString(R.string.one_address_input_home);
        } else if (4 == this.addressType) {
            typeName = resources.getString(R.string.one_address_input_company);
        }
        // Any addressType outside 1 to 4 leaves typeName null.
        return typeName;
    }


    public boolean isCurrentToTarget() {
        // True only in start mode, with a current address that isSameAs the target; for example,
        // type 2 gives false whatever the addresses are.
        return 1 == this.addressType && currentAddress != null
                && currentAddress.isSameAs(targetAddress);
    }

    /**
     * Maps the mode to a separate code: 1 to 0, 2 to 1, 3 to 4, and every other value, including
     * 4, to 5.
     */
    public int getAddressTypeCode() {
        int addressTypeCode;
        if (addressType == 1) {
            addressTypeCode = 0;
        } else if (addressType == 2) {
            addressTypeCode = 1;
        } else if (addressType == 3) {
            addressTypeCode = 4;
        } else {
            addressTypeCode = 5;
        }
        return addressTypeCode;
    }


    public AddressParam copy() {
        AddressParam cp = null;
        try {
            // Object.clone copies fields one by one, so currentAddress, targetAddress and cities
            // are shared with the original, not duplicated.
            cp = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cp;
    }


    @Override
    public String toString() {
        // The token appears only as *** or null, but uid and phoneNumber are printed as they are.
        return "AddressParam{" +
                "addressType=" + addressType +
                ", token='" + (token == null ? null : "***") + '\'' +
                ", uid='" + uid + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", mapType='" + mapType + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", queryMessage='" + queryMessage + '\'' +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", hideHomeCompany=" + hideHomeCompany +
                ", cities=" + cities +
                '}';
    }
}
