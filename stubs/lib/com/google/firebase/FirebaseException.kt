// Stand-in for the Firebase base exception (Firebase is not served by Maven Central).
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)
