/*
 * Stateless type whose instances hold no fields and are distinguishable only by identity.
 */
package com.gallevo.sdk.utilities;

class Lock {
    public Lock() {}
}
