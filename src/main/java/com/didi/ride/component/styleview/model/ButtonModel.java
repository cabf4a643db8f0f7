/*
 * Plain data holder for one dialog button's texts and display flags.
 */
package com.didi.ride.component.styleview.model;

public class ButtonModel {

    public String text;

    public String subText;

    public boolean highlight;

    public boolean clickable;

    public boolean loading;

}
