package com.didi.map.element.draw.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

/** Told when the parking and walk-guide elements of the departure scene are drawn, or could not be fetched. */
public interface MapElementDrawCallback {

    void OnGetMapElementSuccess(List<IMapElement> elements);

    void OnGetMapElemntFail();
}
