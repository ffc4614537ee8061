/*
 * Bundles a user state and the list of its changed components into a Parcelable data value whose
 * constructor is internal to the module.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PilgrimSdkUserStateNotification internal constructor(
        val userState: UserState,
        val changedComponents: List<UserState.Component>
) : Parcelable
