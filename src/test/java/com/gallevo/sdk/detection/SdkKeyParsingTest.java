package com.gallevo.sdk.detection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
 * The SDK key is a Thrift SDKKey read from the key string; these are the rules the SDK applies
 * before it ever asks its server: the application id is required, optional parts may be absent,
 * and fields of another type or unknown ids are skipped. The same reader rules hold for the
 * trip detection settings the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkKeyParsingTest {

    private static SDKKey read(BufferTransport transport) throws IOException {
        return SDKKey.ADAPTER.read(new BinaryProtocol(transport));
    }

    @Test
    public void keyRoundTripKeepsEveryFieldAndLeavesAbsentOnesNull() throws IOException {
        SDKKey key = new SDKKey.SDKKeyBuilder()
                .setApplicationId("app-1")
                .setAwsRegion("eu-west-1")
                .setSqsUrl("https://queue.example/q")
                .build();
        BufferTransport transport = new BufferTransport();
        key.write(new BinaryProtocol(transport));

        SDKKey parsed = read(transport);

        assertEquals(key, parsed);
        assertEquals("app-1", parsed.applicationId);
        assertEquals("eu-west-1", parsed.awsRegion);
        assertNull(parsed.awsAccessKey);
        assertNull(parsed.awsSecretKey);
    }

    @Test
    public void keyWithoutApplicationIdIsRefused() throws IOException {
        BufferTransport transport = new BufferTransport();
        BinaryProtocol protocol = new BinaryProtocol(transport);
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
            assertTrue(expected.getMessage().contains("applicationId"));
        }
    }

    @Test
    public void fieldsOfAnotherTypeAndUnknownIdsAreSkipped() throws IOException {
        BufferTransport transport = new BufferTransport();
        BinaryProtocol protocol = new BinaryProtocol(transport);
        protocol.writeStructBegin("SDKKey");
        protocol.writeFieldBegin("awsAccessKey", 2, TType.I32);
        protocol.writeI32(42);
        protocol.writeFieldEnd();
        protocol.writeFieldBegin("future", 99, TType.STRING);
        protocol.writeString("ignored");
        protocol.writeFieldEnd();
        protocol.writeFieldBegin("applicationId", 1, TType.STRING);
        protocol.writeString("app-2");
        protocol.writeFieldEnd();
        protocol.writeFieldStop();
        protocol.writeStructEnd();

        SDKKey parsed = read(transport);

        assertEquals("app-2", parsed.applicationId);
        assertNull(parsed.awsAccessKey);
    }

    @Test
    public void unknownTripStartModeKeepsTheDefault() throws IOException {
        BufferTransport transport = new BufferTransport();
        BinaryProtocol protocol = new BinaryProtocol(transport);
        protocol.writeStructBegin("TripDetectionSdkConfig");
        protocol.writeFieldBegin("trip_start_detection_mode_android", 4, TType.I32);
        protocol.writeI32(77);
        protocol.writeFieldEnd();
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
