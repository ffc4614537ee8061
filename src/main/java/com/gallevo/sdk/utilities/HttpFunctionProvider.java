package com.gallevo.sdk.utilities;

/**
 * Marks the object HTTPHelperFunctions hands its requests to.
 */
public interface HttpFunctionProvider {
}
