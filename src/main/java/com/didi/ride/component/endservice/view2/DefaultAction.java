/*
 * BaseAction with all callbacks empty; presenters instantiate it as no-op actions.
 */
package com.didi.ride.component.endservice.view2;

public class DefaultAction extends EndServiceView.BaseAction {
}
