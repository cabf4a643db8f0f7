/*
 * Flags card numbers whose first six characters appear in a list of prefixes fetched once, at
 * construction, from the Apollo toggle named by the caller. The constructor reads the toggle's
 * "bin" parameter and parses it with Gson as a JSON array of strings. isBlackCard then checks a
 * number against that list, and answers false whenever no list was loaded.
 */
package com.didi.payment.creditcard.base.binrule;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 黑卡rule
 */
public class BlackCardRule {

    private static final String JSON_RULE = "[627780,506722,589916,603689,439267,506776,421870]";

    private List<String> mBlackList;

    public BlackCardRule(Context context, String apolloName) {
        init(apolloName);
    }

    private void init(String apolloName) {
        if (TextUtils.isEmpty(apolloName)) {
            return;
        }
        String strRule = readApollo(apolloName);
        mBlackList = parseRule(strRule);
    }

    public boolean isBlackCard(String cardNo) {
        // Numbers shorter than six characters are never black, and neither is any number when no
        // list was loaded (an empty toggle name or a null parse result).
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 6 || mBlackList == null) {
            return false;
        }
        // Compares the raw first six characters without stripping spaces, so "1234 56..." would
        // not match a listed "123456".
        return mBlackList.contains(cardNo.substring(0, 6));
    }

    private String readApollo(String apolloName) {
        String jsonStr = null;
        // Leaves jsonStr null when the toggle is missing, not allowed or has no experiment;
        // getParam falls back to an empty string when "bin" is absent.
        IToggle toggle = Apollo.getToggle(apolloName);
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                jsonStr = experiment.getParam("bin", "");
            }
        }

        return jsonStr;
    }

    private List<String> parseRule(String rule) {
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(rule, listType);
    }
}
