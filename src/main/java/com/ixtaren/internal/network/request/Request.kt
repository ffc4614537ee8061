package com.ixtaren.internal.network.request

/** One call to the SDK's server: a path, its form fields and the type its JSON answer reads as. */
class Request<T>(val path: String, val params: Map<String, String?>, val responseType: Class<T>)
