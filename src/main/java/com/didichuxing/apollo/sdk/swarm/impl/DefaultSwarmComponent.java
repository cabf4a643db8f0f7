package com.didichuxing.apollo.sdk.swarm.impl;

import com.didichuxing.apollo.sdk.swarm.SwarmComponent;

/**
 * 一个空的 swarm 组件，不与 swarm 打交道。
 */
public class DefaultSwarmComponent implements SwarmComponent {

}
