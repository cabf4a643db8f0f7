package com.quavinex.blackhorse.baseservice.impl.account;

import com.quavinex.blackhorse.baseservice.account.AccountService;
import com.quavinex.blackhorse.baseservice.impl.passport.PassportService;

/**
 * AccountService backed by the unified login SDK, as PassportService is.
 */
public class AccountServiceImpl extends PassportService implements AccountService {
}
