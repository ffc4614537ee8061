// Host stand-in (Robolectric plugin): a device starts a fresh process, with no Koin context yet,
// before each Application.onCreate; Robolectric runs every test in one process. This clears the
// Koin context the previous test's application started, the WorkManager it set up, the default
// EventBus holding its screens as subscribers and the FileProvider roots read for its data folders,
// and waits out the engagement SDK's init that application started, before the next application
// is created.
package network.xyo.coin.host

import android.os.AsyncTask
import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import com.nortafen.m2m.internal.M2MServiceUtil
import com.nortafen.m2m.internal.network.PublisherInitNetTask
import com.nortafen.m2m.internal.util.ExecutorUtil
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext
import org.robolectric.util.ReflectionHelpers
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        GlobalContext.stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        endEngagementSdkInit()
    }

    /**
     * The engagement SDK's publisher init runs on the SDK's task thread, then as an AsyncTask whose
     * result the main looper takes, then as a network task. Left running, the previous application's
     * init hands its result to the next test's main looper (with that application's context, or
     * before the next one exists) and keeps the next application from starting its own. It is
     * waited out here, before the main looper is reset, so what it posted is dropped with the
     * previous test's messages, and no init is flagged as running.
     */
    private fun endEngagementSdkInit() {
        val deadline = System.currentTimeMillis() + 10_000
        fun waitUntil(done: () -> Boolean) {
            while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(5)
        }
        val tasks = ReflectionHelpers.getStaticField<ThreadPoolExecutor>(ExecutorUtil::class.java, "executor")
        waitUntil { tasks.activeCount == 0 && tasks.queue.isEmpty() }
        val asyncTasksDone = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { asyncTasksDone.countDown() }
        asyncTasksDone.await(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
        waitUntil { !ExecutorUtil.isNetworkTaskActive(PublisherInitNetTask::class.java) }
        M2MServiceUtil.isInitActive = false
    }
}
