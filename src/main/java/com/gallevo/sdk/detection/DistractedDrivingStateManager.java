/*
 * Samples screen, lock, call and hands-free status on a one-thread scheduled executor, every 200
 * ms when built through create, writing each reading into a shared builder. PollTask compares the
 * reading with the previous one. When it changed, or when more than the minimum interval passed
 * since the last scheduled send, PollTask builds a snapshot and posts it through
 * CallbackDispatcher. There emitState stamps a receive time and adds it to the DataStore. stop
 * cancels the future that start stored, so start must run before stop.
 */
package com.gallevo.sdk.detection;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;

import com.gallevo.sdk.data.DistractedDrivingPhoneState;
import com.gallevo.sdk.data.SdkSettings;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DriveSdkUtil;
import com.gallevo.sdk.utilities.Logger2;
import com.gallevo.sdk.utilities.GallevoScheduledExecutor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Polls the phone state relevant to distracted driving and records it when it changes or
 * when nothing was recorded within the minimum interval.
 */
public class DistractedDrivingStateManager {
  private long pollIntervalMs;
  private long minIntervalMs;

  private Context context;
  private DataStore sink;
  private PowerManager powerManager;
  private KeyguardManager keyguardManager;
  private AudioManager audioManager;

  private GallevoScheduledExecutor executor;
  private ScheduledFuture<?> future;

  /**
   * Time of the last scheduled send; it stays -1 until start sets it to now, so the first forced
   * send comes just over one minimum interval after start.
   */
  public long lastSendTimestamp = -1L;
  private DistractedDrivingPhoneState.Builder stateBuilder = new DistractedDrivingPhoneState.Builder();
  /**
   * Readings from the previous poll; updateState compares new readings against them to set
   * changed, and the first poll compares against these false defaults.
   */
  public boolean screenActive = false;
  public boolean unlocked = false;
  public boolean inCall = false;
  public boolean handsFree = false;
  public boolean changed = false;

  private DistractedDrivingStateManager(Context context, DataStore dataStore,
                                        long pollIntervalMs, long minIntervalMs) {
    this.context = context.getApplicationContext();
    this.sink = dataStore;
    this.pollIntervalMs = pollIntervalMs;
    this.minIntervalMs = minIntervalMs;

    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    // A single worker thread means polls never overlap; the concatenation names the thread factory
    // "ZDExecService3".
    executor =
        new GallevoScheduledExecutor(1, new NamedThreadFactory("ZDExecService" + 3));
  }

  public static DistractedDrivingStateManager create(Context context, DataStore dataStore) {
    return new DistractedDrivingStateManager(context, dataStore, 200L,
                                             SdkSettings.getPhoneStateMinIntervalMs());
  }

  public void start() {
    this.lastSendTimestamp = Clock.now();
    // With a fixed delay, the first poll runs 200 ms after start, and each later poll begins 200
    // ms after the previous one finishes.
    this.future = this.executor.scheduleWithFixedDelay(new PollTask(), pollIntervalMs, pollIntervalMs, TimeUnit.MILLISECONDS);
    Logger2.log("DistractedDrivingStateManager", "start",
        "Started DistractedDrivingPhoneState updates");
  }

  public void stop() {
    // Cancels without interrupting first; get on the cancelled future throws, and that exception
    // is swallowed along with timeouts and interruptions before the executor is shut down.
    future.cancel(false);
    try {
      future.get(5, TimeUnit.SECONDS);
    } catch (CancellationException | ExecutionException | InterruptedException |
        TimeoutException e) {
    }
    if (!future.isDone()) {
      future.cancel(true);
    }

    this.executor.shutdown();
    Logger2.log("DistractedDrivingStateManager", "stop",
        "Stopped DistractedDrivingPhoneState updates");
  }

  public void updateState() {
    stateBuilder.setTimestamp(Clock.now());

    boolean screenActive = powerManager.isInteractive();
    stateBuilder.setScreenActiveStatus(screenActive);

    boolean unlocked = !keyguardManager.isKeyguardLocked();
    stateBuilder.setUnlockStatus(unlocked);

    int audioMode = audioManager.getMode();
    // MODE_IN_CALL covers telephony calls and MODE_IN_COMMUNICATION covers audio or video chat
    // calls; both count as in call.
    boolean inCall = audioMode == AudioManager.MODE_IN_CALL ||
        audioMode == AudioManager.MODE_IN_COMMUNICATION;
    stateBuilder.setCallStatus(inCall);

    // Outside a call, handsFree keeps its previous value and the builder's hands-free field is not
    // touched, so both carry over from the last call.
    boolean handsFree = this.handsFree;
    if (inCall) {
      handsFree = audioManager.isBluetoothScoOn() || audioManager.isSpeakerphoneOn();
      stateBuilder.setHandsFreeStatus(handsFree);
    }

    // True if any of the four readings differs from the previous poll, for example the screen
    // turning on while everything else is unchanged.
    this.changed = this.unlocked != unlocked || this.screenActive != screenActive ||
        this.inCall != inCall || this.handsFree != handsFree;

    this.unlocked = unlocked;
    this.screenActive = screenActive;
    this.inCall = inCall;
    this.handsFree = handsFree;
  }

  public class PollTask implements Runnable {
    private PollTask() {
    }

    @Override
    public void run() {
      // 1. Update the state
      updateState();

      // 2. If the state is different from the last event sent or we haven't sent an event in the minimum interval, send the state
      long timestamp = getStateBuilder(DistractedDrivingStateManager.this).timestamp;
      // With a minimum interval of 60,000, a last send at 10,000 and a reading at 70,001 give
      // 60,001 > 60,000, so a send is forced; a reading at 70,000 is not enough.
      boolean sendScheduled = timestamp - lastSendTimestamp > getMinInterval(DistractedDrivingStateManager.this);
      if (changed || sendScheduled) {
        final DistractedDrivingPhoneState state = buildState(DistractedDrivingStateManager.this);
        // Emission is posted through CallbackDispatcher rather than run on the poll thread, and
        // emitState begins with DriveSdkUtil.checkCurrentLooper.
        CallbackDispatcher.postWithContext(getContext(DistractedDrivingStateManager.this), new Runnable() {
          @Override
          public void run() {
            emitState(DistractedDrivingStateManager.this, state);
          }
        });
      }

      // 3. Keep around the timestamp of the last scheduled send
      if (sendScheduled) {
        // Only a time-forced send moves this timestamp, so sends triggered by a change do not push
        // back the next forced send.
        lastSendTimestamp = getStateBuilder(DistractedDrivingStateManager.this).timestamp;
      }
    }
  }

  public static long getMinInterval(DistractedDrivingStateManager inst) {
    return inst.minIntervalMs;
  }

  public static Context getContext(DistractedDrivingStateManager inst) {
    return inst.context;
  }

  public static DistractedDrivingPhoneState.Builder getStateBuilder(DistractedDrivingStateManager inst) {
    return inst.stateBuilder;
  }

  public static void emitState(DistractedDrivingStateManager inst, DistractedDrivingPhoneState state) {
    DriveSdkUtil.checkCurrentLooper();

    // Rebuilds the state with the receive time set to now, so the stored record holds both the
    // sampling time and the delivery time.
    state = new DistractedDrivingPhoneState.Builder(state)
        .setReceivedAtTimestamp(Clock.now())
        .build();
    inst.sink.add(state);
  }

  public static DistractedDrivingPhoneState buildState(DistractedDrivingStateManager inst) {
    DistractedDrivingPhoneState state;
    synchronized (inst) {
      state = inst.stateBuilder.build();
    }
    return state;
  }
}
