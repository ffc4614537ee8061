package com.gallevo.sdk.cdetectorlib

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.PowerManager
import android.util.Base64
import androidx.annotation.AnyThread
import com.microsoft.thrifty.ThriftException
import com.microsoft.thrifty.protocol.BinaryProtocol
import com.microsoft.thrifty.transport.BufferTransport
import com.gallevo.sdk.data.DataBuilder
import com.gallevo.sdk.data.DataPoint
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.detection.ActivityTransition
import com.gallevo.sdk.detection.ActivityType
import com.gallevo.sdk.detection.BluetoothConfigChecker
import com.gallevo.sdk.detection.CallbackDispatcher
import com.gallevo.sdk.detection.DetectionSettings
import com.gallevo.sdk.detection.LogLevel
import com.gallevo.sdk.detection.NamedEntryList
import com.gallevo.sdk.detection.UploadSdkConfig
import com.gallevo.sdk.detection.SDKKey
import com.gallevo.sdk.detection.SdkConfig
import com.gallevo.sdk.detection.SdkLogConfig
import com.gallevo.sdk.detection.GallevoBaseApi
import com.gallevo.sdk.services.GallevoWorker
import com.gallevo.sdk.utilities.DeviceManufacturerUtil
import com.gallevo.sdk.utilities.DeviceUtils
import com.gallevo.sdk.utilities.Logger
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException

/**
 * Merges two job results. Equal results stay as they are, and SUCCESS gives way to the other
 * result, so SUCCESS with X gives X. Two different results, neither of them SUCCESS, collapse to
 * FAILURE.
 */
fun combineStatus(
  statusA: GallevoWorker.JobResult,
  statusB: GallevoWorker.JobResult
): GallevoWorker.JobResult = when {
  statusA == statusB -> statusB
  statusA == GallevoWorker.JobResult.SUCCESS -> statusB
  statusB == GallevoWorker.JobResult.SUCCESS -> statusA
  else -> GallevoWorker.JobResult.FAILURE
}

/**
 * Wraps the default in single quotes so the UPDATE writes it as an SQL string literal;
 * defaultValue abc becomes 'abc'.
 */
fun addColumnWithQuotedDefault(
  database: SQLiteDatabase,
  table: String,
  column: String,
  type: String,
  defaultValue: String
) = addColumnWithValue(database, table, column, type, "'$defaultValue'")

/**
 * A null config or a missing misc section falls back to a freshly built DetectionSettings, so the
 * result is never null.
 */
fun SdkConfig?.getDetectionSettings(): DetectionSettings =
  this?.miscSdkConfig?.deviceBasedSdkConfig ?: DetectionSettings.Builder().build()

/**
 * Converts the heartbeat frequency from minutes to seconds, so 15 becomes 900. The result is null
 * when the config or any section along the chain is missing.
 */
fun SdkConfig?.getIntervalSeconds(): Int? =
  this?.heartbeatConfig?.jobFrequencyMinutesAndroid?.toInt()?.times(60)

/**
 * A missing log config is replaced by one that saves at Debug level; a present one is returned
 * unchanged.
 */
fun SdkConfig?.getLoggingConfig(): SdkLogConfig {
  val loggingConfig = this?.sdkLogConfig
  return when (loggingConfig == null) {
    true -> SdkLogConfig.Builder()
      .saveLevel(LogLevel.Debug)
      .build()
    else -> loggingConfig
  }
}

/**
 * A missing config, activity section or type list, or an empty list, yields a one-element list of
 * ActivityType.Default. Otherwise null entries are dropped, so a list holding only nulls comes
 * back empty.
 */
fun SdkConfig?.getActivityTypes(): List<ActivityType> {
  val activityTypes = this?.activityConfig?.activityTypes ?: return arrayListOf(ActivityType.Default)

  if (activityTypes.isEmpty()) {
    return arrayListOf(ActivityType.Default)
  }

  return activityTypes.filterNotNull()
}

