/*
 * Holds either a success value (Ok) or an error value (Err). The getters read the success side by
 * checking isOk and then casting.
 */
package com.ixtaren.pilgrim

sealed class Result<T, E> {

    class Ok<T, E>(val value: T): Result<T, E>()
    class Err<T, E>(val value: E): Result<T, E>()

    val isOk: Boolean get() = this is Ok<*, *>
    val isErr: Boolean get() = this is Err<*, *>

    fun getOrNull(): T? {
        return if (isOk) {
            (this as Ok<T, E>).value
        } else {
            null
        }
    }

    /**
     * On Err this returns the default. On Ok it returns the stored value, even when that value is
     * null.
     */
    fun getOrElse(defaultValue: T): T? {
        return if (isOk) {
            (this as Ok<T, E>).value
        } else {
            defaultValue
        }
    }

    fun getOrThrow(toThrow: RuntimeException): T? {
        return if (isOk) {
            (this as Ok<T, E>).value
        } else {
            throw toThrow
        }
    }

    /**
     * Unlike the other getters, this also throws NullPointerException when an Ok holds null,
     * through the !! assertion.
     */
    fun getResult(): T {
        return if (isOk) {
            (this as Ok<T, E>).value!!
        } else {
            throw NullPointerException("Check Result.isOk() before calling this method!")
        }
    }

    /**
     * Returns null for Ok, so a null result cannot tell an Ok apart from an Err that holds null.
     */
    fun getErr(): E? {
        return if (isErr) {
            (this as Err<T, E>).value
        } else {
            null
        }
    }

}
