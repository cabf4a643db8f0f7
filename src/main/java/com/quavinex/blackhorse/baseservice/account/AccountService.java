package com.quavinex.blackhorse.baseservice.account;

/**
 * The account (uid, phone, token) as a service of its own name; it is the login service, so the
 * members are LoginService's.
 */
public interface AccountService extends LoginService {
}
