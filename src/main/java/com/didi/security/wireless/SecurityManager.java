package com.didi.security.wireless;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the commands the server sends the security module by push: a JSON command whose "cmd" is
 * reported to the security library with its data.
 */
public final class SecurityManager {

    /** The message type of a server command. */
    static final int MSG_TYPE_COMMAND = 274;

    private SecurityManager() {
    }

    public static void reportByCmd(String command) {
        int cmd = 0;
        try {
            cmd = new JSONObject(command).optInt("cmd");
        } catch (JSONException e) {
            Logger.e("SecurityManager", "not a command: " + command);
            return;
        }
        SecurityLib.report(MSG_TYPE_COMMAND, cmd, command);
    }
}
