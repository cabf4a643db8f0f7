/*
 * Describes a ViewGroup for a recorded element by walking its view tree breadth first. Every
 * visible EditText and TextView becomes a sub-element. Visible leaf views are collected, and their
 * hints or texts are joined with underscores into the element's text. The group's own id name
 * becomes the element id. Views whose id the configuration ignores are not descended into and add
 * nothing to the text.
 */
package com.didi.tr.script;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.tr.common.TrConfig;
import com.didi.tr.common.TrLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewGroupProcessor extends ElementProcessor<ViewGroup> {

    private ViewGroup group;
    private Element element;

    public ViewGroupProcessor(ViewGroup v, Element element) {
        super(v, element);
        this.group = v;
        this.element = element;
    }

    @Override
    public void createTag() {

        //创建ElementText
        //遍历所有的子 View
        StringBuilder elementName = new StringBuilder();
        List<View> views = new ArrayList<>();
        List<ViewGroup> groups = new LinkedList<>();
        // Queue of groups still to visit. Starting with the root makes the walk breadth first.
        groups.add(group);
        while (!groups.isEmpty()) {
            ViewGroup viewGroup = groups.remove(0);
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);

                // EditText extends TextView, so it must be tested first, or every field would be
                // taken as plain text.
                if (view instanceof EditText) {
                    //包含EditText 添加一个子元素
                    if (view.getVisibility() == View.VISIBLE) {
                        CharSequence hint = ((EditText) view).getHint();
                        Element e = new Element();
                        e.elementHint = hint == null ? "" : hint.toString();
                        e.elementType = "input";
                        e.elementId = getIdName(view);
                        // Fields are listed by hint, with null read as "", rather than by typed
                        // text.
                        element.subElements.add(e);
                    }

                }
                else if (view instanceof TextView) {
                    if (view.getVisibility() == View.VISIBLE) {
                        CharSequence text = ((TextView) view).getText();
                        Element e = new Element();
                        e.elementText = text == null ? "" : text.toString();
                        e.elementId = getIdName(view);
                        e.elementType = "text";
                        element.subElements.add(e);
                    }

                }

                // The ignore check comes after the sub-element is added. An ignored text view
                // still appears in subElements but is left out of the text. An ignored group's
                // children are not walked at all.
                String idName = getIdName(view);
                if (TrConfig.isIgnoreView(view.getContext().getPackageName(), idName)) {
                    TrLog.d("ignore id : " + idName + ",view = " + view);
                    continue;
                }
                // Invisible groups are dropped along with all their descendants, and invisible
                // leaves are dropped too.
                if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
                    groups.add((ViewGroup) view);
                } else {
                    if (view.getVisibility() == View.VISIBLE) {
                        views.add(view);
                    }
                }
            }
        }

        //设置id
        element.elementId = getIdName(group);

        //设置element的 text
        for (View view : views) {
            if (view instanceof EditText) {
                if (view.getVisibility() == View.VISIBLE) {
                    CharSequence hint = ((EditText) view).getHint();
                    if (!TextUtils.isEmpty(hint)) {
                        // Views with empty hints or texts add nothing, so no empty parts appear
                        // between underscores.
                        elementName.append(hint).append("_");
                    }
                }
            } else if (view instanceof TextView) {
                if (view.getVisibility() == View.VISIBLE) {
                    CharSequence hint = ((TextView) view).getText();
                    if (!TextUtils.isEmpty(hint)) {
                        elementName.append(hint).append("_");
                    }
                }
            }
        }
        if (elementName.length() > 0) {
            // Removes the trailing underscore, so parts "Name" and "Go" give "Name_Go".
            elementName.deleteCharAt(elementName.length() - 1);
        }

        element.elementText = elementName.toString();
        TrLog.d("tr_log", "elementText  = " + element);

    }

}
