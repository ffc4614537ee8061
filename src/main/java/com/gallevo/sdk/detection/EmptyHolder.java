/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.gallevo.sdk.detection;

class EmptyHolder {

}