/**
 * A null config gives false, even though getActivityTypes would otherwise supply the default type.
 */
fun SdkConfig?.containsActivityType(
  activityType: ActivityType
) = this != null && this.getActivityTypes().contains(activityType)

/**
 * True only when the high-frequency GPS flag is present and set; a missing flag counts as off.
 */
fun SdkConfig?.isPrimaryFeatureEnabled() =
  this?.miscSdkConfig?.enableHighFreqGpsAndroid != null &&
      this.miscSdkConfig.enableHighFreqGpsAndroid

/**
 * The activity section's enabled flag follows the same rule: absent means off.
 */
fun SdkConfig?.isSecondaryFeatureEnabled() =
  this?.activityConfig?.enabled != null && this.activityConfig.enabled

/**
 * Unlike its neighbours this takes a non-null receiver. A missing activity section or transition
 * yields a default-built ActivityTransition.
 */
fun SdkConfig.getActivityOptions(): ActivityTransition {
  if (this.activityConfig == null || this.activityConfig.activityTransition == null) {
    return ActivityTransition.Builder().build()
  }
  return this.activityConfig.activityTransition
}

/**
 * BluetoothConfigChecker decides validity; a null config hands it a null activity section.
 */
fun SdkConfig?.isActivityConfigValid(): Boolean =
  BluetoothConfigChecker.isValid(this?.activityConfig)

@AnyThread
fun SdkConfig?.hasMinimumVersion(): Boolean {
  // A null config or a missing version counts as 0, so only version 3 and above passes.
  return (this?.version ?: 0) >= 3
}

fun SdkConfig.isToggleOn(): Boolean {
  // Walks the event detection, v4 and accident sections in turn. Any missing step, or a null
  // intermediate-callback flag, gives false.
  val eventDetectionConfig = this.eventDetectionConfig ?: return false
  val v4Config = eventDetectionConfig.v4Config ?: return false
  val accidentConfig = v4Config.accidentConfig ?: return false
  return accidentConfig.sendIntermediateCallback ?: false
}

/**
 * Two paths give true. One is the wake-lock flag being set. The other is the
 * DeviceManufacturerUtil check passing while the detection settings' logging flag is true.
 * Anything else, including a null config, gives false.
 */
fun SdkConfig?.isLoggingEnabled(): Boolean {
  val isWakeLockOn = this?.miscSdkConfig?.enableWakeLockOnAndroid
  if (isWakeLockOn != null && isWakeLockOn) {
    return true
  }
  if (this != null && DeviceManufacturerUtil.isHuawei() && this.getDetectionSettings().isLoggingEnabled == true) {
    return true
  }
  return false
}

/**
 * Unlike isLoggingEnabled, a null config still reaches getDetectionSettings, which supplies
 * defaults.
 */
fun SdkConfig?.isVerboseLogging() =
  DeviceManufacturerUtil.isHuawei() && this.getDetectionSettings().isVerboseLogging == true

/**
 * Matches when the current thread's Looper is the same instance CallbackDispatcher returns, or
 * when the thread name starts with the fixed prefix.
 */
fun isOnExecutorThread() =
  Looper.myLooper() === CallbackDispatcher.getLooper() ||
      Thread.currentThread().name.startsWith("ZDExecService1")

/**
 * Decodes the Base64 with default flags, writes the bytes into a buffer and reads an SDKKey
 * through the binary protocol. The use block closes the buffer. Bad Base64, write failures and
 * Thrift read errors are each logged and turned into null.
 */
fun String.parseSdkKey(): SDKKey? {
  try {
    BufferTransport().use { memoryTransport ->
      memoryTransport.write(Base64.decode(this, 0))
      val protocol = BinaryProtocol(memoryTransport)
      return SDKKey.ADAPTER.read(protocol)
    }
  } catch (e: IllegalArgumentException) {
    Logger.log("SdkKeyUtil", "parse", "Error decoding base64 string for sdkkey: %s", e.message)
  } catch (e: IOException) {
    Logger.log("SdkKeyUtil", "parse","Unable to write sdkKey to transport: ${e.message}")
  } catch (e: ThriftException) {
    Logger.log("SdkKeyUtil", "parse","Unable to read sdkKey from binary protocol: ${e.message}")
  }
  return null
}

