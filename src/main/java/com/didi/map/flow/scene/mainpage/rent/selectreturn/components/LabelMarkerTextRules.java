/*
 * Splits a label string into at most two display lines and reports the resulting line count
 * through the caller's one-element array. `rule` guards against empty input and delegates to
 * `breakLine`. `breakLine` picks a split point, keeps parentheses with the text they belong to,
 * and truncates a long second line with "...". `sp2px` converts a scaled size to pixels.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.components;

import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class LabelMarkerTextRules {
    private static final int MAX_NUM = 18;
    private static final int ONELINE_NUM = 9;

    /**
     * lineNum must have at least one slot. Empty input writes 0 there. Labels of nine characters
     * or fewer come back unchanged, and the slot is not written.
     */
    public static String rule(String marker, int[] lineNum) {
        if (TextUtil.isEmpty(marker)) {
            lineNum[0] = 0;
            return marker;
        }
        return breakLine(marker, lineNum);
    }

    private static String breakLine(String marker, int[] lineNum) {
        if (TextUtil.isEmpty(marker)) {
            return "";
        }
        int markerLen = marker.length();
        int oneLineNum = ONELINE_NUM;
        if (markerLen <= ONELINE_NUM) {
            return marker;
        }
        // Labels of 10 to 12 characters split after 7 characters, so "ABCDEFGHIJK" becomes
        // "ABCDEFG" and "HIJK". Longer labels split after 9.
        if (10 <= markerLen && markerLen <= 12) {
            oneLineNum = 7;
        }
        List<String> splitList = new ArrayList<>();
        splitList.add(marker.substring(0, oneLineNum));
        splitList.add(marker.substring(oneLineNum));
        String lineA = splitList.get(0);
        StringBuilder finalMarker = new StringBuilder();
        char lastChar = lineA.charAt(lineA.length() - 1);
        String lineB = splitList.get(1);
        // A trailing '(' moves down to start the second line, and a leading ')' moves up to close
        // the first line.
        if ('(' == lastChar) {
            lineA = lineA.substring(0, lineA.length() - 1);
            lineB = "(" + lineB;
        } else {
            char firstChar = lineB.charAt(0);
            if (')' == firstChar) {
                lineA = lineA + ")";
                if (lineB.length() > 1) {
                    lineB = lineB.substring(1);
                } else {
                    lineB = "";
                }
            }
        }
        finalMarker.append(lineA);
        int lineBOriginLen = lineB.length();
        if (lineBOriginLen > 0) {
            finalMarker.append("\n");
            // A second line of 9 or more characters is cut to 9 and gets "...". An 18-character
            // label whose 10-character tail is a "(...)" group is left whole.
            if (lineBOriginLen >= 9 && (markerLen != 18 || lineBOriginLen != 10 || !lineB.startsWith("(") || !lineB.contains(")"))) {
                // A 19-character label whose second line lost its leading ')' has 9 characters
                // left, and these are cut to 8 instead.
                if (markerLen == 19 && lineBOriginLen == 9) {
                    lineB = lineB.substring(0, 8);
                } else {
                    lineB = lineB.substring(0, 9);
                }
                lineB = lineB + "...";
            }
            finalMarker.append(lineB);
            lineNum[0] = 2;
        } else {
            lineNum[0] = 1;
        }
        return finalMarker.toString();
    }

    public static int sp2px(float spVal, float density) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 13sp at density 1.5 gives
        // 19.5 + 0.5 = 20.
        return (int) ((spVal * density) + 0.5f);
    }
}
