/*
 * A Wire protobuf message pairing a required integer message type with a required string payload
 * msgStr. Its Builder sets either field through chained setters. build() requires both fields
 * before it constructs the immutable message. Equality and the cached hash use both fields, always
 * type first.
 */
package com.didi.map.hawaii.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Label.REQUIRED;

public final class RouteMsg extends Message {

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_MSGSTR = "";

  //消息类型
  @ProtoField(tag = 1, label = REQUIRED, type = Message.Datatype.INT32)
  public final Integer type;

  @ProtoField(tag = 2, label = REQUIRED, type = Message.Datatype.STRING)
  public final String msgStr;

  public RouteMsg(Integer type, String msgStr) {
    this.type = type;
    this.msgStr = msgStr;
  }

  private RouteMsg(Builder builder) {
    this(builder.type, builder.msgStr);
    setBuilder(builder);
  }

  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteMsg)) return false;
    RouteMsg o2 = (RouteMsg) o;
    // Fields are compared with Message's null-aware equals, so two nulls in the same field count
    // as a match.
    return equals(type, o2.type)
        && equals(msgStr, o2.msgStr);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The result is cached in the inherited hashCode field after the first call; for example,
      // type 2 with a null msgStr gives 2 * 37 + 0 = 74.
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (msgStr != null ? msgStr.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RouteMsg> {

    public Integer type;

    public String msgStr;

    public Builder() {
    }

    public Builder(RouteMsg message) {
      super(message);
      // A null message yields an empty builder rather than failing.
      if (message == null) return;
      this.type = message.type;
      this.msgStr = message.msgStr;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder msgStr(String msgStr) {
      this.msgStr = msgStr;
      return this;
    }

    @Override public RouteMsg build() {
      // Rejects a builder whose type or msgStr was never set, so build() only returns a message
      // with both fields present.
      checkRequiredFields();
      return new RouteMsg(this);
    }
  }
}
