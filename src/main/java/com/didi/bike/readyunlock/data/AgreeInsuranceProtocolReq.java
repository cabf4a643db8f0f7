/*
 * Declares a parameterless request to the insurance-agreement API with an untyped response.
 */
package com.didi.bike.readyunlock.data;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;

@ApiAnnotation(api = "htw.u.agreeInsuranceProtocol", apiVersion = "1.0.0", productId = "ofo")
public class AgreeInsuranceProtocolReq implements Request<Object> {

}
