// Host stand-in (Robolectric plugin): a device starts a fresh process, with no Koin context yet,
// before each Application.onCreate; Robolectric runs every test in one process. This clears the
// Koin context the previous test's application started, before the next application is created.
package network.xyo.coin.host

import org.koin.core.context.GlobalContext
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

class FreshProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        GlobalContext.stopKoin()
    }
}
