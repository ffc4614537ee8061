package com.adgem.android.internal.data;

import com.squareup.moshi.Moshi;

/** The offerwall's JSON reader. */
public final class Data {
    /**
     * One Moshi shared by all callers, built once at class load.
     */
    private static final Moshi moshi = new Moshi.Builder().build();

    private Data() {
    }

    public static Moshi getMoshi() {
        return moshi;
    }
}
