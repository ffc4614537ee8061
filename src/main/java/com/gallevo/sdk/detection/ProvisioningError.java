/*
 * Enumerates two provisioning error conditions, each carrying the integer code, 100 or 101, that
 * getValue returns.
 */
package com.gallevo.sdk.detection;

public enum ProvisioningError implements ValueCodeable {
   UserDeprovisioned(100),
   RegionUnsupported(101);

   public final int value;

   private ProvisioningError(int value) {
      this.value = value;
   }

   @Override
   public int getValue() {
      return this.value;
   }
}
