/*
 * Plain holder for up to three lines of label text.
 */
package com.didi.bike.htw.data.info;

public class LabelInfo {
    public String primaryText;
    public String secondaryText;
    public String tertiaryText ;
}
