// Replacement for the platform's business info store type (its package came without files): the
// facts a business line keeps about its current order, found through the service provider manager.
package com.didi.commoninterfacelib.sotre;

import java.util.HashMap;

public interface IBusinessInfoStore {

    HashMap<String, Object> getInfos();
}
