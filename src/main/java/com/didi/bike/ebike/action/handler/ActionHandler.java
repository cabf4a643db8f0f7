package com.didi.bike.ebike.action.handler;

import com.didi.bike.ebike.action.Action;

/**
 * An action run with a context, as the registry names it (see ebike.action.handlers for the ones
 * found by alias).
 */
public interface ActionHandler extends Action {
}
