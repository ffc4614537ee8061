// Host stand-in (Robolectric plugin): a device starts a fresh process, with no Koin context yet,
// before each Application.onCreate; Robolectric runs every test in one process. This clears the
// Koin context the previous test's application started, the WorkManager it set up, the default
// EventBus holding its screens as subscribers and the FileProvider roots read for its data folders,
// before the next application is created.
package network.xyo.coin.host

import androidx.core.content.FileProvider
import androidx.work.impl.WorkManagerImpl
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.GlobalContext
import org.robolectric.util.ReflectionHelpers
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        GlobalContext.stopKoin()
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }
}
