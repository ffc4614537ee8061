package com.nortafen.m2m.internal.network;

/**
 * A task that builds its own GET url in buildRequest; OkNetworkTask sets no default endpoint for it.
 */
public abstract class GetNetworkTask extends OkNetworkTask {
}
