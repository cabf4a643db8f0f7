package com.didichuxing.diface.biz.preguide.protocol_auth;

import com.didichuxing.diface.utils.BaseParam;

/** The request of the protocol authorization. */
public class ProtocolAuthParam extends BaseParam {
}
