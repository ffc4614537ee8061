package com.gallevo.sdk.detection;

import java.io.Serializable;

/**
 * Quaternion with the components w, x, y and z.
 */
public final class Quaternion implements Serializable {

  /**
   * Smallest positive normal double value.
   */
  private static final double EPSILON = Double.longBitsToDouble(4503599627370496L);

  private final double w;
  private final double x;
  private final double y;
  private final double z;

  public Quaternion(double w, double x, double y, double z) {
    this.w = w;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getW() {
    return w;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /**
   * Below the threshold it returns this unchanged, which avoids dividing by nearly zero. Above it,
   * the sign-flipped parts divided by the squared norm give the inverse.
   */
  public Quaternion inverse() {
    double norm2 = w * w + x * x + y * y + z * z;

    if (norm2 < EPSILON) {
      return this;
    }

    return new Quaternion(w / norm2,
                          -x / norm2,
                          -y / norm2,
                          -z / norm2);
  }

  public boolean isNonZero() {
    double norm2 = w * w + x * x + y * y + z * z;

    if (norm2 < EPSILON) {
      return false;
    }
    return true;
  }

  /**
   * This is the Hamilton product this × quat, which is not commutative.
   */
  public Quaternion multiply(Quaternion quat) {

    double A, B, C, D, E, F, G, H;

    A = w;
    B = x;
    C = y;
    D = z;

    E = quat.w;
    F = quat.x;
    G = quat.y;
    H = quat.z;

    double w = (A * E - B * F - C * G - D * H);
    double x = (B * E + A * F + C * H - D * G);
    double y = (A * G - B * H + C * E + D * F);
    double z = (A * H + B * G - C * F + D * E);

    return new Quaternion(w, x, y, z);
  }
}
