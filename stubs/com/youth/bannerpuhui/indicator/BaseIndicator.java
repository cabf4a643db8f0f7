// Replacement for the renamed Banner library's indicator base (com.youth.bannerpuhui): the type of
// the indicators that the served library draws.
package com.youth.bannerpuhui.indicator;

import com.youth.banner.indicator.Indicator;

/**
 * An indicator view that a Banner shows; CircleIndicator and RectangleIndicator are the ones made.
 */
public interface BaseIndicator extends Indicator {
}
