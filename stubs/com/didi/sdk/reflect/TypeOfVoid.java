// Replacement for the SDK's type token of no value (its package came without files).
package com.didi.sdk.reflect;

public class TypeOfVoid extends TypeOf<Void> {
}
