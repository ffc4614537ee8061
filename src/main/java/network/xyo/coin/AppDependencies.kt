package network.xyo.coin

import org.koin.core.module.Module
import org.koin.dsl.module

/** The classes the screens inject (by inject()), one instance each. */
fun getAppDependencies(): Module = module {
}
