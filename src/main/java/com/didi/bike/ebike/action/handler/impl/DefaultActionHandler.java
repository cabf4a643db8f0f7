package com.didi.bike.ebike.action.handler.impl;

import com.didi.bike.ebike.action.BaseAction;
import com.didi.bike.ebike.action.handler.ActionHandler;

/**
 * The fallback ActionHandler: it keeps BaseAction's execute, which does nothing.
 */
public class DefaultActionHandler extends BaseAction implements ActionHandler {
}
