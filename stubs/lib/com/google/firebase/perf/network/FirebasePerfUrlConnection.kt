// Stand-in for Firebase Performance's URLConnection wrapper (not served by Maven Central): hands the connection back as it is.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): Any = connection
}
