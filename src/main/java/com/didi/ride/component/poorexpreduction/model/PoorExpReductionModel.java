/*
 * Public-field data the view shows: title, text, level label and image URL.
 */
package com.didi.ride.component.poorexpreduction.model;

public class PoorExpReductionModel {

    public String level;

    public String title;

    public String content;

    public String levelContent;

    public String levelImageUrl;

}
