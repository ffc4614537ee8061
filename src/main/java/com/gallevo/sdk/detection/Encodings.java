/*
 * Holds a shared UTF-8 Charset constant for this package.
 */
package com.gallevo.sdk.detection;

import java.nio.charset.Charset;

public final class Encodings {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
