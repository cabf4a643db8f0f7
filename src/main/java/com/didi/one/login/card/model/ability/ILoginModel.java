/*
 * Empty IModel subtype that LoginModel implements, with no methods.
 */
package com.didi.one.login.card.model.ability;

public interface ILoginModel extends IModel {

}
