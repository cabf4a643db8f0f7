/*
 * Kinds of dialog accepted by DialogFactory.create: an alert or a loading dialog.
 */
package com.quavinex.blackhorse.baseservice.dialog;

public enum DialogType {
    Alert,
    Loading
}
