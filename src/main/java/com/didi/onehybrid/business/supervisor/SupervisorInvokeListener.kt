/*
 * Abstract InvokeListener with no added members, taken by FusionSettingSupervisor as its optional
 * listener.
 */
package com.didi.onehybrid.business.supervisor

import com.didi.onehybrid.InvokeListener

abstract class SupervisorInvokeListener : InvokeListener()
