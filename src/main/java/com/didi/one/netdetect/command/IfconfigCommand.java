/*
 * Describes the ifconfig command to the Command base class: the constructor marks it native,
 * whichCmd names the binary, and the command string is only the resolved path, with no arguments.
 */
package com.didi.one.netdetect.command;

import android.content.Context;

public class IfconfigCommand extends Command {
    protected IfconfigCommand(Context context) {
        super(context);
        isNative=true;
    }

    @Override
    protected String whichCmd() {
        return "ifconfig";
    }

    @Override
    public String generateCommandStr() {
        StringBuilder builder = new StringBuilder(getCmdPath());
        return builder.toString();
    }

    public static class Builder {
        public IfconfigCommand build(Context context) {
            IfconfigCommand command = new IfconfigCommand(context);
            return command;
        }
    }
}
