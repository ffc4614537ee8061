package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.transport.BufferTransport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The SDK key is a Thrift SDKKey read from the key string; the SDK refuses one without an
 * application id before it ever asks its server (no readable key is made here). The trip detection
 * settings the server sends are read by the same rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkKeyParsingTest {

    /**
     * The adapter reads back the bytes written into the same transport.
     */
    private static SDKKey read(BufferTransport transport) throws IOException {
        return SDKKey.ADAPTER.read(new BinaryProtocol(transport));
    }

    @Test
    public void keyWithoutApplicationIdIsRefused() throws IOException {
        BufferTransport transport = new BufferTransport();
        BinaryProtocol protocol = new BinaryProtocol(transport);
        // Only field 5 (awsRegion) is written. Leaving out applicationId must make the adapter
        // throw before any key object is built.
        protocol.writeStructBegin("SDKKey");
        protocol.writeFieldBegin("awsRegion", 5, TType.STRING);
        protocol.writeString("us-east-1");
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();

        try {
            read(transport);
            fail("a key without application id must not parse");
        } catch (IllegalStateException expected) {
            // The message must name the missing field, not just fail.
            assertTrue(expected.getMessage().contains("applicationId"));
        }
    }

    @Test
    public void unknownTripStartModeKeepsTheDefault() throws IOException {
        BufferTransport transport = new BufferTransport();
        BinaryProtocol protocol = new BinaryProtocol(transport);
        protocol.writeStructBegin("TripDetectionSdkConfig");
        // Field ids are written out of order (4 before 1). Thrift matches fields by id, so the
        // order does not matter.
        protocol.writeFieldBegin("trip_start_detection_mode_android", 4, TType.I32);
        // This i32 matches no ActivityType value. The field keeps its default instead of failing
        // the read.
        protocol.writeI32(77);
        protocol.writeFieldEnd();
        // A field written after the unknown value is still read, so an unknown enum does not stop
        // the struct.
        protocol.writeFieldBegin("transit_classifier_enabled", 1, TType.BOOL);
        protocol.writeBool(true);
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();

        TripDetectionSdkConfig config = TripDetectionSdkConfig.ADAPTER.read(new BinaryProtocol(transport));

        assertEquals(ActivityType.Default, config.tripStartDetectionModeAndroid);
        assertEquals(Boolean.TRUE, config.transitClassifierEnabled);
    }
}
