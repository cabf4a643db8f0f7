// Replacement for the upgrade library's listener of the upgrade flow, which the app hands in
// (UpgradeConfig); the app's listener overrides nothing, and nothing here is told to it.
package com.didichuxing.upgrade.config.provider;

public interface UpgradeListener {
}
