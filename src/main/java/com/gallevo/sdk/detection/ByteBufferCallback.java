/*
 * Callback receiving a byte buffer plus an optional, possibly null attachment.
 */
package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

public interface ByteBufferCallback {
  void onBuffer(ByteBuffer buf, @Nullable Object attachment);
}
