/*
 * Holds the payload shown after a trip ends. It has icon entries, a list of share entries, and one
 * question with its options, user comment and answer. Three predicates each check one part of this
 * payload and say whether it has enough data to show. findShareConfig looks up a share entry by
 * its url. All four treat a null or empty list as nothing to show, and the class is Serializable
 * so the whole object can be passed along.
 */
package com.didi.bike.htw.data.pay;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BikeEndTripActivity implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("iconConfigs")
    public List<IconConfig> iconConfigs;
    @SerializedName("questionId")
    public int questionId;
    @SerializedName("question")
    public String question;
    @SerializedName("answerOptions")
    public List<String> answerOptions;
    @SerializedName("shareConfigs")
    public List<ShareConfig> shareConfigs;
    @SerializedName("userComment")
    public String userComment;
    @SerializedName("answer")
    public String answer;

    /**
     * Returns true as soon as one icon has both a non-empty iconName and a non-empty jumpUrl. If
     * every entry lacks one of the two, the result is false.
     */
    public boolean isActivityEnable() {
        if (iconConfigs == null)
            return false;
        if (iconConfigs.size() == 0)
            return false;
        for (IconConfig iconConfig : iconConfigs) {
            if (!TextUtils.isEmpty(iconConfig.iconName) && !TextUtils.isEmpty(iconConfig.jumpUrl)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShareEnable() {
        if (shareConfigs == null)
            return false;
        if (shareConfigs.size() == 0)
            return false;
        for (ShareConfig shareConfig : shareConfigs) {
            if (!TextUtils.isEmpty(shareConfig.url)) {
                // An entry of type "miniApp" also needs a non-empty image to count. Any other
                // type, null included, counts once its url is set. Example: [{url:"", type:"x"},
                // {url:"u", type:"miniApp", image:""}] gives false.
                if ("miniApp".equals(shareConfig.type)) {
                    if (!TextUtils.isEmpty(shareConfig.image)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isQuestionEnable() {
        // A non-empty userComment alone enables the question. Otherwise a question text is
        // required, plus either an existing answer or at least two answerOptions. A question with
        // one option and no answer gives false.
        if (!TextUtils.isEmpty(userComment)) {
            return true;
        }
        if (TextUtils.isEmpty(question))
            return false;
        else {
            if (TextUtils.isEmpty(answer)) {
                if (answerOptions != null && answerOptions.size() > 1) {
                    return true;
                } else
                    return false;
            } else {
                return true;
            }
        }
    }

    public ShareConfig findShareConfig(String url) {
        if (shareConfigs == null)
            return null;
        if (shareConfigs.size() == 0)
            return null;
        for (ShareConfig shareConfig : shareConfigs) {
            // Matching uses TextUtils.equals, so a null url matches the first entry whose url is
            // also null. When no entry matches, the method returns null.
            if (TextUtils.equals(url, shareConfig.url)) {
                return shareConfig;
            }
        }

        return null;
    }
}
