/*
 * Interface with no members that extends Task, so its implementations can be loaded as one group.
 */
package com.quavinex.blackhorse.biz.tasks;

public interface LaunchUpTask extends Task {
}
