/*
 * Element processor for web content. Its locator comes from a CSS selector passed in params rather
 * than from the Android view's id and text, and buildOperationStr rewrites that selector into an
 * XPath wrapped as value="...".
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;

import com.didi.tr.common.TrLog;

import org.json.JSONObject;

/**
 * H5
 */
public class H5ElementProcessor extends ElementProcessor {

    /**
     * Assigned after super(), so it is still null while the base constructor runs.
     */
    private JSONObject params;

    public H5ElementProcessor(JSONObject params, View view, Element element) {
        super(view, element);
        this.params = params;
    }

    @Override
    public void createTag() {

    }

    @Override
    public String buildOperationStr() {

        StringBuffer sb = new StringBuffer();
        String selector = params.optString("selector");
        sb.append("value=\"");
        if (!TextUtils.isEmpty(selector)) {

//            document.querySelector('#root > div:nth-child(1) > div > div:nth-child(2) > div:nth-child(3) > form > div.rg_center > div.rg_tel > input')
            String[] itemsArr = selector.split(">");

            sb.append("/");
            for (String rawItem : itemsArr) {
                String item = rawItem.trim();
                String[] defItemArr = item.split(":");
                int index = -1;
                // A :nth-child(n) suffix replaces the tag with a positional *[n]. If the number
                // fails to parse, index stays -1 and the item goes through the rules below
                // unchanged.
                if (defItemArr.length > 1) {
                    try {
                        String strIndex = defItemArr[1].replace("nth-child", "").replace("(", "").replace(")", "");
                        index = Integer.parseInt(strIndex);
                        item = defItemArr[0];
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                sb.append("/");
                if (index > 0) {
                    sb.append("*[");
                    sb.append(index);
                    sb.append("]");
                } else if (item.startsWith("#")) {
                    sb.append("*[@id='");
                    sb.append(item.replace("#", ""));
                    sb.append("'");
                    sb.append("]");
                } else if (item.startsWith(".")) {
                    sb.append("*[");
                    sb.append("contains(");
                    sb.append("@class,'");
                    sb.append(item.replace(".", ""));
                    sb.append("'");
                    sb.append(")]");
                } else if (item.charAt(0) >= 'a' && item.charAt(0) <= 'z' || item.charAt(0) >= 'A' && item.charAt(0) <= 'Z') {
                    int dot = item.indexOf('.');
                    if (dot > 0) {
                        sb.append(item, 0, dot);
                        sb.append("[contains(@class,'");
                        sb.append(item.substring(dot + 1));
                        sb.append("')]");
                    } else {
                        sb.append(item);
                    }
                } else {
                    TrLog.d("selector [" + selector + "], item  [" + rawItem + "]  is error,ignore");
                }
            }
        }

        sb.append("\"");
        return sb.toString();
    }
}
