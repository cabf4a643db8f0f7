/*
 * Model with four text slots, a checked flag and a public visible flag; the description joins the
 * four slots with commas.
 */
package com.didi.ride.component.mapinfowindow.model;

import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;

public class FourTextModel extends BaseInfoModel {
    private boolean checked;
    /**
     * Has no setter here, unlike the other three slots.
     */
    private CharSequence first;
    private CharSequence second;
    private CharSequence third;
    private CharSequence fourth;

    /**
     * Public and true by default; not part of the description.
     */
    public boolean visible = true;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CharSequence getFirst() {
        return first;
    }

    public CharSequence getSecond() {
        return second;
    }

    public void setSecond(CharSequence second) {
        this.second = second;
    }

    public CharSequence getThird() {
        return third;
    }

    public void setThird(CharSequence third) {
        this.third = third;
    }

    public CharSequence getFourth() {
        return fourth;
    }

    public void setFourth(CharSequence fourth) {
        this.fourth = fourth;
    }

    @Override
    public String getDescription() {
        // Slots go in order from first to fourth, separated by commas, and CharSequence slots such
        // as spans are passed as they are.
        return InfoWindowUtils.joinNonEmpty(first, ',', second, ',', third, ',' , fourth);
    }
}