/**
 * Null only when configId is absent; a present value that is not a UUID string makes
 * UUID.fromString throw IllegalArgumentException.
 */
fun SdkConfig.getConfigId(): UUID? =
  this.configId?.let{ UUID.fromString(it) }

/**
 * Adds the column if needed, then overwrites it in every row. The value is placed into the SQL
 * text as it is, so string values must arrive already quoted, as addColumnWithQuotedDefault does.
 */
fun addColumnWithValue(
  database: SQLiteDatabase,
  table: String,
  column: String,
  type: String,
  value: String
) {
  addColumnIfNotExists(database, table, column, type)
  database.execSQL("UPDATE $table SET $column = $value")
}

fun addColumnIfNotExists(
  database: SQLiteDatabase,
  table: String,
  column: String,
  type: String
) {
  // A closed database is only logged and skipped; the caller gets no exception.
  if (!database.isOpen) {
    val msg = "DB is not open. Cannot execute addColumnIfNotExists for $table,$column"
    val e = IllegalStateException(msg)
    Logger.log("SQLiteUtility", "addColumnIfNotExists", msg)
    return
  }
  // ALTER TABLE ADD COLUMN fails on an existing column, so the check has to run first.
  if (database.columnExists(table, column)) {
    return
  }
  database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s %s;", table, column, type))
}

fun dropTableIfExists(database: SQLiteDatabase, table: String) {
  database.execSQL("DROP TABLE IF EXISTS $table")
}

fun SQLiteDatabase.columnExists(table: String, column: String): Boolean {
  val cursor = this.rawQuery("PRAGMA table_info($table)", null)
  try {
    cursor.moveToFirst()
    while (cursor.isAfterLast.not()) {
      if (column == cursor.getString(1)) {
        return true
      }
      cursor.moveToNext()
    }
  } finally {
    cursor.close()
  }
  return false
}

/**
 * Turns the -1 that getColumnIndex returns for an unknown name into an IndexOutOfBoundsException
 * that names the column.
 */
fun Cursor.getColumnIndexOrThrow(name: String): Int {
  val index = this.getColumnIndex(name)
  if (index < 0) {
    throw IndexOutOfBoundsException("Column \"$name\" does not exist.")
  }
  return index
}

/**
 * Decodes the same way as parseSdkKey, but from raw bytes. I/O and Thrift errors are logged and
 * give null.
 */
fun ByteArray.parseSdkConfig(): SdkConfig? {
  try {
    val transport = BufferTransport()
    transport.write(this)
    val protocol = BinaryProtocol(transport)
    return SdkConfig.ADAPTER.read(protocol)
  } catch (e: IOException) {
    Logger.log("SdkConfigUtil", "fromBinary", "Unable to write SDKConfig bytes to transport: ${e.message}")
  } catch (e: ThriftException) {
    Logger.log("SdkConfigUtil", "fromBinary", "Couldn't read SdkConfig from binary protocol${e.message}")
  }
  return null
}

/**
 * Returns early when power saver is unsupported, no base API instance is available or no
 * PowerManager is obtained. Only a change from the mode stored in the session store is logged and
 * saved, so repeated calls with the same mode write nothing.
 */
fun logPowerSaverMode(context: Context) {
  if (!DeviceUtils.isPowerSaverSupported()) {
    return
  }
  val gallevoBaseApi = GallevoBaseApi.getOrCreateInstance(context) ?: return
  val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return
  val isPowerSaving = powerManager.isPowerSaveMode
  if (isPowerSaving != gallevoBaseApi.sessionStore.isPowerSaverModeEnabled) {
    Logger.log(
      "BatteryUtility",
      "maybeLogPowerSaverModeStatus",
      "Power saver mode changed, " +
          "with current enabled mode set to: $isPowerSaving"
    )
    gallevoBaseApi.sessionStore.setLastPowerSaverMode(isPowerSaving)
  }
}

