/*
 * Lock status model with four flags: locked, connected, helmet on and in spot.
 */
package com.quavinex.blackhorse.biz.lock.model;

import com.quavinex.blackhorse.biz.base.BaseErrorModel;

/**
 * 锁状态实体
 */
public class LockModel extends BaseErrorModel {

	public boolean locked;

	public boolean connected;

	public boolean helmetOn;

	public boolean inSpot;
}
