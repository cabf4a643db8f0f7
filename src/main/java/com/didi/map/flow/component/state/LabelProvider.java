/*
 * Supplies the label that card tracking records under the phone key.
 */
package com.didi.map.flow.component.state;

public interface LabelProvider {
    String getLabel();
}
