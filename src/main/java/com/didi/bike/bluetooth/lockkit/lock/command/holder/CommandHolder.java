package com.didi.bike.bluetooth.lockkit.lock.command.holder;

/**
 * The holder of LockKit's lock commands. LockKit keeps a default one and reads nothing from it
 * yet, so it has no members.
 */
public class CommandHolder {
}
