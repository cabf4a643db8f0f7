package com.didi.unifylogin.utils.model;

/**
 * One entry of a page's choice list: the id the presenter acts on when it is chosen and the text
 * shown for it.
 */
public class LoginChoiceItem {

    private final int id;
    private final String text;

    public LoginChoiceItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
