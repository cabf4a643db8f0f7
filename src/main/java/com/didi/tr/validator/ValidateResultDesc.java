/*
 * Result labels; toString returns the Chinese text that ValidateData.desc stores.
 */
package com.didi.tr.validator;

public enum ValidateResultDesc {
    SUCCESS("通过"),
    ANY_VALUE("任意值"), FAIL("未通过");

    private String text;

    ValidateResultDesc(String text) {
        this.text = text;
    }

    @Override public String toString() {
        return text;
    }
}
