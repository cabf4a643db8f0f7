/*
 * Holds the texts the info-flow view shows: the message body and the button label.
 */
package com.didi.ride.component.infoflow.model;

public class InfoFlowModel {
    public String content;
    public String btnText;
}
