package com.sdk.poibase.spi;

/**
 * The service type under which the host app provides the map's common data to the POI library;
 * {@link PoiBaseLibMapProviderFactory} loads the last provider found through the SPI loader.
 */
public interface MapCommonDataProvider {
}
