/*
 * Abstract view the parking-spot presenters drive: name and address text, image URL and
 * visibility, and hiding.
 */
package com.didi.ride.en.component.parkingspotinfo.view;

import com.didi.onecar.base.ComponentView;

public abstract class ParkingSpotInfoView implements ComponentView {

    public abstract void setSpotName(String spotName);

    public abstract void setImageVisible(boolean visible);

    public abstract void setAddress(String address);

    public abstract void setImageUrl(String url);

    public abstract void hide();
}
