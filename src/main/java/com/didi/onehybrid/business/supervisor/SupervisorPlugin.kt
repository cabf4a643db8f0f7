/*
 * Abstract FusionPlugin subtype; FusionSettingSupervisor reads its user-agent suffix.
 */
package com.didi.onehybrid.business.supervisor

import com.didi.onehybrid.FusionPlugin

abstract class SupervisorPlugin : FusionPlugin()
