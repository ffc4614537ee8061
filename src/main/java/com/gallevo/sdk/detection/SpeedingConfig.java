/*
 * Immutable Thrift struct with three optional speeding settings, built through Builder and
 * serialized by ADAPTER. read walks the fields until STOP. It copies field 1 (bool), field 2
 * (double) and field 3 (i16) into a builder when the wire type matches, skips anything else, then
 * builds. write emits only non-null fields followed by a stop marker. After a round trip a null
 * usePostedSpeedLimit comes back as false, because the builder starts that field at false.
 */
package com.gallevo.sdk.detection;

import androidx.annotation.Nullable;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class SpeedingConfig implements Struct {
  /**
   * Single stateless adapter instance; its constructor is private, and this is the only instance
   * created in the class.
   */
  public static final Adapter<SpeedingConfig, SpeedingConfig.Builder> ADAPTER = new SpeedingConfigAdapter();

  /**
   * Each field is null when not set, except that a builder that never touches usePostedSpeedLimit
   * yields false.
   */
  @Nullable
  public final Boolean usePostedSpeedLimit;

  @Nullable
  public final Double speedMarginInMps;

  @Nullable
  public final Short overspeedingDurationInSeconds;

  /**
   * Copies the builder's values at build time; later builder changes do not reach this instance
   * because the fields are final and Boolean, Double and Short are immutable.
   */
  private SpeedingConfig(Builder builder) {
    this.usePostedSpeedLimit = Builder.getUsePostedSpeedLimit(builder);
    this.speedMarginInMps = Builder.getSpeedMarginInMps(builder);
    this.overspeedingDurationInSeconds = Builder.getOverspeedingDurationInSeconds(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof SpeedingConfig)) return false;
    SpeedingConfig o = (SpeedingConfig) other;
    // Each field matches when both references are identical, which covers both being null, or when
    // equals agrees.
    return (this.usePostedSpeedLimit == o.usePostedSpeedLimit ||
        (this.usePostedSpeedLimit != null && this.usePostedSpeedLimit.equals(o.usePostedSpeedLimit))) &&
        (this.speedMarginInMps == o.speedMarginInMps ||
        (this.speedMarginInMps != null && this.speedMarginInMps.equals(o.speedMarginInMps))) &&
        (this.overspeedingDurationInSeconds == o.overspeedingDurationInSeconds ||
        (this.overspeedingDurationInSeconds != null && this.overspeedingDurationInSeconds.equals(o.overspeedingDurationInSeconds)));
  }

  @Override
  public int hashCode() {
    // Mixes each field's hash, or 0 for null, into h by XOR then multiply, so structs that are
    // equal under equals get equal hashes.
    int h = 0x01000193;
    h = (h ^ (usePostedSpeedLimit == null ? 0 : this.usePostedSpeedLimit.hashCode())) * (int) 0x811c9dc5;
    h = (h ^ (speedMarginInMps == null ? 0 : this.speedMarginInMps.hashCode())) * (int) 0x811c9dc5;
    h = (h ^ (overspeedingDurationInSeconds == null ? 0 : this.overspeedingDurationInSeconds.hashCode())) * (int) 0x811c9dc5;
    return h;
  }

  @Override
  public String toString() {
    return "SpeedingConfig{"
        + "use_posted_speed_limit="
        + this.usePostedSpeedLimit
        + ", "
        + "speed_margin_in_mps="
        + this.speedMarginInMps
        + ", "
        + "overspeeding_duration_in_seconds="
        + this.overspeedingDurationInSeconds
        + "}";
  }

  @Override
  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class SpeedingConfigAdapter implements Adapter<SpeedingConfig, Builder> {
    private SpeedingConfigAdapter() {
    }

    @Override
    public SpeedingConfig read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      // Reads fields in any order until the STOP marker; unknown field ids and mismatched wire
      // types are skipped, so a message with extra or retyped fields still parses.
      while (true) {
        FieldMetadata f = _iprot.readFieldBegin();
        if (f.typeId == TType.STOP) {
          break;
        }
        switch (f.fieldId) {
          case 1:
            // usePostedSpeedLimit
            if (f.typeId == TType.BOOL) {
              Boolean usePostedSpeedLimit = _iprot.readBool();
              builder.setUsePostedSpeedLimit(usePostedSpeedLimit);
            } else {
              ProtocolUtil.skip(_iprot, f.typeId);
            }
            break;

          case 2:
            // speedMarginInMps
            if (f.typeId == TType.DOUBLE) {
              Double speedMarginInMps = _iprot.readDouble();
              builder.setSpeedMarginInMps(speedMarginInMps);
            } else {
              ProtocolUtil.skip(_iprot, f.typeId);
            }
            break;

          case 3:
            // overspeedingDurationInSeconds
            if (f.typeId == TType.I16) {
              Short overspeedingDurationInSeconds = _iprot.readI16();
              builder.setOverspeedingDurationInSeconds(overspeedingDurationInSeconds);
            } else {
              ProtocolUtil.skip(_iprot, f.typeId);
            }
            break;

          default:
            ProtocolUtil.skip(_iprot, f.typeId);
            break;
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // Builds from whatever the builder holds; it is not reset here, so a reused builder carries
      // earlier values into fields absent from this message.
      return builder.build();
    }

    @Override
    public void write(Protocol _oprot, SpeedingConfig struct) throws IOException {
      // Null fields are omitted rather than written, and the trailing field stop is what ends
      // read's loop.
      _oprot.writeStructBegin("SpeedingConfig");
      if (struct.usePostedSpeedLimit != null) {
        _oprot.writeFieldBegin("use_posted_speed_limit", 1, TType.BOOL);
        _oprot.writeBool(struct.usePostedSpeedLimit);
        _oprot.writeFieldEnd();
      }
      if (struct.speedMarginInMps != null) {
        _oprot.writeFieldBegin("speed_margin_in_mps", 2, TType.DOUBLE);
        _oprot.writeDouble(struct.speedMarginInMps);
        _oprot.writeFieldEnd();
      }
      if (struct.overspeedingDurationInSeconds != null) {
        _oprot.writeFieldBegin("overspeeding_duration_in_seconds", 3, TType.I16);
        _oprot.writeI16(struct.overspeedingDurationInSeconds);
        _oprot.writeFieldEnd();
      }
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public SpeedingConfig read(Protocol _oprot) throws IOException {
      // Uses a fresh Builder on each call, so no values carry over between reads.
      return read(_oprot, new Builder());
    }
  }

  public static final class Builder implements StructBuilder<SpeedingConfig> {
    /**
     * Starts at false, unlike the other two fields, so a struct built without setting it reports
     * false rather than null.
     */
    @Nullable
    private Boolean usePostedSpeedLimit = false;

    @Nullable
    private Double speedMarginInMps;

    @Nullable
    private Short overspeedingDurationInSeconds;

    /**
     * Static accessors that the SpeedingConfig constructor uses to read the private builder state.
     */
    public static Boolean getUsePostedSpeedLimit(Builder builder) {
      return builder.usePostedSpeedLimit;
    }

    public static Double getSpeedMarginInMps(Builder builder) {
      return builder.speedMarginInMps;
    }

    public static Short getOverspeedingDurationInSeconds(Builder builder) {
      return builder.overspeedingDurationInSeconds;
    }

    public Builder() {
    }

    @Override
    public void reset() {
      // Restores the same defaults as a new Builder, including false for usePostedSpeedLimit.
      this.usePostedSpeedLimit = false;
      this.speedMarginInMps = null;
      this.overspeedingDurationInSeconds = null;
    }

    /**
     * Setters return this for chaining; passing null clears the field, including
     * usePostedSpeedLimit.
     */
    public Builder setUsePostedSpeedLimit(@Nullable Boolean usePostedSpeedLimit) {
      this.usePostedSpeedLimit = usePostedSpeedLimit;
      return this;
    }

    public Builder setSpeedMarginInMps(@Nullable Double speedMarginInMps) {
      this.speedMarginInMps = speedMarginInMps;
      return this;
    }

    public Builder setOverspeedingDurationInSeconds(@Nullable Short overspeedingDurationInSeconds) {
      this.overspeedingDurationInSeconds = overspeedingDurationInSeconds;
      return this;
    }

    @Override
    public SpeedingConfig build() {
      return new SpeedingConfig(this);
    }
  }
}
