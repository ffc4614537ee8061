/*
 * Single-method source of a ByteBuffer, the same shape as BufferProvider.
 */
package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

public interface BufferSupplier {
  ByteBuffer getBuffer();
}
