/*
 * Abstract host with no members of its own; subclasses must still supply createHummerFragment and
 * inherit the base defaults.
 */
package com.valrelin.hummer.container.activity;

import com.valrelin.hummer.api.HummerConfigProvider;
import com.valrelin.hummer.api.HummerPageCallback;
import com.valrelin.hummer.api.HummerRegisterProvider;

public abstract class MFEHummerActivity extends MFEHummerBaseActivity implements HummerConfigProvider, HummerPageCallback, HummerRegisterProvider {

}
