/*
 * Maps collision callback stages to ordered values with integer codes. fromCollisionEvent converts
 * a detector event's callback type, and fromCode decodes a stored code, sending any unrecognized
 * code to UNKNOWN.
 */
package com.gallevo.sdk.detection

import com.gallevo.sdk.cdetectorlib.CCollisionEvent

enum class CollisionOrder(val code: Int) {
  UNKNOWN(0),
  FIRST(1),
  SECOND(2),
  THIRD(3);

  companion object {
    @JvmStatic
    fun fromCollisionEvent(collisionEvent: CCollisionEvent): CollisionOrder {
      return when (collisionEvent.getCallbackType()) {
        CCollisionEvent.CallbackType.UNKNOWN -> UNKNOWN
        CCollisionEvent.CallbackType.FIRST -> FIRST
        CCollisionEvent.CallbackType.SECOND -> SECOND
        CCollisionEvent.CallbackType.THIRD -> THIRD
      }
    }

    @JvmStatic
    fun fromCode(code: Int): CollisionOrder {
      return when (code) {
        0 -> UNKNOWN
        1 -> FIRST
        2 -> SECOND
        3 -> THIRD
        else -> UNKNOWN
      }
    }
  }
  /**
   * True only for SECOND and THIRD; FIRST and UNKNOWN are never late.
   */
  val isLate: Boolean
    get() = this == SECOND || this == THIRD
}
