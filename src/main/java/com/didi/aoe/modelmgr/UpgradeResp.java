/*
 * Holds the fields that UpgradeHelper.checkUpgrade parses from a version-check reply.
 */
package com.didi.aoe.modelmgr;

public class UpgradeResp {
    public long size;
    public String upgradeUrl;
    public String version;
    public String sign;
}
