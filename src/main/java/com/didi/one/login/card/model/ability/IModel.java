/*
 * Empty root interface that the model interfaces here extend.
 */
package com.didi.one.login.card.model.ability;

public interface IModel {

}
