/*
 * Draws a labelled point for one address: a dot icon centred on the position and, when address
 * text is present, a bold text label whose left edge sits on the same position. Each marker is
 * made by inflating a layout, rendering it to a bitmap and adding it as a flat, non-draggable
 * marker at zIndex 93. Long text is split into two lines first.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.ride.R;
import com.didi.sdk.view.StrokeTextView;

public class AddressNameMarker {

    private Context context;
    private String name;
    private LatLng position;
    private String addressText;

    public AddressNameMarker(Context context, String name, LatLng position, String addressText) {
        this.context = context;
        this.name = name;
        this.position = position;
        this.addressText = addressText;
    }

    /**
     * Both markers are added under the name passed to the constructor, which is the id
     * MapLineViewImpl later hands to removeMarker.
     */
    public void addMarkers(Map map) {
        addDotMarker(this.name, map);
        addTextMarker(this.name, map);
    }

    private void addDotMarker(String name, Map map){
        MapPadding options = new MapPadding();
        View content = LayoutInflater.from(context).inflate(R.layout.ride_map_address_name_dot, null);
        Bitmap bitmap = renderToBitmap(content);
        // If rendering failed, no dot is added, but the text marker is still tried.
        if (bitmap == null) {
            return;
        }
        options.position(position)
                .anchor(0.5F, 0.5F)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .flat(true)
                .zIndex(93);
        map.addMarker(name, options);
    }

    private void addTextMarker(String name, Map map) {
        // Null or empty address text yields a dot with no label.
        if (TextUtils.isEmpty(addressText)) {
            return;
        }
        String text = wrapAddressText(addressText);

        MapPadding options = new MapPadding();
        View content = LayoutInflater.from(context).inflate(R.layout.ride_map_address_name_text, null);
        StrokeTextView textView = (StrokeTextView) content.findViewById(R.id.tv_address_name);
        textView.setText(text);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);

        Bitmap bitmap = renderToBitmap(content);
        if (bitmap == null) {
            return;
        }
        options.position(position)
                .anchor(0.0F, 0.5F)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .flat(true)
                .zIndex(93);
        map.addMarker(name, options);
    }

    private String wrapAddressText(String originText) {
        String text = originText;
        int length2Wrap = 8;

        int length = text.length();
        // Text of 8 or more chars gets one line break, placed by the length and bracket rules
        // below.
        if (length < length2Wrap) {  // 长度小于阈值，不处理
            return text;
        }

        // Over 14 chars keeps the first and last 6 around an ellipsis break, so 20-char
        // ABCDEFGHIJKLMNOPQRST becomes ABCDEF...\n...OPQRST.
        if (length > 14) {
            text = text.substring(0, 6) + "...\n..." + text.substring(length - 6, length);
        } else {
            // 11 to 14 chars: break before an open bracket at index 6, or after a close bracket at
            // index 7, or else after 7 chars, so 12-char ABCDEFGHIJKL gives ABCDEFG\nHIJKL.
            if (length > 10) {
                if (isOpenBracket(text.charAt(6))) {
                    text = insertLineBreak(text, 6);
                } else if (isCloseBracket(text.charAt(7))) {
                    text = insertLineBreak(text, 8);
                } else {
                    text = insertLineBreak(text, 7);
                }
            } else {
                // 8 to 10 chars with an open bracket at index 5: break at 7, or at 8 when index 7
                // is a close bracket, so ABCDE(F)G gives ABCDE(F)\nG; at exactly 8 chars that case
                // stays on one line because index 8 is the end.
                if (isOpenBracket(text.charAt(5))) {
                    if (isCloseBracket(text.charAt(7))) {
                        if (length != length2Wrap) {
                            text = insertLineBreak(text, 8);
                        }
                    } else {
                        text = insertLineBreak(text, 7);
                    }
                } else {
                    // No open bracket at 5: break after a close bracket at index 6, otherwise
                    // after 6 chars.
                    if (isCloseBracket(text.charAt(6))) {
                        text = insertLineBreak(text, 7);
                    } else {
                        text = insertLineBreak(text, 6);
                    }
                }
            }
        }
        return text;
    }

    /**
     * ASCII round and square brackets and the full-width round bracket all count.
     */
    private static final char[] OPEN_BRACKETS = {
            '(', '[', '（',
    };

    private static final char[] CLOSE_BRACKETS = {
            ')', ']', '）',
    };

    private boolean isOpenBracket(char ch) {
        return containsChar(OPEN_BRACKETS, ch);
    }

    private boolean isCloseBracket(char ch) {
        return containsChar(CLOSE_BRACKETS, ch);
    }

    private boolean containsChar(char[] bracketArray, char ch) {
        for (char target : bracketArray) {
            if (ch == target) {
                return true;
            }
        }
        return false;
    }

    private String insertLineBreak(String text, int index) {
        return text.substring(0, index) + "\n" + text.substring(index, text.length());
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its content size, lays it out at the
     * origin and returns its drawing cache. Any exception is printed and yields null, and callers
     * then skip that marker.
     */
    private Bitmap renderToBitmap(View view) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            return view.getDrawingCache();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
