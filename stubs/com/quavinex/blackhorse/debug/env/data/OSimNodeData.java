// Replacement for the env service's OSim node entry (its package came without a file): the node's
// name (oe) and its value (odin), as EnvSwitchFragment lists and stores them.
package com.quavinex.blackhorse.debug.env.data;

public class OSimNodeData {
    public String oe;
    public String odin;
}
