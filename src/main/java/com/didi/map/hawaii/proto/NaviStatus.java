/*
 * A Wire protobuf message holding a navigation state made of a required position point and a
 * required integer coorStart. Instances are immutable. The nested Builder collects both values
 * through chained setters, and build() checks that both required fields were set. It then passes
 * itself to the private constructor, which assigns the fields before calling setBuilder.
 */
package com.didi.map.hawaii.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 导航状态
 */
public final class NaviStatus extends Message {

  public static final Integer DEFAULT_COORSTART = 0;

  /* 位置 */
  @ProtoField(tag = 1, label = REQUIRED)
  public final DoublePoint position;

  @ProtoField(tag = 2, label = REQUIRED, type = Message.Datatype.INT32)
  public final Integer coorStart;

  public NaviStatus(DoublePoint position, Integer coorStart) {
    this.position = position;
    this.coorStart = coorStart;
  }

  private NaviStatus(Builder builder) {
    this(builder.position, builder.coorStart);
    setBuilder(builder);
  }

  /**
   * Each field is compared with Message's null-aware equals, so two messages whose fields are both
   * null count as equal.
   */
  @Override public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NaviStatus)) return false;
    NaviStatus o2 = (NaviStatus) o;
    return equals(position, o2.position)
        && equals(coorStart, o2.coorStart);
  }

  @Override public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; for
    // example, a null position with coorStart 5 gives 0 * 37 + 5 = 5.
    int result = hashCode;
    if (result == 0) {
      result = position != null ? position.hashCode() : 0;
      result = result * 37 + (coorStart != null ? coorStart.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NaviStatus> {

    public DoublePoint position;

    public Integer coorStart;

    public Builder() {
    }

    public Builder(NaviStatus message) {
      super(message);
      // A null message yields an empty builder rather than failing.
      if (message == null) return;
      this.position = message.position;
      this.coorStart = message.coorStart;
    }

    public Builder position(DoublePoint position) {
      this.position = position;
      return this;
    }

    public Builder coorStart(Integer coorStart) {
      this.coorStart = coorStart;
      return this;
    }

    @Override public NaviStatus build() {
      // Rejects a builder whose position or coorStart was never set, so an incomplete status
      // cannot be built.
      checkRequiredFields();
      return new NaviStatus(this);
    }
  }
}
