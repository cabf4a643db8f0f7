// Stand-in for the DiDi map SDK's options of a new map view (the renderer is not shipped): the
// options it takes are not read by the stand-in.
package com.didi.map.outer.map;

public class MapOptions {
}
