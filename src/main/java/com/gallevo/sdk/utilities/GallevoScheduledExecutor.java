/*
 * Runs scheduled tasks on a fixed core pool and logs the message of any exception a finished task
 * raised, including one held inside its Future.
 */
package com.gallevo.sdk.utilities;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ScheduledThreadPoolExecutor} that logs exceptions thrown by its
 * completed tasks.
 */
public class GallevoScheduledExecutor extends ScheduledThreadPoolExecutor {

  public GallevoScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
    super(corePoolSize, threadFactory);
  }

  @Override
  public void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);

    // Tasks submitted as futures keep their exception inside the Future, so t arrives null.
    // Calling get on a finished future throws ExecutionException, whose cause is the real error.
    // Cancelled tasks are not logged.
    if (t == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
      try {
        ((Future<?>) r).get();
      } catch (CancellationException ce) {
      } catch (ExecutionException ee) {
        t = ee.getCause();
      } catch (InterruptedException ie) {
        // Ignore/reset
        Thread.currentThread().interrupt();
      }
    }
    if (t instanceof RuntimeException) {
      Throwable cause = t.getCause();
    }
    // Only getMessage is logged, so an exception without a message logs null.
    if (t != null) {
      Logger2
          .log("GallevoScheduledExecutor", "afterExecute",
              t.getMessage());
    }
  }
}
