package com.didi.bike.ebike.action.handler.impl;

import com.didi.bike.ebike.action.BaseAction;
import com.didi.bike.ebike.action.handler.ActionHandler;

/**
 * The registered ActionHandler; it keeps BaseAction's execute.
 */
public class ActionHandlerImpl extends BaseAction implements ActionHandler {
}
