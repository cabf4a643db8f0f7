/*
 * Formats text for TextViews from an inline brace markup and builds the request object for a
 * park-line lookup. applySpan is the entry point: text without both braces is set plain, text
 * containing type= is split into typed segments by setTypeLabelSpan, and other braced text goes to
 * highlight, which strips each {…} pair and colors what was inside. Span offsets are computed
 * against the text after the markup is removed, so each step that deletes characters must shift
 * the indexes it uses. The class holds no mutable state.
 */
package com.didi.map.flow.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.didi.map.flow.model.MapFlowOCEstimateSpanConfig;
import com.didi.map.flow.scene.mainpage.MainPageSceneParam;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapFlowViewCommonUtils {
    public static final char TAG_BRACKS_START = '{';
    public static final char TAG_BRACKS_END = '}';
    /**
     * Matches a '{', any run of non-'}' characters, then the first '}'. For example, "{a}b{c}"
     * yields two matches.
     */
    private static final String regularExpression = "\\{[^}]*\\}";
    private static final int BIZ_ID_AUTO_DRIVE = 391;
    private static final int TYPE_LARGE = 1;         // 大字体
    private static final int TYPE_MIDDLELINE = 2;   //中划线
    private static final int TYPE_GREEN = 4;   //绿色文字

    /**
     * estimateText must be non-null because hasBracks calls contains on it. A font_color of -1
     * selects highlight's default color instead of the given one.
     */
    public static void applySpan(TextView estimateTV, String estimateText, int font_color) {
        if (MapFlowViewCommonUtils.hasBracks(estimateText)) {
            if (MapFlowViewCommonUtils.hasTypeLable(estimateText)) {
                setTypeLabelSpan(estimateTV, estimateText);
            } else {
                if (font_color == -1) {
                    estimateTV.setText(MapFlowViewCommonUtils.highlight(estimateText));
                } else {
                    estimateTV.setText(MapFlowViewCommonUtils.highlight(estimateText, font_color));
                }
            }
        } else {
            estimateTV.setText(estimateText);
        }
    }

    /**
     * Parses groups of the form {type=NN?text}: the two characters at offsets 6 and 7 after '{'
     * are a decimal type, and the segment text starts at offset 9. For "was {type=02,30}", '{' is
     * at 4 and '}' at 15, giving segments ("was ", -1) and ("30", 2), the joined text "was 30",
     * and a strikethrough over indexes 4 to 6.
     */
    private static void setTypeLabelSpan(TextView estimateTV, String estimateText) {
        List<MapFlowOCEstimateSpanConfig> configList = new ArrayList<>();
        int startIndex = 0, endIndex = 0;

        for (int i = 0, iLen = estimateText.length(); i < iLen; i++) {
            char item = estimateText.charAt(i);
            if (item == MapFlowViewCommonUtils.TAG_BRACKS_START) {
                MapFlowOCEstimateSpanConfig config = new MapFlowOCEstimateSpanConfig();
                // Plain text before this '{' runs from just after the previous '}', or from 0 if
                // no '}' has been seen yet.
                config.text = estimateText.substring(endIndex == 0 ? 0 : endIndex + 1, i);
                config.type = -1;
                configList.add(config);

                startIndex = i;

            } else if (item == MapFlowViewCommonUtils.TAG_BRACKS_END) {
                MapFlowOCEstimateSpanConfig config = new MapFlowOCEstimateSpanConfig();
                // substring throws if a group is shorter than nine characters, and
                // Integer.parseInt throws NumberFormatException if the two type characters are not
                // digits.
                config.text = estimateText.substring(startIndex + 9, i);
                CharSequence typeStr = estimateText.subSequence(startIndex, i).subSequence(6, 8);

                config.type = Integer.parseInt(typeStr.toString());
                configList.add(config);

                endIndex = i;
            }

            // On the last character, any text after the final '}' becomes a trailing plain
            // segment. When the text ends with '}' there is none.
            if (i == (estimateText.length() - 1)) {
                if (item != MapFlowViewCommonUtils.TAG_BRACKS_END) {
                    //无类型控制，设置原始文本
                    MapFlowOCEstimateSpanConfig config = new MapFlowOCEstimateSpanConfig();
                    config.text = estimateText.substring(endIndex == 0 ? 0 : endIndex + 1, estimateText.length());
                    config.type = -1;
                    configList.add(config);
                }
            }
        }

        StringBuffer estimateSB = new StringBuffer();
        int configCount = configList.size();

        for (int i = 0; i < configCount; i++) {
            MapFlowOCEstimateSpanConfig config = configList.get(i);
            estimateSB.append(config.text);

            //计算开始和结束位置
            for (int k = 0; k < i; k++) {
                config.start += configList.get(k).text.length();
            }
            config.end = config.start + config.text.length();
        }

        //设置估价文本样式
        SpannableString estimate = new SpannableString(estimateSB);

        configCount = configList.size();
        // Only types 2 and 4 get spans. Plain segments (-1) and any other parsed type are shown
        // unstyled.
        for (int i = 0; i < configCount; i++) {
            MapFlowOCEstimateSpanConfig config = configList.get(i);
            int type = config.type;
            if (type == TYPE_MIDDLELINE) {
                StrikethroughSpan middleLineSpan = new StrikethroughSpan();
                estimate.setSpan(middleLineSpan, config.start, config.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if (type == TYPE_GREEN) {

                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.rgb(0x29, 0xb3, 0x95));
                estimate.setSpan(foregroundColorSpan, config.start, config.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }

        estimateTV.setText(estimate);
    }

    /**
     * True when both braces occur anywhere, regardless of order or pairing, so "}a{" also passes.
     */
    public static boolean hasBracks(String text) {
        return text.contains("{") && text.contains("}");
    }

    /**
     * Matches "type=" anywhere in the text, not only inside braces.
     */
    private static boolean hasTypeLable(String text) {
        if (text.contains("type=")) {
            return true;
        }
        return false;
    }

    private static int getStartBracksIndex(String txt) {
        int index = 0;
        for (int i = 0, iLen = txt.length(); i < iLen; i++) {
            if (txt.charAt(i) == '{') {
                index = i;
                break;
            }
        }
        return index;
    }

    private static int getEndBracksIndex(String txt) {
        int index = txt.length() - 1;
        for (int i = txt.length() - 1; i > 0; i--) {
            if (txt.charAt(i) == '}') {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Holds one regex match in the original input: start is the index of '{' and end is one past
     * the matching '}'.
     */
    static class Range {

        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    // 约定{****}需要高亮 例如{市中心} 就是{ }标起来的需要高亮
    public static CharSequence highlight(final CharSequence input) {
        // Default highlight color when none is given. applySpan takes this path for font_color -1.
        return highlight(input, "#FC9153");
    }

    /**
     * colorStr goes through Color.parseColor, which throws IllegalArgumentException on an
     * unrecognized string.
     */
    public static CharSequence highlight(final CharSequence input, String colorStr) {
        return highlight(input, Color.parseColor(colorStr));
    }


    public static CharSequence highlight(final CharSequence input, int color) {

        // Null or empty input returns an empty string rather than the input.
        if (input == null || TextUtil.isEmpty(input.toString())) {
            return "";
        }

        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(input);
        // Matches are popped last-first, so deleting braces from a later group never shifts the
        // indexes of earlier groups still waiting.
        Stack<Range> matches = new Stack<>();
        while (matcher.find()) {
            matches.push(new Range(matcher.start(), matcher.end()));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(input);
        while (matches.size() > 0) {
            Range range = matches.pop();
            // For "go {north} now" the match is start 3, end 10. Deleting '{' at 3 moves '}' from
            // 9 to 8, which end-2 then removes, and the span 3..8 covers "north".
            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * 构建请求车道线参数
     */
    public static ParkLineParam getParkLineParam(MainPageSceneParam mainPageSceneParam, RpcPoi startAddress) {
        // Returns null when either input is null.
        if (mainPageSceneParam == null || startAddress == null) {
            return null;
        }
        ParkLineParam parkLineParam = new ParkLineParam();
        // bizId is used without a check, so it must be set. A null pin leaves the phone and
        // passenger fields unset.
        parkLineParam.productid = mainPageSceneParam.bizId.getBizId();
        parkLineParam.accKey = mainPageSceneParam.bizId.getAcckey();
        if (mainPageSceneParam.pin != null) {
            parkLineParam.phoneNum = mainPageSceneParam.pin.getPhoneNum();
            parkLineParam.passengerId = mainPageSceneParam.pin.getPassengerId();
        }
        parkLineParam.requesterType = DepartureUtil.getRequesterType(mainPageSceneParam.context);
        parkLineParam.address = startAddress.base_info;
        return parkLineParam;
    }

    /**
     * True only when productId equals BIZ_ID_AUTO_DRIVE.
     */
    public static boolean isAutoDrive(int productId){
        return productId == BIZ_ID_AUTO_DRIVE;
    }
}
