package network.xyo.coin

import network.xyo.coin.ads.IronSourceManager
import network.xyo.coin.businessEntries.BusinessEntriesPresenter
import network.xyo.coin.dialogs.DialogManager
import network.xyo.coin.permissions.PermissionsBoss
import network.xyo.coin.query.BackendQuery
import network.xyo.coin.query.IQuery
import network.xyo.coin.reminders.RemindersManager
import network.xyo.coin.util.DeeplinkUtil
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The classes the screens inject (by inject()), one instance each.
 */
fun getAppDependencies(): Module = module {
    // single makes one shared instance, created on first injection. BackendQuery is bound as
    // IQuery, so inject IQuery to get it.
    single { RemindersManager() }
    single { DeeplinkUtil() }
    single { IronSourceManager() }
    single<IQuery> { BackendQuery() }
    single { PermissionsBoss() }
    single { BusinessEntriesPresenter() }
    single { DialogManager() }
    single { ButtonPressManager() }
}
