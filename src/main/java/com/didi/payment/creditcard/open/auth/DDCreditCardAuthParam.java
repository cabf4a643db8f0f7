package com.didi.payment.creditcard.open.auth;

import java.io.Serializable;

/**
 * A card's 3-D Secure authentication: the page to open (redirectUrl or the HTML to show) and the authentication's id.
 */
public class DDCreditCardAuthParam implements Serializable {
    public String redirectUrl;
    public String _3DsRedirectHtml;
    public String authenticationId;
}
