/*
 * Sends data points to an SQS queue in batches. Each batch is serialized by DataPointSerializer
 * and wrapped in a DataRecord tagged with its event type and ids. The record is written with the
 * Thrift binary protocol, Base64-encoded and sent as one message. The create factories return null
 * when upload is disabled in the manifest, when the SDK key cannot be parsed, or when the region
 * or queue URL is missing. uploadDataPoints drives the batching and reports how far the list got.
 * bytesSent keeps a running total across all calls on one instance.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.amazonaws.services.sqs.model.InvalidMessageContentsException;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.transport.BufferTransport;
import com.gallevo.sdk.cdetectorlib.SdkConfigHelpers;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.AppCapabilityUtil;
import com.gallevo.sdk.utilities.DataTypeRegistry;
import com.gallevo.sdk.utilities.Logger2;

import java.io.IOException;
import java.util.List;

import kotlinx.coroutines.Job;

import okio.ByteString;

public class SqsUploader {

  private String queueUrl;
  private AmazonSQSClient sqsClient;
  private DataPointSerializer encoder;
  /**
   * A running count of the Base64 characters sent by this instance. It is never reset, so
   * uploadDataPoints measures its own share as a difference from it.
   */
  private long bytesSent = 0;
  private String driverId;
  private String sessionId;
  private String clientId;

  private SqsUploader(String clientId, String driverId, String sessionId, AWSCredentials credentials, String queueUrl, Region awsRegion) {
    this.driverId = driverId;
    this.sessionId = sessionId;
    this.clientId = clientId;
    // Both timeouts are in milliseconds, 10 seconds each.
    final ClientConfiguration clientConfig = new ClientConfiguration()
            .withConnectionTimeout(10000)
            .withSocketTimeout(10000);
    this.sqsClient = new AmazonSQSClient(credentials, clientConfig);
    this.sqsClient.setRegion(awsRegion);
    this.queueUrl = queueUrl;
    this.encoder = new DataPointSerializer();
  }

  /**
   * Builds static credentials from the parsed key's access and secret values and delegates to the
   * other create. The driver id from the Gallevo configuration is the value passed as sessionId.
   */
  public static SqsUploader create(Context context) {
    if (AppCapabilityUtil.isUploadDisabled(context)) {
      Logger2.log("SQSUploader", "createInstance", "Upload disabled in manifest");
      return null;
    }
    final GallevoCore store = GallevoCore.getInstance(context);
    SDKKey config = SdkConfigHelpers.parseSdkKey(store.getSdkConfig().sdkKey);
    if (config == null) {
      Logger2.log("SQSUploader", "createInstance", "SDK key is null, cannot create uploader");
      return null;
    }
    final AWSCredentials sampleCredentials = new BasicAWSCredentials(config.awsAccessKey, config.awsSecretKey);
    return create(store.getSdkIdentifier(), store.getDriverId(), store.getGallevoConfiguration().getDriverId(), config, sampleCredentials);
  }

  /**
   * Returns null when Region.getRegion finds no region for the key's awsRegion, when the key has
   * no queue URL, or when building the client throws.
   */
  public static SqsUploader create(String clientId, String driverId, String sessionId, SDKKey config, AWSCredentials credentials) {
    final Region awsRegion = Region.getRegion(config.awsRegion);
    if (awsRegion == null || config.sqsUrl == null) {
      Logger2.log("SQSUploader", "createInstance",
          "Failed to create uploader with AWS Region: %s, and SQS Url: %s",
          config.awsRegion, config.sqsUrl);
      return null;
    }
    try {
      Logger2.log("SQSUploader", "createInstance", "Uploading to region: %s and queue: %s", awsRegion.getName(), config.sqsUrl);
      return new SqsUploader(clientId, driverId, sessionId, credentials, config.sqsUrl, awsRegion);
    } catch (Exception e) {
      Logger2.logError("SQSUploader", "createInstance", "Exception in creating SQS uploader", e.getMessage());
      Logger2.log("SQSUploader", "createInstance", Log.getStackTraceString(e));
      return null;
    }
  }

  public long getBytesSent() {
    return bytesSent;
  }

  /**
   * Returns -1 for an empty list or a missing queue URL. Otherwise it returns the timestamp of the
   * last point in the last batch sent, which stays -1 if the first batch fails. Batches go out in
   * list order and stop at the first failure or at cancellation, so points after the returned
   * timestamp are unsent.
   */
  public <T extends DataPoint> long uploadDataPoints(List<T> dataPoints, Job job) {
    if (dataPoints.isEmpty() || queueUrl == null) {
      return -1;
    }
    // Points per batch, counting each point as 5/4 of its upload size
    final int dataPointsPerBatch = (196608 / ((dataPoints.get(0).uploadSizeBytes() * 5) / 4));

    // The batch size comes from the first point alone, and uploadSizeBytes must be positive or the
    // division throws ArithmeticException.
    long lastUploadTimestamp = -1;
    // A snapshot of the running total, so the log reports only this call's bytes.
    long bytesSentInThisFunction = bytesSent;
    int pointsUploadedInThisRun = 0;
    // With 40-byte points, 40*5/4 = 50 and 196608/50 = 3932, so 10000 points go out as batches of
    // 3932, 3932 and 2136.
    for (int i = 0; i * dataPointsPerBatch < dataPoints.size(); i++) {
      // Checked before each batch, so batches already sent still count in the returned timestamp.
      if (job.isCancelled()) {
        return lastUploadTimestamp;
      }
      final int start = i * dataPointsPerBatch;
      final int end = (i + 1) * dataPointsPerBatch;
      // subList is a view of the caller's list, and the final batch is clipped to the list's end.
      final List<? extends DataPoint> dataPointBatch = dataPoints.subList(start, Math.min(end, dataPoints.size()));
      if (uploadDataPointsBatch(dataPointBatch)) {
        // Records the final element's timestamp as the point up to which the list has been sent.
        lastUploadTimestamp = dataPointBatch.get(dataPointBatch.size() - 1).timestamp;
        pointsUploadedInThisRun += dataPointBatch.size();
      } else {
        break;
      }
    }
    if (pointsUploadedInThisRun != 0) {
      Logger2.log("SQSUploader", "uploadDataPoints",
          "Uploaded %s. %d/%d points, %d bytes, till %d.",
          dataPoints.get(0).getClass().getName(),
          pointsUploadedInThisRun,
          dataPoints.size(), bytesSent - bytesSentInThisFunction, lastUploadTimestamp);
    }
    return lastUploadTimestamp;
  }

  /**
   * Returns true only once sendMessage returns. An unregistered type, an IOException while
   * writing, or one of the caught SQS exceptions gives false. Any other exception propagates to
   * the caller.
   */
  private <T extends DataPoint> boolean uploadDataPointsBatch(List<T> dataPoints) {
    boolean success = false;
    try {
      final byte[] protoMessage = encoder.serializeDataPoints(dataPoints);
      EventType dataType = DataTypeRegistry.typeForClass(dataPoints.get(0).getClass());
      // A class with no registered event type fails the batch without sending anything.
      if (dataType == null) {
        new IllegalArgumentException(
            String.format("Unknown DataPoint class %s", dataPoints.get(0).getClass().getName()));
        return success;
      }

      DataRecord.Builder builder = new DataRecord.Builder()
          .setVersionId((short) 3)
          .setDataType(dataType)
          .setDriverId(driverId)
          .setPayload(ByteString.of(protoMessage))
          .setClientType(ClientType.android)
          .setDataVersionId((short) 3)
          .setApplicationId(clientId)
          .setUserId(sessionId);
      // A sensed frequency is set only for GPS, Motion and HighFreqGps, matched by exact class, so
      // subclasses and other types get none.
      if (dataPoints.get(0).getClass() == GPS.class) {
        builder.setPayloadSensedFrequency(1.0);
      } else if (dataPoints.get(0).getClass() == Motion.class) {
        builder.setPayloadSensedFrequency(5.0);
      } else if (dataPoints.get(0).getClass() == HighFreqGps.class) {
        builder.setPayloadSensedFrequency(2.0);
      }
      // The binary record is turned into unwrapped Base64 text because the SQS message body is a
      // string.
      try (final BufferTransport bufferTransport = new BufferTransport()) {
        final BinaryProtocol protocol = new BinaryProtocol(bufferTransport);
        final DataRecord message = builder.build();
        message.write(protocol);
        final byte[] protocolMessage = bufferTransport.b.readByteArray();
        final String protocolMessageEncoded = Base64.encodeToString(protocolMessage, Base64.NO_WRAP);

        SendMessageRequest request = new SendMessageRequest(queueUrl, protocolMessageEncoded);
        sqsClient.sendMessage(request);
        // Counts Base64 characters, not raw Thrift bytes, and only after sendMessage returned
        // without throwing.
        bytesSent += protocolMessageEncoded.length();
        success = true;
      } catch (IOException e) {
        success = false;
        Logger2.log("SQSUploader", "uploadDataPointsBatch", "Couldn't write Data to protocol: " + e);
      }
    } catch (InvalidMessageContentsException e) {
      Logger2.log("SQSUploader", "uploadDataPointsBatch", "Invalid JSON encoding", e);
    } catch (AmazonServiceException e) {
      Logger2.log("SQSUploader", "uploadDataPointsBatch", "Amazon service could not receive data " + dataPoints.get(0).getClass().getName() + ". Num datapoints: "  + dataPoints.size(), e);
    } catch (AmazonClientException e) {
      Logger2.log("SQSUploader", "uploadDataPointsBatch", "Amazon client could not send data", e);
    }
    return success;
  }

  /**
   * Gives the byte length of the serialized payload alone, before the DataRecord wrapper and
   * Base64 encoding. It is therefore less than what one upload adds to bytesSent.
   */
  public int getEncodedSize(List<? extends DataPoint> dataPoints) {
    final byte[] protoMessage = encoder.serializeDataPoints(dataPoints);
    return protoMessage.length;
  }

}
