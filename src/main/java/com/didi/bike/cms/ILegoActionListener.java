/*
 * Callbacks fired when a content source is shown and when it is clicked.
 */
package com.didi.bike.cms;

public interface ILegoActionListener {
    void onShow(SourceObj sourceObj);

    void onClick(SourceObj sourceObj);

}
