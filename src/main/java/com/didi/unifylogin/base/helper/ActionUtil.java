package com.didi.unifylogin.base.helper;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.utils.LoginState;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps an account still owes after its login (ActionResponse), shown one after another:
 * each call to getNextState takes the next of them.
 */
public final class ActionUtil {

    /** The page of each step the server names. */
    private static final Map<String, LoginState> STATES = new HashMap<>();

    static {
        STATES.put("set_password", LoginState.STATE_SET_PWD);
        STATES.put("set_email", LoginState.STATE_NEW_EMAIL);
        STATES.put("verify_email", LoginState.STATE_VERIFY_EMAIL);
        STATES.put("email", LoginState.STATE_EMAIL_ACTION);
        STATES.put("set_name", LoginState.STATE_NAME_ACTION);
        STATES.put("certification", LoginState.STATE_PRE_CERTIFICATION);
    }

    private static final Deque<LoginState> pending = new ArrayDeque<>();

    private ActionUtil() {
    }

    /** Keeps the steps of a login in their order, replacing those of an earlier one. */
    public static synchronized void saveActions(List<ActionResponse.Action> actions) {
        pending.clear();
        if (actions == null) {
            return;
        }
        for (ActionResponse.Action action : actions) {
            LoginState state = action != null ? STATES.get(action.action) : null;
            if (state != null) {
                pending.add(state);
            }
        }
    }

    /**
     * The state to show next: the preset one when given, else the next step owed; null when none
     * is left.
     */
    public static synchronized LoginState getNextState(LoginState presetLoginState) {
        if (presetLoginState != null) {
            return presetLoginState;
        }
        return pending.poll();
    }
}
