// Stand-in for anko's coroutine listener helpers (not served by Maven Central): each event runs its
// handler in a coroutine on the main thread, started at once.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import android.widget.AdapterView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun View?.onClick(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    // Runs the handler at once until it first suspends; anko's own version dispatches first.
    this?.setOnClickListener { v -> GlobalScope.launch(context, CoroutineStart.UNDISPATCHED) { handler(v) } }
}

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun View?.onLongClick(context: CoroutineContext = Dispatchers.Main, returnValue: Boolean = false, handler: suspend CoroutineScope.(v: View?) -> Unit) {
    this?.setOnLongClickListener { v ->
        GlobalScope.launch(context, CoroutineStart.UNDISPATCHED) { handler(v) }
        returnValue
    }
}

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun AdapterView<*>?.onItemClick(context: CoroutineContext = Dispatchers.Main, handler: suspend CoroutineScope.(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) -> Unit) {
    this?.setOnItemClickListener { p0, p1, p2, p3 -> GlobalScope.launch(context, CoroutineStart.UNDISPATCHED) { handler(p0, p1, p2, p3) } }
}
