/*
 * Holds a test case's ids and its per-URL rules, and resolves a request URL to its matching rule.
 */
package com.didi.tr.validator;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RequestTemplate {
    @SerializedName("case_id")
    public String caseId;
    @SerializedName("exec_id")
    public String execId;
    public List<VerificationRule> verificationRule = new ArrayList<>();

    /**
     * Keeps the last rule whose url equals or prefixes the request URL, so list order decides
     * overlaps. Rules "/a" then "/a/b" give "/a/b" for "/a/b/c", the reverse order gives "/a", and
     * no match gives null.
     */
    public VerificationRule getRuleByUrl(String url) {
        VerificationRule result = null;
        for (VerificationRule rule : verificationRule) {
            if (TextUtils.equals(rule.url, url) || url.startsWith(rule.url)) {
                result = rule;
            }
        }
        return result;
    }


    /**
     * Uses the same matching as getRuleByUrl but returns the rule's url.
     */
    public String getSimpleUrl(String url) {
        String result = null;
        for (VerificationRule rule : verificationRule) {
            if (TextUtils.equals(rule.url, url) || url.startsWith(rule.url)) {
                result = rule.url;
            }
        }
        return result;
    }

    @Override public String toString() {
        return "RequestTemplate{" +
                "caseId='" + caseId + '\'' +
                ", execId='" + execId + '\'' +
                ", verificationRule=" + verificationRule +
                '}';
    }
}
