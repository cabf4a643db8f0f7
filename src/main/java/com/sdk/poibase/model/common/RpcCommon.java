package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;

import java.util.ArrayList;

/**
 * The user's common places and whether home and company are switched on (1).
 */
public class RpcCommon extends HttpResultBase {

    public ArrayList<RpcCommonPoi> commonAddresses;
    public int homeCompanySwitch;
}