/**
 * Get the fields of persistent classes in the hierarchy of [clazz] until [DataPoint]
 * and [DataBuilder].
 */
fun getPersistentFields(clazz: Class<*>): Array<Field> {
  // A set drops duplicates, and the returned array follows hash order, not declaration order.
  val declaredFields = hashSetOf<Field>()
  try {
    var currentClass: Class<*>? = clazz
    while (currentClass != null) {
      // Reaching DataBuilder ends the walk before its own fields are read, whereas DataPoint
      // further down has its fields collected before the walk stops.
      if (currentClass == DataBuilder::class.java) {
        break
      }

      for (field in currentClass.declaredFields) {
        // Static fields, transient fields and serialVersionUID are left out.
        val isTransient = Modifier.isTransient(field.modifiers)
        if (!Modifier.isStatic(field.modifiers) &&
            !isTransient &&
            "serialVersionUID" != field.name) {
          declaredFields.add(field)
        }
      }

      if (currentClass == DataPoint::class.java) {
        break
      }

      currentClass = currentClass.superclass
    }
  } catch (e: SecurityException) {
    Logger.log("ReflectionUtility", "getDataPointFields", "Security Exception in ${clazz}")
    throw e
  }

  return declaredFields.toTypedArray()
}

/**
 * Reads the source key of the first element in the activity JSON array and falls back to "gms"
 * when the key is absent. Malformed JSON, or an empty array such as [] where index 0 throws
 * JSONException, also gives "gms".
 */
fun getActivitySource(recognizedActivity: RecognizedActivity): String {
  return try {
    val activityArray = JSONArray(recognizedActivity.activity)
    activityArray.getJSONObject(0).optString("source", "gms")
  } catch (e: JSONException) {
    Logger.log(
      "ActivitySourceKt",
      "getSource",
      e,
      "Exception when checking source of RecognizedActivity: ${recognizedActivity.activity}"
    )
    "gms"
  }
}

/** Returns the arithmetic mean of [list], or null when it is null or empty. */
fun averageOf(list: List<Double>?): Double? {
  if (list != null && list.size != 0) {
    // [1.0, 2.0, 6.0] sums to 9.0 and gives 3.0.
    var sum = 0.0
    for (value in list) {
      sum += value
    }
    return sum / list.size
  }
  return null
}

/**
 * Null entry lists and unnamed entries are skipped, so the result may be empty; duplicate names
 * collapse in the set.
 */
fun getEntryNames(entryList: NamedEntryList): Set<String> {
  val names = HashSet<String>()
  val entries = entryList.entries
  if (entries != null) {
    for (entry in entries) {
      val name = entry.name
      if (name != null) {
        names.add(name)
      }
    }
  }
  return names
}

enum class TurnType {
  HARD_LEFT,
  HARD_RIGHT;

  /**
   * Each constant takes its value from Counter as it is created, in declaration order. If nothing
   * else has called Counter.next() first, HARD_LEFT gets 0 and HARD_RIGHT gets 1.
   */
  private val value: Int = Counter.next()

  companion object {
    @JvmStatic
    fun fromValue(value: Int): TurnType {
      val enumConstants = TurnType::class.java.enumConstants
      // Fast path: the value usually matches the ordinal position.
      if (value < enumConstants.size && value >= 0 && enumConstants[value].value == value) {
        return enumConstants[value]
      }
      // When the value does not match its index, a linear scan checks every constant. An unknown
      // value throws; with values 0 and 1, fromValue(5) throws IllegalArgumentException.
      for (turnType in enumConstants) {
        if (turnType.value == value) {
          return turnType
        }
      }
      throw IllegalArgumentException("No enum ${TurnType::class.java} with value $value")
    }
  }

