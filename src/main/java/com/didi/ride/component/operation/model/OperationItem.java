/*
 * Describes one entry of an operation panel: an id, a title given either as a string resource or
 * as text, icons for the normal, pressed and disabled states, an optional image URL, and display
 * flags such as visible, highlighted, secondary text and a dot. Each constructor fills a different
 * subset of these. The ones taking text set titleRes to 0, so a zero resource id marks a text
 * title. Items compare by where their id sits in a fixed priority list, so sorting a panel's items
 * puts listed ids in that order.
 */
package com.didi.ride.component.operation.model;

import android.text.TextUtils;

import com.didi.ride.R;

import java.util.ArrayList;
import java.util.List;

public class OperationItem implements Comparable<OperationItem> {

    /**
     * Shared help item with id 1, which is in the priority list. It is static, so any change to
     * its public fields is seen everywhere it is used.
     */
    public static final OperationItem helpItem = new OperationItem(1, R.string.ride_operation_panel_help);


    /** 声明优先顺序 */
    private static List<Integer> sortOrder = new ArrayList<>();

    static {
        // An id's index in this list is its rank, so the first entry sorts first.
        sortOrder.add(2);
        sortOrder.add(28);
        sortOrder.add(27);//分享红包
        sortOrder.add(24);
        sortOrder.add(29);
        sortOrder.add(4);
        sortOrder.add(26);//客服
        sortOrder.add(1); //帮助
        sortOrder.add(20);
        sortOrder.add(19);
        sortOrder.add(23);
        sortOrder.add(10);
        sortOrder.add(37);
        sortOrder.add(34);
    }

    public final int titleRes;

    public boolean hasSecondaryText;
    public CharSequence secondaryText;
    public boolean pending = false;


    public String highlightColor = "";
    public int pressedIconRes;
    public int disabledIconRes;
    public int disabledTextRes;

    public boolean visible = true;
    public boolean enabled;
    public boolean selected;
    public int priority = 0;
    public CharSequence title;
    public String imageUrl;
    public int iconRes;
    public int itemId;
    public boolean showDot;
    /** 是否高亮显示 */
    public boolean highlighted;
    /** 高亮文案 */
    public CharSequence subtitle;

    public OperationItem(int id, int titleId) {
        this.itemId = id;
        this.titleRes = titleId;
        // Constructors that take a resource title set title to an empty string, not null.
        this.title = "";
    }

    public OperationItem(int id, int titleId, int iconId) {
        this.itemId = id;
        this.titleRes = titleId;
        this.iconRes = iconId;
        this.title = "";
    }

    public OperationItem(int id, int titleId, int iconId, int pressedIconRes) {
        this.itemId = id;
        this.titleRes = titleId;
        this.iconRes = iconId;
        this.pressedIconRes = pressedIconRes;
        this.title = "";
    }

    public OperationItem(int id, int titleId, int iconId, int disabledIconId, int pressedIconRes, int disabledTextRes) {
        this.itemId = id;
        this.titleRes = titleId;
        this.iconRes = iconId;
        this.disabledIconRes = disabledIconId;
        this.pressedIconRes = pressedIconRes;
        this.disabledTextRes = disabledTextRes;
        this.title = "";
    }

    public OperationItem(int id, CharSequence charTitle) {
        this.itemId = id;
        this.title = charTitle;
        this.titleRes = 0;
    }

    public OperationItem(int id, CharSequence charTitle, int iconId) {
        this.itemId = id;
        this.title = charTitle;
        this.iconRes = iconId;
        this.titleRes = 0;
    }

    public OperationItem(int id, CharSequence charTitle, int iconId, String imageUrl, boolean highlighted, CharSequence subtitle, String highlightColor) {
        this.imageUrl = imageUrl;
        this.itemId = id;
        this.title = charTitle;
        this.iconRes = iconId;
        this.titleRes = 0;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        // An empty or null highlightColor falls back to the default color string. The showDot
        // variants leave the field at its empty initial value.
        this.highlightColor = TextUtils.isEmpty(highlightColor) ? "#FF525D" : highlightColor;
    }

    public OperationItem(int id, CharSequence charTitle, int iconId, String imageUrl, boolean highlighted,
                         CharSequence subtitle, boolean showDot) {
        this.imageUrl = imageUrl;
        this.itemId = id;
        this.title = charTitle;
        this.iconRes = iconId;
        this.titleRes = 0;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        this.showDot = showDot;
    }

    public OperationItem(int id, CharSequence charTitle, boolean hasSub, CharSequence charSubTitle, boolean highlighted,
                         CharSequence subtitle, String highlightColor) {
        this.itemId = id;
        this.title = charTitle;
        this.hasSecondaryText = hasSub;
        this.titleRes = 0;
        this.secondaryText = charSubTitle;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        this.highlightColor = TextUtils.isEmpty(highlightColor) ? "#FF525D" : highlightColor;
    }

    public OperationItem(int id, CharSequence charTitle, boolean hasSub, CharSequence charSubTitle, boolean highlighted,
                         CharSequence subtitle, boolean showDot) {
        this.itemId = id;
        this.title = charTitle;
        this.hasSecondaryText = hasSub;
        this.titleRes = 0;
        this.secondaryText = charSubTitle;
        this.highlighted = highlighted;
        this.subtitle = subtitle;
        this.showDot = showDot;
    }


    /**
     * The result comes from indexOf on the priority list. With ids 2 and 1 the indexes are 0 and
     * 7, so an item with id 2 returns -1 against one with id 1. If either id is missing, as with
     * id 12, the result is 0, so an unlisted item counts as equal to any other item.
     */
    public int compareByOrder(OperationItem r) {
        int current_order = sortOrder.indexOf(this.itemId);
        int compare_order = sortOrder.indexOf(r.itemId);
        if (current_order != -1 && compare_order != -1) {
            return current_order < compare_order ? -1 : 1;
        }
        return 0;
    }

    @Override
    public int compareTo(OperationItem o) {
        return this.compareByOrder(o);
    }

    @Override
    public String toString() {
        // This shows the title resource id, not the title text, so text-titled items print text=0.
        return "id=" + itemId + "&text=" + titleRes + "&imageUrl=" + imageUrl;
    }

}
