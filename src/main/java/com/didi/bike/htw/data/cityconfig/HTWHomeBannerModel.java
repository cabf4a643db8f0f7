package com.didi.bike.htw.data.cityconfig;

import java.io.Serializable;

/**
 * The city's home banner (the supported brands), as the city config carries it. The config
 * managers only keep and hand it on; no caller reads a field of it.
 */
public class HTWHomeBannerModel implements Serializable {
}