  class Counter {
    companion object {
      private var count = 0

      @JvmStatic
      fun next(): Int = count++
    }
  }
}

/**
 * The helpers above under one class name, the form Java callers and the Kotlin callers that name
 * SdkConfigHelpers use.
 */
object SdkConfigHelpers {
  @JvmStatic fun combineStatus(statusA: GallevoWorker.JobResult, statusB: GallevoWorker.JobResult) =
    com.gallevo.sdk.cdetectorlib.combineStatus(statusA, statusB)
  @JvmStatic fun getDetectionSettings(config: SdkConfig?) = config.getDetectionSettings()
  @JvmStatic fun getIntervalSeconds(config: SdkConfig?) = config.getIntervalSeconds()
  @JvmStatic fun getLoggingConfig(config: SdkConfig?) = config.getLoggingConfig()
  @JvmStatic fun getActivityTypes(config: SdkConfig?) = config.getActivityTypes()
  @JvmStatic fun containsActivityType(config: SdkConfig?, activityType: ActivityType) =
    config.containsActivityType(activityType)
  @JvmStatic fun isPrimaryFeatureEnabled(config: SdkConfig?) = config.isPrimaryFeatureEnabled()
  @JvmStatic fun isSecondaryFeatureEnabled(config: SdkConfig?) = config.isSecondaryFeatureEnabled()
  @JvmStatic fun getActivityOptions(config: SdkConfig) = config.getActivityOptions()
  @JvmStatic fun isActivityConfigValid(config: SdkConfig?) = config.isActivityConfigValid()
  @JvmStatic fun hasMinimumVersion(config: SdkConfig?) = config.hasMinimumVersion()
  @JvmStatic fun isToggleOn(config: SdkConfig) = config.isToggleOn()
  @JvmStatic fun isLoggingEnabled(config: SdkConfig?) = config.isLoggingEnabled()
  /**
   * A null key string gives null without any decoding.
   */
  @JvmStatic fun parseSdkKey(sdkKey: String?) = sdkKey?.parseSdkKey()
  @JvmStatic fun getConfigId(config: SdkConfig) = config.getConfigId()
  @JvmStatic fun dropTableIfExists(database: SQLiteDatabase, table: String) =
    com.gallevo.sdk.cdetectorlib.dropTableIfExists(database, table)
  @JvmStatic fun getColumnIndexOrThrow(cursor: Cursor, name: String) = cursor.getColumnIndexOrThrow(name)
  /**
   * Null bytes give null without any decoding.
   */
  @JvmStatic fun parseSdkConfig(bytes: ByteArray?) = bytes?.parseSdkConfig()
  @JvmStatic fun logPowerSaverMode(context: Context) = com.gallevo.sdk.cdetectorlib.logPowerSaverMode(context)
  @JvmStatic fun getPersistentFields(clazz: Class<*>) = com.gallevo.sdk.cdetectorlib.getPersistentFields(clazz)
  @JvmStatic fun getActivitySource(recognizedActivity: RecognizedActivity) =
    com.gallevo.sdk.cdetectorlib.getActivitySource(recognizedActivity)
  /**
   * Returns the platform index as it is, -1 for a missing column, where getColumnIndexOrThrow
   * would throw.
   */
  @JvmStatic fun getColumnIndex(cursor: Cursor, name: String) = cursor.getColumnIndex(name)
  @JvmStatic fun computeAverage(list: List<Double>?) = averageOf(list)
  // Pending log entries are written out by the upload job, never on the SDK's own executor thread.
  @JvmStatic fun shouldFlushLogs() = !isOnExecutorThread()
  /**
   * A missing config or upload list gives an empty set, and entries whose debugDataType is null
   * are dropped.
   */
  @JvmStatic fun collectTagNames(config: UploadSdkConfig?): Set<String> =
    config?.enabledDebugDataTypesUploadConfig.orEmpty().mapNotNull { it.debugDataType }.toSet()
}
