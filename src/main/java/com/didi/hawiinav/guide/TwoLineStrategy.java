/*
 * Fits a lane text into at most two lines of about seven 13dp characters each, inserting one line
 * break and, if the text still overflows, ending it with an ellipsis.
 */
package com.didi.hawiinav.guide;

import android.content.Context;
import android.graphics.Paint;

public final class TwoLineStrategy {
    private final Paint paint = new Paint();
    private final int ellipsisWidth;
    private final int widthMax;

    public TwoLineStrategy(Context context) {
        paint.setStyle(Paint.Style.FILL);
        float textSize = 13.0F * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(textSize);

        int maxCount = 7;
        // The cast applies to textSize before the multiply: with density 3, textSize is 39 and
        // widthMax is 273 pixels.
        widthMax = (int) textSize * maxCount;
        ellipsisWidth = (int) paint.measureText("...");
    }

    public String cutLines(String laneValue) {
        // laneValue must be non-null.
        char[] chars = laneValue.toCharArray();
        StringBuilder endString = new StringBuilder();

        boolean addLinefeed = false;
        int width = 0;
        for (char c : chars) {
            int deltaWidth = (int) paint.measureText(String.valueOf(c));
            width += deltaWidth;
            // Widths are measured one char at a time and truncated to int. With widthMax 273 and
            // an ellipsisWidth of 30, the cut comes past 516 pixels; the char that crosses it is
            // dropped and "..." ends the result.
            if (width > widthMax * 2 - ellipsisWidth) {
                endString.append("...");
                break;
            }

            // The break goes before the first char that takes the total past widthMax, and only
            // once.
            if (width > widthMax && !addLinefeed) {
                endString.append("\n");
                addLinefeed = true;
            }

            endString.append(c);
        }

        return endString.toString();
    }
}
