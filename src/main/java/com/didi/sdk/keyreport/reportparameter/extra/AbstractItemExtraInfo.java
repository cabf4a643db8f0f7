package com.didi.sdk.keyreport.reportparameter.extra;

/**
 * Base of the settings that a report item carries beside its name (screenshot, update, text
 * rules); ItemExtraInfo holds them.
 */
public abstract class AbstractItemExtraInfo {
}
