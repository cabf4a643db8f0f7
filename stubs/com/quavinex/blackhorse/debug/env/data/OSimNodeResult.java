// Replacement for the env service's OSim node list answer (its package came without a file):
// code 200 with the nodes in data, as EnvSwitchFragment parses it with Gson.
package com.quavinex.blackhorse.debug.env.data;

import java.util.List;

public class OSimNodeResult {
    public int code;
    public List<OSimNodeData> data;
}
