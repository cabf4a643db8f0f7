/*
 * Renders an HTML string in a TextView, turning the inline style of span tags into Android text
 * spans. setHtmlText cuts the input at each opening span tag and parses each piece separately with
 * Html.fromHtml, sharing one tag handler. The handler records a tag's attributes when it opens,
 * then on close reads font-size and color from its style. Each style span covers the whole piece
 * being parsed, so splitting gives each tag its own styled range.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

public class HtmlTextView extends TextView {
    private String tagName = "span";

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    public void setHtmlText(String input) {

        if (TextUtils.isEmpty(input)) {
            setText("");
            return;
        }

        // From API 24 the tag is renamed, and tagName follows it, so that the handler's name check
        // matches the renamed tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            input = input.replace("span", "xspan");
            tagName = "xspan";
        }

        //查询字符串中 <"+tagName  出现的的位置
        int start = -1;
        // Holds the offset of each opening tag, ending with input.length(). For
        // "a<span>b</span><span>c</span>" it is [1, 15, 29]; closing tags start "</" and do not
        // match.
        List<Integer> indexs = new ArrayList<>();
        do {
            start = input.indexOf("<" + tagName, start + 1);

            if (start >= 0) {
                indexs.add(start);
            } else {
                indexs.add(input.length());
            }

        } while (start >= 0);

        //存在多个控件时,把字符串根据起始位置截取开,分别是使用
        if (indexs.size() > 1) {
            setText("");
            // Text before the first tag is parsed on its own so that it gets no style.
            append(Html.fromHtml(input.substring(0, indexs.get(0)), null, tagHandler));
            for (int i = 0; i < indexs.size(); i++) {
                if (i < indexs.size() - 1) {
                    // Each piece runs from one tag to the next, so for the example it is [1,15)
                    // then [15,29).
                    append(Html.fromHtml(input.substring(indexs.get(i), indexs.get(i + 1)), null, tagHandler));
                }
            }
        } else {
            // Only the end offset was found, meaning there is no tag, so the whole string is
            // parsed at once.
            setText(Html.fromHtml(input, null, tagHandler));
        }
    }

    private Html.TagHandler tagHandler = new Html.TagHandler() {
        // Filled on each opening tag and never cleared, so a key from an earlier tag stays until
        // it is overwritten.
        final HashMap<String, String> attributes = new HashMap<>();

        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            try {
                if (tag.equalsIgnoreCase(tagName) && opening) {
                    loadAttributes(xmlReader);
                }
                if (tag.equalsIgnoreCase(tagName) && !opening) { //closing tag
                    if (attributes.get("style") != null) {
                        String style = attributes.get("style");
                        // Removing whitespace lets "color: #fff" split into a key and value with
                        // no padding.
                        style = style.replaceAll("\\s*", "");//去除所有空格
                        String[] pairs = style.split(";");
                        String fontSize = "";
                        String fontColor = "";
                        for (int i = 0; i < pairs.length; i++) {
                            String[] keyValue = pairs[i].split(":");
                            if ("font-size".equalsIgnoreCase(keyValue[0])) {
                                fontSize = keyValue[1];
                            }
                            if ("color".equalsIgnoreCase(keyValue[0])) {
                                fontColor = keyValue[1];
                            }
                        }

                        //处理字体颜色 #FFFFFF
                        if (!StringUtils.isEmpty(fontColor) && fontColor.length() > 2) {
                            // A leading "#" is replaced by an opaque alpha: "#FF0000" becomes
                            // ffFF0000, and the int cast gives opaque red.
                            fontColor = "ff" + fontColor.substring(1);
                            long c = Long.parseLong(fontColor, 16);
                            ForegroundColorSpan fcs = new ForegroundColorSpan((int) c);
                            // The span runs from 0 to the end of the text parsed in this call,
                            // which is the current piece.
                            output.setSpan(fcs, 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        //处理文字大小 10px
                        if (!TextUtils.isEmpty(fontSize) && fontSize.length() > 2) {
                            int size = Integer.parseInt(fontSize.substring(0, fontSize.length() - 2));
                            // "20px" parses to 20 and is halved to 10 dip.
                            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size / 2, true);
                            output.setSpan(ass, 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    }

                }
            } catch (Exception e) {

            }
        }

        //通过反射读取解析器当前元素的属性
        private void loadAttributes(final XMLReader xmlReader) {
            try {
                // Reads the parser's current element through private fields. Any exception leaves
                // the map unchanged.
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);

                for (int i = 0; i < len; i++)
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            } catch (Exception e) {

            }
        }
    };

}
