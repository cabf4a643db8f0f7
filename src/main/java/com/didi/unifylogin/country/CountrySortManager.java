/*
 * Builds the grouped country list for a picker: it takes the countries held by CountryManager,
 * keeps those whose name matches a filter, sorts them by sort_key and splits them into sections,
 * one per distinct sort_key in sorted order. getCountrySectionData is the only public entry point
 * and calls filterCountry first.
 */
package com.didi.unifylogin.country;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.listener.ListenerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountrySortManager {
    private final static String CHINESE = "zh-CN"; //中文标识

    /**
     * 根据filtrstr 来过滤国家列表
     */
    private static List<CountryListResponse.CountryRule> filterCountry(String filtrstr, String lang) {
        // Returns null, not an empty list, when CountryManager holds no countries;
        // getCountrySectionData treats that the same as no matches.
        List<CountryListResponse.CountryRule> countryRules = CountryManager.getIns().getCountries();
        List<CountryListResponse.CountryRule> tmp = new ArrayList<>();
        if (null == countryRules ) {
            return countryRules;
        }
        // Rules with an empty name are always dropped, and an empty filter keeps every named rule.
        // Matching is a case-insensitive substring test against the trimmed filter, so " fr"
        // becomes "FR" and matches a name such as "France".
        for (CountryListResponse.CountryRule rule : countryRules) {
            if (!TextUtils.isEmpty(rule.name)) {
                if (TextUtils.isEmpty(filtrstr)) {
                    tmp.add(rule);
                } else {
                    if (rule.name.toUpperCase().contains(filtrstr.toUpperCase().trim())) {
                        tmp.add(rule);
                    }
                }
            }
        }
        return tmp;
    }


    /**
     * 根据filterStr 根据过滤后的列表 截出相应的字母
     */
    public static List<CountrySectionData> getCountrySectionData(String filterStr) {
        String lang = null;
        if (ListenerManager.getGlobalizationListener() != null) {
            lang = ListenerManager.getGlobalizationListener().getLanguage();
        }
        List<CountrySectionData> mSecs = new ArrayList<>();
        List<CountryListResponse.CountryRule> countryRules = filterCountry(filterStr, lang);
        if (null == countryRules || countryRules.size() <= 0) {
            return mSecs;
        }
        Collections.sort(countryRules, new Comparator<CountryListResponse.CountryRule>() {
            @Override
            public int compare(CountryListResponse.CountryRule countryRule, CountryListResponse.CountryRule t1) {
                /**
                 * 按国家首字母排序
                 */
                if (TextUtil.isEmpty(countryRule.sort_key) || TextUtil.isEmpty(t1.sort_key)){
                    // Rules with an empty sort_key are placed before all others and compare equal
                    // among themselves. Such rules are skipped when the
                    // sections are built.
                    boolean firstEmpty = TextUtil.isEmpty(countryRule.sort_key);
                    return firstEmpty == TextUtil.isEmpty(t1.sort_key) ? 0 : (firstEmpty ? -1 : 1);
                }
                return countryRule.sort_key.compareTo(t1.sort_key);
            }
        });
        // This starting section is never added itself. A section is created and added only when a
        // rule's non-empty sort_key differs from the current section's letter. Because the list is
        // sorted, equal keys sit next to each other: keys B, A, B sort to A, B, B and give two
        // sections, A with one rule and B with two.
        CountrySectionData secData = new CountrySectionData();
        for (CountryListResponse.CountryRule rule : countryRules) {
            if (!TextUtils.isEmpty(rule.sort_key)) {
                if (!rule.sort_key.equals(secData.letter)) {
                    secData = new CountrySectionData();
                    secData.letter = rule.sort_key;
                    mSecs.add(secData);
                }
                secData.countryRules.add(rule);
            }
        }
        return mSecs;
    }
}
