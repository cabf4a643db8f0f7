/*
 * Empty data type that only parameterizes InsuranceHintAlertDialog; it has no fields.
 */
package com.quavinex.blackhorse.ui.home.dialog;

public class InsuranceHintAlertDialogData {

}
