/*
 * Builds SpannableStrings in which part of an agreement sentence is drawn in the
 * R.color.color_FF7332 colour through a NoLineClickSpan, either over a caller-given range or over
 * a fixed sentence.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.widget.NoLineClickSpan;

public class ContractUtil {

    /**
     * Returns null unless context is non-null, protocol is non-empty, protocolStart is not after
     * protocolEnd and protocolEnd is at most the length. For example, "abcdef" with 2 and 4
     * colours "cd", because the end index is exclusive.
     */
    public static SpannableString getProtocolString(Context context, String protocol, int protocolStart, int protocolEnd) {
        if (null != context && !TextUtils.isEmpty(protocol) && protocolStart <= protocolEnd && protocol.length() >= protocolEnd) {
            SpannableString spanStr = new SpannableString(protocol);
            int color = context.getResources().getColor(R.color.color_FF7332);
            // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start is covered by it,
            // while text inserted at its end is not.
            spanStr.setSpan(new NoLineClickSpan(color) {
                @Override public void onClick(View widget) {
                }
            }, protocolStart, protocolEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            
            return spanStr;
        }
        return null;
    }
    
    public static SpannableString getProtocolString(Context context) {
        
        // The sentence has 15 characters, so the range 5 to 15 used below starts at the opening
        // book-title mark and runs to the end of the string.
        String protocol = "服务详情见《免密支付服务协议》";
        
        SpannableString spanStr = new SpannableString(protocol);
        // Context is used here without a null check, so callers must pass a non-null one.
        int color = context.getResources().getColor(R.color.color_FF7332);
        spanStr.setSpan(new NoLineClickSpan(color) {
            @Override public void onClick(View widget) {
            }
        }, 5, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        
        return spanStr;
    }
    
    
}
