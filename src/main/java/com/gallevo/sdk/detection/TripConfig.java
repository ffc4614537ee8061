package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Payload formats of uploaded data points. EMBEDDED is a compact self-describing binary form of
 * maps, lists, strings, numbers and booleans: each value is a one-byte tag and its body
 * (zig-zag varint integers, 8-byte doubles, varint-length UTF-8 strings, varint-counted lists,
 * and maps of string keys), written in the buffer's byte order.
 */
public enum TripConfig {
    /**
     * The only format. getWriter() returns a fresh Writer on each call, and a Writer keeps no
     * state between writes.
     */
    EMBEDDED;

    public Writer getWriter() {
        return new Writer();
    }

    public static class Writer {
        private static final byte TAG_NULL = 0;
        private static final byte TAG_FALSE = 1;
        private static final byte TAG_TRUE = 2;
        private static final byte TAG_INTEGER = 3;
        private static final byte TAG_DOUBLE = 4;
        private static final byte TAG_STRING = 5;
        private static final byte TAG_LIST = 6;
        private static final byte TAG_MAP = 7;

        /**
         * Writes the value at the buffer's position; values of other types are written as their
         * string form.
         */
        public void write(ByteBuffer buffer, Object value) {
            if (value == null) {
                buffer.put(TAG_NULL);
            } else if (value instanceof Boolean) {
                buffer.put((Boolean) value ? TAG_TRUE : TAG_FALSE);
            } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                    || value instanceof Byte) {
                buffer.put(TAG_INTEGER);
                // Byte, Short and Integer are widened to long, so all four integer types share one
                // encoding.
                long number = ((Number) value).longValue();
                // Zig-zag maps signed values to unsigned ones so small negatives stay short: 0→0,
                // -1→1, 1→2, -2→3. For example, 150 becomes 300, written as the bytes 0xAC 0x02.
                writeVarint(buffer, (number << 1) ^ (number >> 63));
            } else if (value instanceof Number) {
                // Any other Number, including Float, Double, BigInteger and AtomicLong, is written
                // as an 8-byte double in the buffer's byte order.
                buffer.put(TAG_DOUBLE);
                buffer.putDouble(((Number) value).doubleValue());
            } else if (value instanceof List) {
                List<?> list = (List<?>) value;
                buffer.put(TAG_LIST);
                writeVarint(buffer, list.size());
                for (Object item : list) {
                    write(buffer, item);
                }
            } else if (value instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) value;
                buffer.put(TAG_MAP);
                writeVarint(buffer, map.size());
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    // Keys are written as their string form with no tag, so a null key becomes
                    // "null".
                    writeString(buffer, String.valueOf(entry.getKey()));
                    write(buffer, entry.getValue());
                }
            } else {
                buffer.put(TAG_STRING);
                writeString(buffer, value.toString());
            }
        }

        private void writeString(ByteBuffer buffer, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not chars, so "é" has a length of 2.
            writeVarint(buffer, bytes.length);
            // Throws BufferOverflowException when the buffer lacks room, and the bytes already put
            // stay in place.
            buffer.put(bytes);
        }

        private void writeVarint(ByteBuffer buffer, long value) {
            // The unsigned shift lets negative values terminate. Any negative long takes 10 bytes.
            while ((value & ~0x7FL) != 0) {
                buffer.put((byte) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            // The last byte has its high bit clear, which marks the end of the varint.
            buffer.put((byte) value);
        }
    }
}
