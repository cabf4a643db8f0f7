package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a sign-in with a code: a login, or (errno 41012) the texts of the page that asks
 * for the account's email to be verified first.
 */
public class SignInByCodeResponse extends BaseLoginSuccessResponse implements Serializable {

    @SerializedName("verify_email_texts")
    public JsonElement verifyEmailTexts;
}
