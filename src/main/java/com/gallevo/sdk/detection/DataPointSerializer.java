/*
 * Turns a list of data points into a gzip-compressed upload payload. Each point's upload map goes
 * into a list under "data_points", and the TripConfig.EMBEDDED writer writes that map into a
 * little-endian buffer. The written bytes are then copied out and gzipped. It also gzips plain
 * strings as UTF-8.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class DataPointSerializer {

    /**
     * Returns null if writing throws. Closing the gzip stream before toByteArray is what flushes
     * the compressed tail and the gzip trailer into obj.
     */
    private byte[] gzipCompress(byte[] bytes) {
        try (ByteArrayOutputStream obj = new ByteArrayOutputStream()) {
            OutputStream gzip = new GZIPOutputStream(obj);
            gzip.write(bytes);
            gzip.close();
            return obj.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public <T extends DataPoint> byte[] serializeDataPoints(List<T> points) {
        ArrayList<Map<String, Object>> dataPointsMapList = new ArrayList<>();
        for (T point : points) {
            dataPointsMapList.add(point.asMapForUpload());
        }

        Map<String, Object> toSerialize = new HashMap<>();
        toSerialize.put("data_points", dataPointsMapList);

        // Capacity is twice the length of the map's toString form plus 36; a 500-character string
        // form gives 1036 bytes.
        ByteBuffer bb = ByteBuffer.allocate(toSerialize.toString().length() * 2 + 36)
                .order(ByteOrder.LITTLE_ENDIAN);

        TripConfig.EMBEDDED.getWriter().write(bb, toSerialize);
        ((Buffer) bb).flip();
        byte[] bytes = new byte[bb.limit()];
        bb.get(bytes);

        return gzipCompress(bytes);
    }

    public byte[] compressUtf8(String str) {
        return gzipCompress(str.getBytes(StandardCharsets.UTF_8));
    }
}
