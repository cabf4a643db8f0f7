package com.didi.common.map.internal;

public interface IMapApiDelegate {
}
