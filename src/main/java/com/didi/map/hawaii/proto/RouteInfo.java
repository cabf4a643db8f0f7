/*
 * A Wire protobuf message describing a route as three repeated fields: link entries,
 * origin/destination points, and integer indexes that tie those points to links. The public
 * constructor passes each list through immutableCopyOf before storing it. The Builder stores the
 * lists it is given only after screening them with checkForNulls. Because every field is repeated,
 * building needs no required-field check. Equality and the cached hash both combine the three
 * lists in the same fixed order.
 */
package com.didi.map.hawaii.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 用于存放地图点、线信息
 */
public final class RouteInfo extends Message {

  public static final List<LinkInfo> DEFAULT_LINKINFOES = Collections.emptyList();
  public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
  public static final List<Integer> DEFAULT_ODPOINTLINKIDX = Collections.emptyList();

  /* 路段信息*/
  @ProtoField(tag = 1, label = REPEATED, messageType = LinkInfo.class)
  public final List<LinkInfo> linkInfoes;

  /* 点位置信息*/
  @ProtoField(tag = 2, label = REPEATED, messageType = OdPoint.class)
  public final List<OdPoint> odPoints;

  /* 起终点与路段对应信息*/
  @ProtoField(tag = 3, label = REPEATED, type = Message.Datatype.INT32)
  public final List<Integer> odPointLinkIdx;

  public RouteInfo(List<LinkInfo> linkInfoes, List<OdPoint> odPoints, List<Integer> odPointLinkIdx) {
    this.linkInfoes = immutableCopyOf(linkInfoes);
    this.odPoints = immutableCopyOf(odPoints);
    this.odPointLinkIdx = immutableCopyOf(odPointLinkIdx);
  }

  private RouteInfo(Builder builder) {
    this(builder.linkInfoes, builder.odPoints, builder.odPointLinkIdx);
    setBuilder(builder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteInfo)) return false;
    RouteInfo o2 = (RouteInfo) o;
    // All three lists must match for the routes to be equal; a mismatch in any one of them makes
    // equals return false.
    return equals(linkInfoes, o2.linkInfoes)
        && equals(odPoints, o2.odPoints)
        && equals(odPointLinkIdx, o2.odPointLinkIdx);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list contributes 1 here, not 0. Under the List contract an empty list also hashes
      // to 1, so an empty route hashes to (1 * 37 + 1) * 37 + 1 = 1407.
      result = linkInfoes != null ? linkInfoes.hashCode() : 1;
      result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
      result = result * 37 + (odPointLinkIdx != null ? odPointLinkIdx.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RouteInfo> {

    public List<LinkInfo> linkInfoes;

    public List<OdPoint> odPoints;

    public List<Integer> odPointLinkIdx;

    public Builder() {
    }

    public Builder(RouteInfo message) {
      super(message);
      // A null message yields an empty builder whose lists stay null.
      if (message == null) return;
      this.linkInfoes = copyOf(message.linkInfoes);
      this.odPoints = copyOf(message.odPoints);
      this.odPointLinkIdx = copyOf(message.odPointLinkIdx);
    }

    public Builder linkInfoes(List<LinkInfo> linkInfoes) {
      // checkForNulls screens the list for null elements before it is kept, and the same screening
      // applies in the other two list setters.
      this.linkInfoes = checkForNulls(linkInfoes);
      return this;
    }

    public Builder odPoints(List<OdPoint> odPoints) {
      this.odPoints = checkForNulls(odPoints);
      return this;
    }

    public Builder odPointLinkIdx(List<Integer> odPointLinkIdx) {
      this.odPointLinkIdx = checkForNulls(odPointLinkIdx);
      return this;
    }

    @Override public RouteInfo build() {
      // checkRequiredFields is not called because no field is marked REQUIRED, so an untouched
      // builder still builds a route.
      return new RouteInfo(this);
    }
  }
}
