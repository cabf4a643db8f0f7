/*
 * Marks a named place on the map with two markers at the same point. One is a dot centered on the
 * point, and the other is the name rendered as a bitmap with its left edge on the point, so the
 * text starts beside the dot. The constructor only stores the context, position and name. addToMap
 * inflates both layouts, draws them to bitmaps and adds them, while removeFromMap takes them off
 * again. Before drawing, splitAddressName breaks long names into two lines and moves the break so
 * that a bracket is not split from the text it encloses.
 */
package com.didi.map.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.flow.R;
import com.didi.map.flow.utils.ZIndexUtil;
import com.didi.sdk.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点点边上展示的文本marker
 */
public class AddressNameMarkerWrapper {


    /**
     * Opening and closing brackets, both ASCII and full-width, looked up by splitAddressName when
     * choosing where to break a line.
     */
    private static final char[] preSymbols = {'(', '[', '（'};
    private static final char[] lastSymbols = {')', ']', '）'};


    private Context context;
    private String addressName;
    private LatLng latLng;
    /**
     * Stays null before addToMap, or when the bitmap cannot be drawn; the text marker is also null
     * when the name is empty.
     */
    private Marker mDotMarker;
    private Marker mTextMarker;

    public AddressNameMarkerWrapper(Context context, LatLng latLng, String addressName) {
        this.context = context;
        this.latLng = latLng;
        this.addressName = addressName;
    }

    public List<IMapElement> getMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (mDotMarker != null) {
            list.add(mDotMarker);
        }
        if (mTextMarker != null) {
            list.add(mTextMarker);
        }
        return list;
    }

    /**
     * Calling this again overwrites both fields with new markers, so call removeFromMap first or
     * the earlier markers can no longer be removed through this object.
     */
    public void addToMap(Map map) {
        mDotMarker = addDot(map);
        mTextMarker = addText(map);
    }

    public void removeFromMap(Map map) {
        if (map == null) {
            return;
        }
        if (mDotMarker != null) {
            map.remove(mDotMarker);
        }
        if (mTextMarker != null) {
            map.remove(mTextMarker);
        }
    }

    private Marker addDot(Map map) {
        MarkerOptions options = new MarkerOptions();
        View dotView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_dot, null);
        Bitmap viewMap = convertViewToBitmap(dotView);
        if (viewMap == null) {
            return null;
        }
        // Anchor (0.5, 0.5) centers the dot on latLng.
        options.position(latLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(viewMap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    private Marker addText(Map map) {
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }
        String name = splitAddressName(addressName);
        MarkerOptions options = new MarkerOptions();
        View textView = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_text, null);
        StrokeTextView addressNameTV = (StrokeTextView) textView.findViewById(R.id.tv_address_name);
        addressNameTV.setText(name);
        addressNameTV.getPaint().setFakeBoldText(true);
        Bitmap viewMap = convertViewToBitmap(textView);
        if (viewMap == null) {
            return null;
        }
        // Anchor x = 0 puts the bitmap's left edge on latLng, so the name extends to the right of
        // the dot at the same z-index.
        options.position(latLng)
                .anchor(0f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(viewMap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    /**
     * Over 14 characters: first 6 + "...\n..." + last 6. Under 8: unchanged. For 11 to 14
     * characters the break comes after 7, or after 6 if index 6 is an opening bracket, or after 8
     * if index 7 is a closing bracket. For 8 to 10 characters the break comes after 6, or after 7
     * if index 6 closes a bracket. When index 5 opens a bracket it comes after 7, or after 8 if
     * index 7 closes it. A length-8 name such as "ABCDE(F)" stays whole.
     */
    private String splitAddressName(String addressName) {
        int length = addressName.length();
        String name = "";
        if (length > 14) {
            String pre = addressName.substring(0, 6);
            String last = addressName.substring(length - 6, length);
            name = pre + "...\n..." + last;
        } else if (length < 8) {
            name = addressName;
        } else if (length > 10) {
            if (matchPreSymbol(addressName.charAt(6))) {
                name = lineBreak(addressName, 6);
            } else if (matchLastSymbol(addressName.charAt(7))) {
                name = lineBreak(addressName, 8);
            } else {
                name = lineBreak(addressName, 7);
            }
        } else {
            if (matchPreSymbol(addressName.charAt(5))) {
                if (matchLastSymbol(addressName.charAt(7))) {
                    if (length == 8) {
                        name = addressName;
                    } else {
                        name = lineBreak(addressName, 8);
                    }
                } else {
                    name = lineBreak(addressName, 7);
                }
            } else {
                if (matchLastSymbol(addressName.charAt(6))) {
                    name = lineBreak(addressName, 7);
                } else {
                    name = lineBreak(addressName, 6);
                }
            }
        }
        return name;
    }

    private boolean matchPreSymbol(char c) {
        return containsChar(preSymbols, c);
    }

    private boolean matchLastSymbol(char c) {
        return containsChar(lastSymbols, c);
    }

    private boolean containsChar(char[] array, char c) {
        for (char per : array) {
            if (c == per)
                return true;
        }
        return false;
    }

    private String lineBreak(String addressName, int breakIndex) {
        String pre = addressName.substring(0, breakIndex);
        String last = addressName.substring(breakIndex, addressName.length());
        return pre + "\n" + last;
    }

    /**
     * Same measure, layout and drawing-cache steps as MapUtil.getViewBitmap, returning null if any
     * step throws.
     */
    private Bitmap convertViewToBitmap(View view) {
        try {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws NullPointerException when no text marker exists: before addToMap, for an empty name,
     * or when drawing failed.
     */
    public int getTextWidth() {
        return mTextMarker.getMarkerSize().width;
    }

    public String getAddressName() {
        return addressName;
    }

    public LatLng getLatLng() {
        return latLng;
    }

}
