/*
 * Reply to identity sign-in; it adds nothing to the shared login success response.
 */
package com.didi.unifylogin.base.net.pojo.response

import java.io.Serializable

class SignInByIdentityResponse : BaseLoginSuccessResponse(), Serializable
