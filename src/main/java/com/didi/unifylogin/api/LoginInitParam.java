package com.didi.unifylogin.api;

import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.base.net.AppParams;
import com.didi.unifylogin.base.net.EnvironmentProvider;
import com.didi.unifylogin.config.LawClauseData;
import com.didi.unifylogin.listener.LoginListeners;

import java.util.List;

/**
 * What the host hands to LoginManager.init: its passport app id, the environment and its
 * listeners.
 */
public class LoginInitParam {

    public final int appId;
    public EnvironmentProvider environmentProvider;
    public LoginListeners.AgreementClickListener agreementListener;
    public LogListener logListener;
    /** Where the user is and which app this is, for the requests that carry them. */
    public AppParams appParams;
    public LoginListeners.FaceListener faceListener;
    public LoginListeners.WebViewListener webViewListener;
    public LoginListeners.WhatsAppListener whatsAppListener;
    public LoginListeners.GlobalizationListener globalizationListener;
    public LoginListeners.ConfirmListener confirmListener;
    public LoginListeners.OneKeyListener oneKeyListener;
    public LoginListeners.ResourceTrackListener resourceTrackListener;
    /** The passport server's RSA public key (X.509, Base64); with it, sensitive fields go encrypted. */
    public String rsaPublicKey;
    /** When true, the password and code fields use the login's own keyboard, not the system's. */
    public boolean enableSafeKeyboard;
    /** The host's copy for the head of the login home page; null keeps the login's own. */
    public LoginTextAdapter textAdapter;
    /** The optional clauses the login pages offer besides the agreement. */
    public List<LawClauseData> optionalClauseList;
    /** The caller's and the business token handed to face checks. */
    public String token;
    public String bizToken;

    public LoginInitParam(int appId) {
        this.appId = appId;
    }
}
