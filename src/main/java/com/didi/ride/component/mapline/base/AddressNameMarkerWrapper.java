/*
 * Draws a place name on the map as two markers at one coordinate: a dot centred on the point, and
 * a text label whose left edge sits on the point. Each marker is made by inflating a layout,
 * rendering it to a bitmap and adding it under the wrapper's tag. Removing that tag's group takes
 * both away at once. Before the label is rendered, the name is shortened or split over two lines,
 * and the split moves so that a bracket next to it is not cut off from its text.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.ride.R;
import com.didi.sdk.view.StrokeTextView;

public class AddressNameMarkerWrapper {


    private Context context;
    private LatLng latLng;
    private String tag;
    private String addressName;

    public AddressNameMarkerWrapper(Context context, String tag, LatLng latLng, String addressName) {
        this.context = context;
        this.tag = tag;
        this.latLng = latLng;
        this.addressName = addressName;
    }

    /**
     * The dot is added before the label, and each step can bail out on its own. A failed dot
     * render still lets the label be added, and a blank name adds only the dot.
     */
    public void addToMap(Map map) {
        addDot(tag, map);
        addText(tag, map);
    }

    /**
     * Both markers were added under the same tag, so one group removal drops the dot and the label
     * together.
     */
    public void removeFromMap(Map map) {
        map.removeElementGroupByTag(tag);
    }

    private void addDot(String tag, Map map) {
        MarkerOptions markerOptions = new MarkerOptions();
        View view = LayoutInflater.from(context).inflate(R.layout.ride_map_address_name_dot, null);
        Bitmap bitmap = null;
        // If the view cannot be rendered, no dot is added and the caller sees no error.
        if ((bitmap = convertViewToBitmap(view)) == null) {
            return;
        }
        markerOptions.position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(MapElementConstant.INDEX_END_BUBBLE);
        map.addMarker(tag, markerOptions);

    }

    private void addText(String tag, Map map) {
        // A null or empty name adds no label.
        if (TextUtils.isEmpty(addressName)) {
            return;
        }

        // This local shadows the field with the reformatted text; the field keeps the original
        // name.
        String addressName = splitAddressName(this.addressName);
        MarkerOptions markerOptions = new MarkerOptions();
        View view = LayoutInflater.from(context).inflate(R.layout.ride_map_address_name_text, null);
        StrokeTextView tvAddressName = (StrokeTextView) view.findViewById(R.id.tv_address_name);
        tvAddressName.setText(addressName);
        tvAddressName.getPaint().setFakeBoldText(true);
        Bitmap bitmap;
        if ((bitmap = convertViewToBitmap(view)) == null) {
            return;
        }
        // Anchor (0.0, 0.5) puts the label's vertically centred left edge on the coordinate, so
        // the text starts at the dot's centre and runs to its right.
        markerOptions.position(latLng).anchor(0.0f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(MapElementConstant.INDEX_END_BUBBLE);
        map.addMarker(tag, markerOptions);
    }


    /**
     * Chooses the label text by length. Names under 8 chars stay as they are. Names over 14 keep
     * their first and last 6 chars around an ellipsis on two lines. Names of 8 to 14 chars are
     * split once near the middle.
     */
    private String splitAddressName(String originalName) {
        int length = originalName.length();
        String addressName;
        if (length > 14) {
            String prefix = originalName.substring(0, 6);
            String suffix = originalName.substring(length - 6, length);
            // For example, the 20-char ABCDEFGHIJKLMNOPQRST becomes ABCDEF... on one line and
            // ...OPQRST on the next.
            addressName = prefix + "...\n..." + suffix;
        } else if (length < 8) {
            addressName = originalName;
        } else if (length > 10) {//[11, 14]
            // 避免在括号处断行
            if (matchPreSymbol(originalName.charAt(6))) { // if midstr is `(`
                addressName = lineBreak(originalName, 6);
            } else if (matchLastSymbol(originalName.charAt(7))) {
                addressName = lineBreak(originalName, 8);
            } else {
                addressName = lineBreak(originalName, 7);
            }
        } else { // [8, 10]
            // The default split is after 6 chars. With '(' at index 5 and ')' at index 7, the
            // bracket pair ends at 8. So ABCDE(F), with length 8, stays whole, and ABCDE(F)GH
            // becomes ABCDE(F) and GH. With '(' at index 5 but no closing bracket at index 7, the
            // split moves to 7.
            if (matchPreSymbol(originalName.charAt(5))) { // if midstr is `(`
                if (matchLastSymbol(originalName.charAt(7))) { // anotherstr is `)`
                    if (length == 8) {
                        addressName = originalName;
                    } else {
                        addressName = lineBreak(originalName, 8);
                    }
                } else {
                    addressName = lineBreak(originalName, 7);
                }
            } else if (matchLastSymbol(originalName.charAt(6))) { // if midstr is `)`
                // A closing bracket at index 6 would otherwise start the second line, so the split
                // moves to 7 to keep it on the first.
                addressName = lineBreak(originalName, 7);
            } else {
                addressName = lineBreak(originalName, 6);
            }
        }
        return addressName;
    }

    /**
     * Both ASCII and full-width brackets count as break-sensitive.
     */
    private static final char[] preSymbols = {'(', '[', '（'};
    private static final char[] lastSymbols = {')', ']', '）'};

    private boolean matchPreSymbol(char symbol) {
        return containsChar(preSymbols, symbol);
    }

    private boolean matchLastSymbol(char symbol) {
        return containsChar(lastSymbols, symbol);
    }

    private boolean containsChar(char[] symbols, char target) {
        for (char symbol : symbols) {
            if (target == symbol) {
                return true;
            }
        }
        return false;
    }

    private String lineBreak(String originalName, int index) {
        String prefix = originalName.substring(0, index);
        String suffix = originalName.substring(index, originalName.length());
        return prefix + "\n" + suffix;
    }

    /**
     * The view is never attached to a window, so it is measured and laid out here first.
     * UNSPECIFIED specs let it take its natural size, which then sets the bitmap's size. Any
     * exception yields null, and callers treat null as "skip this marker".
     */
    private Bitmap convertViewToBitmap(View view) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
