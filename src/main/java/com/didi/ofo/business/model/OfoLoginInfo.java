package com.didi.ofo.business.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录后返回的 userInfo
 */
public class OfoLoginInfo extends OfoBaseObject {

    public String ofoToken; // ofo 自己生成的 token
    public int oAuthStatus; // 验证状态
    public int bondStatus; // 押金状态

    /**
     * Usable for a login when the reply carries an ofo token.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(ofoToken);
    }

    @Override
    protected void parseBody(JSONObject body) {
        ofoToken = body.optString("token");
        oAuthStatus = body.optInt("oauthStatus");
        bondStatus = body.optInt("bondStatus");
    }

}
