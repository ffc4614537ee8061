/*
 * Holds user info as string key/value pairs in a HashMap and reserves three keys for the typed
 * setters. This put override rejects those keys with IllegalStateException. The setters call
 * super.put directly, so they skip that check.
 */
package com.ixtaren.pilgrim

import java.util.Date

class PilgrimUserInfo : HashMap<String, String>() {

    enum class Gender {
        MALE, FEMALE, NOT_SPECIFIED
    }

    companion object {
        private const val USER_ID = "userId"
        private const val BIRTHDAY = "birthday"
        private const val GENDER = "gender"
    }

    fun setGender(gender: Gender) {
        when (gender) {
            Gender.MALE -> super.put(GENDER, "male")
            Gender.FEMALE -> super.put(GENDER, "female")
            // NOT_SPECIFIED stores nothing, so any gender value set earlier stays in the map.
            Gender.NOT_SPECIFIED -> {/* do nothing */}
        }
    }

    override fun put(key: String, value: String): String? {
        if (key == GENDER || key == USER_ID || key == BIRTHDAY) {
            throw IllegalStateException("Please use provided settings for this key")
        }
        return super.put(key, value)
    }

    fun setBirthday(date: Date) {
        // Stored as epoch milliseconds in decimal text, so a date one day after the epoch becomes
        // "86400000".
        super.put(BIRTHDAY, date.time.toString())
    }

    fun setUserId(userId: String) {
        super.put(USER_ID, userId)
    }

}
