package com.didi.payment.creditcard.china.utils;

import android.content.Intent;

import java.io.Serializable;
import java.lang.reflect.Field;

public class CompatUtil {
  /**
   * Adds a successful "payResult" extra to the given intent.
   */
  public static Intent putSuccessResultExtra(Intent intent) {

    if (intent == null) {
      return intent;
    }
    Serializable payResult = generateSuccessResult();
    if (payResult != null) {
      intent.putExtra("payResult", payResult);
    }
    return intent;
  }

  /**
   * Builds a DidiCreditCardData.Result with a success code via reflection,
   * or returns null if the class is not available.
   */
  private static Serializable generateSuccessResult() {
    Serializable result = null;
    try {
      Class<?> clazz = Class.forName("com.didi.sdk.payment.DidiCreditCardData$Result");
      Object instance = clazz.newInstance();
      Field field = clazz.getField("code");
      // Sets the public field "code" to 1, the success value.
      field.set(instance, 1);// success code
      if (instance != null && instance instanceof Serializable) {
        result = (Serializable) instance;
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
