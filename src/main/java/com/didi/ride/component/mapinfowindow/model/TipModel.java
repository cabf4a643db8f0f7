/*
 * Tip model with display text, a default text, an important flag, a hint and a subtitle;
 * RideBaseInfoWindowPresenter fills text, content and important for its navigation tip.
 */
package com.didi.ride.component.mapinfowindow.model;

public class TipModel extends BaseInfoModel {

    private CharSequence text;
    private String defaultText;
    private boolean important;

    private String hint;
    private String subtitle;


    public String getSubtitle() {
        return subtitle;
    }

    public String getHint() {
        return hint;
    }


    public boolean isImportant() {
        return important;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public String getDescription() {
        // A spanned text yields only its plain characters here, so colours are dropped; with no
        // text, the default text is returned, which may be null.
        return text != null ? text.toString() : defaultText;
    }
}
