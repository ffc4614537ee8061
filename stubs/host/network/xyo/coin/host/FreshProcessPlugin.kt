// Host stand-in (Robolectric plugin): a device starts a fresh process, with no Koin context yet,
// before each Application.onCreate; Robolectric runs every test in one process. This clears the
// Koin context the previous test's application started, and the WorkManager it set up, before the
// next application is created.
package network.xyo.coin.host

import androidx.work.impl.WorkManagerImpl
import org.koin.core.context.GlobalContext
import org.robolectric.util.ReflectionHelpers
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        GlobalContext.stopKoin()
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
    }
}
