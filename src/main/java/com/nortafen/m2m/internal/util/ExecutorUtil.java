/*
 * Runs work on three pools of ten threads each: one for action handlers and general tasks, one for
 * network tasks and one for location-log uploads. Network tasks are tracked in activeNetworkTasks
 * by canonical class name. A task of a type listed in mayMultipleInstancesExecuteSimultaneously is
 * skipped while an earlier one of that class is still active. An entry is removed when its task
 * ends or is rejected, or when removeAllTasks clears the map. Log uploads are tracked in
 * activeLogNetworktasks, keyed by their file name. Each submit path recreates its pool once the
 * pool has terminated.
 */
package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.AdvertiserDecisionNetTask;
import com.nortafen.m2m.internal.network.CheckInNetTask;
import com.nortafen.m2m.internal.network.DeviceInitNetTask;
import com.nortafen.m2m.internal.network.GetCheckInLocationNetTask;
import com.nortafen.m2m.internal.network.GetLocationsNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyNetTask;
import com.nortafen.m2m.internal.network.IBeaconNotifyWildNetTask;
import com.nortafen.m2m.internal.network.LocationLogNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyExitNetTask;
import com.nortafen.m2m.internal.network.LocationNotifyNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;
import com.nortafen.m2m.internal.network.PublisherInitNetTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecutorUtil {
  private static String TAG = "inmarket.ExecutorUtil";
  private static ScheduledThreadPoolExecutor logNetworkExecutor = new ScheduledThreadPoolExecutor(
      10);
  private static ScheduledThreadPoolExecutor networkExecutor = new ScheduledThreadPoolExecutor(10);
  private static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(10);
  /**
   * Keyed by canonical class name, so there is at most one entry per class, and a second task of
   * the same class overwrites the first one's entry. Every access synchronizes on the map itself.
   */
  private static final Map<String, Runnable> activeNetworkTasks = new HashMap<>();
  private static final Map<String, Runnable> activeLogNetworktasks = Collections.synchronizedMap(new HashMap<>());

  /**
   * Attaches the shared context to every handler first. invokeAll then blocks until all handlers
   * have completed, and the returned futures are not read.
   */
  public static void executeActionHandlersSynchronous(final ActionHandlerContext context, List<ActionHandler> handlers) throws InterruptedException {
    Log.v(TAG, "entering executeActionHandlers(ActionHandlerContext context, List<ActionHandler> handlers)");
    for (ActionHandler handler : handlers) {
      Log.v(TAG, "executeActionHandlers() - executing a " + handler.getClass().getCanonicalName());
      handler.setContext(context);
    }
    executor.invokeAll(handlers);
  }

  public static void executeDeferredActionHandlersSynchronous(Context context) throws InterruptedException {
    Log.v(TAG, "entering executeDeferredActionHandlers(Context context)");
    ActionHandlerContext ahContext = new ActionHandlerContext();
    ahContext.androidContext(context);
    executeDeferredActionHandlersSynchronous(ahContext);
  }

  public static void executeDeferredActionHandlersSynchronous(ActionHandlerContext ahContext) throws InterruptedException {
    Log.v(TAG, "entering executeDeferredActionHandlers(ActionHandlerContext ahContext)");
    JSONArray deferredHandlers = State.singleton().getDecisionData().getDeferredActionHandlers();
    try {
      JSONArray failedHandlers = new JSONArray();
      List<ActionHandler> runnableHandlers = new ArrayList<>();
      if (deferredHandlers != null && deferredHandlers.length() > 0) {
        for (int i = 0; i < deferredHandlers.length(); i++) {
          try {
            JSONObject json = deferredHandlers.getJSONObject(i);
            ActionHandler handler = ActionHandler.Type.factoryObject(json);
            if(handler != null) {
              // A false result keeps the JSON so it can be retried on a later call.
              if (handler.canRun(ahContext)) {
                runnableHandlers.add(handler);
              } else {
                failedHandlers.put(json);
              }
            } else {
              // ActionHandler.Type was not able to parse JSON and return a handler...
              Log.w(TAG, "executeDeferredActionHandlersSynchronous() - handler not found for json: " + json);
            }
          } catch (JSONException e) {
            Log.w(TAG, "JSONException", e);
          } catch (ActionHandlerFactoryException e) {
            Log.w(TAG, "ActionHandlerFactoryException", e);
          }
        }
      }

      // Clearing before the re-add means every stored entry leaves storage: runnable ones go to
      // the executor, non-runnable ones come back, and unparseable ones are dropped. For example,
      // one runnable, one blocked and one bad-JSON entry leave one stored entry and one handler
      // run.
      State.singleton().getDecisionData().clearDeferredActionHandlers();
      Log.v(TAG, "deferred handlers, " + runnableHandlers.size() + " runnable, " + failedHandlers.length() + " nonrunnable");
      for (int i = 0; i < failedHandlers.length(); i++) {
        State.singleton().getDecisionData().addDeferredActionHandler(failedHandlers.getJSONObject(i));
      }

      // Runs only after storage has been rewritten, so deferred handlers added while these run are
      // not cleared by this call.
      executeActionHandlersSynchronous(ahContext, runnableHandlers);
    } catch (JSONException e) {
      Log.w(TAG, "JSONException", e);
    }
  }

  /**
   * Registers the upload under its file name before submitting. If the pool is shutting down, the
   * entry is removed at once, but execute is still called and the rejection handler takes the
   * task.
   */
  public static void executeLogNetworkTask(final LocationLogNetTask task) {
    String now = task.getFromFileName();
    activeLogNetworktasks.put(now, task);
    if (logNetworkExecutor.isTerminating()) {
      activeLogNetworktasks.remove(now);
    } else if (logNetworkExecutor.isTerminated()) {
      logNetworkExecutor = new ScheduledThreadPoolExecutor(10);
    }
    logNetworkExecutor.setRejectedExecutionHandler(new ExecutorRejectionHandler(now, 1));
    Log.NETWORK.d(TAG, now + " for upload is added");

    // The upload's map entry is removed when the upload ends, whether it succeeds or throws.
    logNetworkExecutor.execute(() -> runLogNetworkTask(task, now));
  }

  /**
   * Holding the map lock makes the active check and the put a single step against other callers.
   */
  public synchronized static void executeNetworkTask(final Runnable task) {
    String now = task.getClass().getCanonicalName();
    synchronized (activeNetworkTasks) {

      if (!mayMultipleInstancesExecuteSimultaneously(task)) {
        Log.i(TAG, " inside mayMultipleInstancesExecuteSimultaneously");
        if (isNetworkTaskActive(task.getClass())) {
          Log.i(TAG, " inside isNetworkTaskActive");
          return;
        }
      }
      // Every task is recorded here, including types that may run several at once.
      activeNetworkTasks.put(now, task);

      if (networkExecutor.isTerminating()) {
        activeNetworkTasks.remove(now);
      } else if (networkExecutor.isTerminated()) {
        networkExecutor = new ScheduledThreadPoolExecutor(10);
      }
      networkExecutor.setRejectedExecutionHandler(new ExecutorRejectionHandler(now, 0));

      networkExecutor.execute(new ExecutorTaskRunnable(task, now, 0));
    }
  }

  /**
   * Schedules the task to run after the given number of seconds. Only the restricted types are
   * recorded in the map here, so the duplicate check covers the wait as well as the run. When an
   * AdvertiserDecisionNetTask is skipped, a device log entry is also sent.
   */
  public static void executeNetworkTask(final Runnable task, int seconds) {
    synchronized (activeNetworkTasks) {
      String now = task.getClass().getCanonicalName();
      if (!mayMultipleInstancesExecuteSimultaneously(task)) {
        if (isNetworkTaskActive(task.getClass())) {
          Log.w(TAG, String.format("A %s NetworkTask is already running", task.getClass().getSimpleName()));
          if (task.getClass().getSimpleName().equalsIgnoreCase("AdvertiserDecisionNetTask")) {
            M2MServiceUtil.sendDeviceLogEntry(State.singleton().getContext().getApplicationContext(), "log",
                String.format("A %s NetworkTask is already running", task.getClass().getSimpleName()));
          }
          return;
        }
        activeNetworkTasks.put(now, task);
      }
      Log.v(TAG, "M2M Scheduling " + task.getClass().getSimpleName() + " for execution in " + seconds + " seconds");
      // These counts are only logged.
      int queued = networkExecutor.getQueue().size();
      int active = networkExecutor.getActiveCount();
      Log.i(TAG, "active = " + active + "queued = " + queued + "not completed = " + (queued + active));
      if (networkExecutor.isTerminating()) {
        Log.w(TAG, "not adding Task" + task + " as it is terminating");
        activeNetworkTasks.remove(now);
        return;
      }
      if (networkExecutor.isTerminated()) {
        Log.w(TAG, "restarting after termination");
        networkExecutor = new ScheduledThreadPoolExecutor(10);
      }
      networkExecutor.setRejectedExecutionHandler(new ExecutorRejectionHandler(now, 2));
      networkExecutor.schedule(new ExecutorTaskRunnable(task, now, 1), seconds, TimeUnit.SECONDS);
    }
  }

  /**
   * Returns false for the ten listed types, which may run only one instance per class at a time,
   * and true for any other runnable. The test is instanceof, so subclasses of these types count
   * too.
   */
  public static boolean mayMultipleInstancesExecuteSimultaneously(
      Runnable task) {
    return !(task instanceof AdvertiserDecisionNetTask
        || task instanceof GetLocationsNetTask
        || task instanceof IBeaconNotifyWildNetTask
        || task instanceof IBeaconNotifyNetTask
        || task instanceof LocationNotifyExitNetTask
        || task instanceof LocationNotifyNetTask
        || task instanceof PublisherInitNetTask
        || task instanceof CheckInNetTask
        || task instanceof GetCheckInLocationNetTask || task instanceof DeviceInitNetTask);
  }

  /**
   * Synchronized so two callers cannot both replace a terminated pool. A pool that is shutting
   * down but not yet terminated is used as is, and a rejection here is only logged.
   */
  public synchronized static void executeTask(final Runnable task) {
    if (executor.isTerminated()) {
      executor = new ScheduledThreadPoolExecutor(10);
    }
    executor.setRejectedExecutionHandler((arg0, arg1) -> taskRejected(arg0,
        arg1));

    executor.execute(() -> runTask(task));
  }

  /**
   * Submits each task separately, and none waits for the others.
   */
  public static void executeTasks(Collection<Runnable> tasks) {
    for (Runnable task : tasks) {
      executeTask(task);
    }
  }

  /**
   * Returns the number of tracked network tasks, whether or not they are still running, and logs
   * each entry.
   */
  public synchronized static int getAllActiveTasks() {

    int counter = 0;

    synchronized (activeNetworkTasks) {
      counter = activeNetworkTasks.size();
      Iterator<Entry<String, Runnable>> it = activeNetworkTasks
          .entrySet().iterator();
      while (it.hasNext()) {
        Entry<String, Runnable> pairs = it.next();
        Log.i(TAG, " task " + pairs.getKey() + " = " + pairs.getValue());
      }
    }
    return counter;
  }

  /**
   * A task counts as active only when its stored entry is an OkNetworkTask whose isActive returns
   * true. A stored entry that is no longer active is removed here, which frees the slot for the
   * next task of that class. An entry of any other type returns false but stays in the map.
   */
  public synchronized static boolean isNetworkTaskActive(Class task) {
    synchronized (activeNetworkTasks) {

      String now = task.getCanonicalName();
      Runnable currentTask = activeNetworkTasks.get(now);

      if (currentTask == null
          || !OkNetworkTask.class.isAssignableFrom(currentTask.getClass())) {
        return false;
      }

      if (((OkNetworkTask) currentTask).isActive()) {
        Log.i(TAG, "active networks "
            + activeNetworkTasks.toString()
            + "; current task "
            + currentTask.getClass().getSimpleName());
        return true;
      } else {
        activeNetworkTasks.remove(now);
        return false;
      }
    }
  }

  /**
   * Called on the log pool's rejection path; it drops the upload's map entry.
   */
  public static void removeRejectedLogTask(String key,
      Runnable task, ThreadPoolExecutor executor) {
    logTaskRejected(key, task, executor);
  }

  private static void logTaskRejected(final String key, Runnable task,
      ThreadPoolExecutor executor) {
    Log.NETWORK.d(TAG, task.toString() + " is rejected");

    if (activeLogNetworktasks.containsKey(key)) {
      activeLogNetworktasks.remove(key);
    }
  }

  public static void runLogNetworkTask(final LocationLogNetTask task,
      final String key) {

    runLogTask(task, key);

  }

  /**
   * Logs any failure and rethrows it as a RuntimeException so the pool thread sees it. The finally
   * block removes the entry either way.
   */
  private static void runLogTask(final LocationLogNetTask task,
      final String key) {
    try {

      task.run();

    } catch (Exception e) {
      Log.e(TAG, "Exception", e);
      throw new RuntimeException(e);
    } finally {

      // Unlike the network map, this map is guarded by its own synchronized wrapper.
      if (activeLogNetworktasks.containsKey(key)) {
        activeLogNetworktasks.remove(key);
      }

    }
  }

  public static void runNetworkTaskThenRelease(Runnable task, String from) {

    runNetworkTask(task, from);

  }

  public static void removeRejectedNetworkTask(String key,
      Runnable task, ThreadPoolExecutor executor) {
    networkTaskRejected(key, task, executor);

  }


  private static void networkTaskRejected(String key, Runnable task,
      ThreadPoolExecutor executor) {

    Log.NETWORK.d(TAG, task.toString() + " is rejected");
    synchronized (activeNetworkTasks) {

      activeNetworkTasks.remove(key);
    }

  }


  /**
   * The map entry is released in finally, even when run throws.
   */
  private static void runNetworkTask(final Runnable task, final String key) {
    try {

      task.run();

    } catch (Exception e) {
      Log.e(TAG, "Exception", e);
      throw new RuntimeException(e);
    } finally {

      synchronized (activeNetworkTasks) {
        activeNetworkTasks.remove(key);
      }

    }
  }

  public static void removeRejectedDelayedTask(String key,
      Runnable r, ThreadPoolExecutor executor) {
    delayedTaskRejected(key, r, executor);

  }


  private static void delayedTaskRejected(String key, Runnable r,
      ThreadPoolExecutor executor) {
    Log.w(TAG, r.toString() + " is rejected in delayedThreadPool");
    synchronized (activeNetworkTasks) {
      activeNetworkTasks.remove(key);
    }
  }

  public static void runScheduledTask(Runnable task, final String key) {

    runDelayedTask(task, key);

  }


  /**
   * Always releases the map entry afterwards, so a restricted type can be scheduled again once
   * this run ends.
   */
  private static void runDelayedTask(final Runnable task, final String key) {
    try {
      Log.v(TAG, "M2M Scheduled Task "
          + task.getClass().getSimpleName() + " kicking-off");

      task.run();

    } catch (Exception e) {
      throw new RuntimeException(e);
    } finally {

      Log.v(TAG, "M2M Scheduled Task "
          + task.getClass().getSimpleName() + " complete");
      synchronized (activeNetworkTasks) {
        activeNetworkTasks.remove(key);
      }

    }
  }

  public static void runTaskOrLog(final Runnable task) {

    runTask(task);

  }


  /**
   * Wraps any failure in a RuntimeException. Nothing is removed from a map, because general tasks
   * are not tracked.
   */
  private static void runTask(final Runnable task) {
    try {

      task.run();

    } catch (Exception e) {
      Log.e(TAG, "Exception", e);
      throw new RuntimeException(e);
    }
  }


  private static void taskRejected(Runnable r, ThreadPoolExecutor executor) {

    Log.NETWORK.d(TAG, r.toString() + " is rejected");

  }

  /**
   * Acts only when more than ten network tasks are queued: 11 triggers it, 10 does nothing.
   * shutdownNow interrupts running tasks and drops queued ones. The call then waits up to ten
   * seconds and clears the tracking map. A later submit replaces the pool once it has terminated.
   */
  public static synchronized void removeAllTasks() {

    int queued = networkExecutor.getQueue().size();
    int active = networkExecutor.getActiveCount();

    Log.i(TAG, "Remove all Tasks:active " + active + " queued " + queued
        + " not completed= " + (queued + active));
    if (queued > 10) {
      networkExecutor.shutdownNow();
      try {
        networkExecutor.awaitTermination(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      synchronized (activeNetworkTasks) {
        activeNetworkTasks.clear();
      }
    }
  }

}
