/*
 * Enumerates the two connection roles, each carrying the integer code that getValue returns.
 */
package com.gallevo.sdk.detection;

public enum ConnectionRole implements ValueCodeable {
   Client(1),
   Server(2);

   public final int value;

   private ConnectionRole(int value) {
      this.value = value;
   }

   @Override
   public int getValue() {
      return this.value;
   }
}
