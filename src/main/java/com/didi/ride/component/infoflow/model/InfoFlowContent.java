/*
 * Plain holder for the card's text: its title line and its button label.
 */
package com.didi.ride.component.infoflow.model;

public class InfoFlowContent {

    public String title;

    public String buttonText;

}
