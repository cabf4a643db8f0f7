package com.didi.sdk.fastframe.model;

/**
 * The contract of a model: a presenter talks to its model through a sub-interface of this one.
 */
public interface IModel {
}
