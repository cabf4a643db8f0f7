/*
 * Builds an IS_IN_FORBID_REGION query; the empty array adds no payload bytes.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.mode;

public class QueryIsInForbidRegionTxCommand extends TxCommand {

    public QueryIsInForbidRegionTxCommand() {
        super(Command.TYPE.IS_IN_FORBID_REGION);
        add(new byte[]{});
    }
}
