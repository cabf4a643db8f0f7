package com.didi.one.netdetect.command;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * A shell command of the network check: a subclass names its program and builds the command
 * line; the program is the system's own (found on PATH) or one kept in the app's files.
 */
public abstract class Command {

    protected final Context context;
    /** Whether the program is the system's own rather than one in the app's files. */
    protected boolean isNative;

    protected Command(Context context) {
        this.context = context;
    }

    /** The program's name. */
    protected abstract String whichCmd();

    /** The whole command line. */
    public abstract String generateCommandStr();

    /** The program's path: on PATH for a system program (its bare name when not found), else in the app's files. */
    protected String getCmdPath() {
        String name = whichCmd();
        if (!isNative) {
            return new File(context.getFilesDir(), name).getAbsolutePath();
        }
        String path = System.getenv("PATH");
        if (!TextUtils.isEmpty(path)) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, name);
                if (file.isFile()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return name;
    }
}
