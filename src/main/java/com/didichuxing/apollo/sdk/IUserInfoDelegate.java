package com.didichuxing.apollo.sdk;

/**
 * The user's data that toggle requests carry: a {@link RequestParamsProvider} with the phone
 * number too.
 */
public interface IUserInfoDelegate extends RequestParamsProvider {
    String getPhone();
}
