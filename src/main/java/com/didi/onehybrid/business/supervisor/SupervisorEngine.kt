package com.didi.onehybrid.business.supervisor

/**
 * The engine part of a supervisor's settings, handed to [FusionSettingSupervisor] beside its
 * plugin, url filter and invoke listener.
 */
abstract class SupervisorEngine
