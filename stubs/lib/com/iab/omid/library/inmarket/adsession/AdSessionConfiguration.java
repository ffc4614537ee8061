// Stand-in for the IAB Open Measurement SDK (not served by Maven Central): what an ad session
// measures and who owns its events.
package com.iab.omid.library.inmarket.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;
    final Owner impressionOwner;

    private AdSessionConfiguration(CreativeType creativeType, Owner impressionOwner) {
        this.creativeType = creativeType;
        this.impressionOwner = impressionOwner;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType,
            ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner,
            boolean isolateVerificationScripts) {
        if (creativeType == null || impressionType == null || impressionOwner == null) {
            throw new IllegalArgumentException("CreativeType, ImpressionType and impression owner are required");
        }
        // Drops mediaEventsOwner and the isolation flag, which the SDK keeps.
        return new AdSessionConfiguration(creativeType, impressionOwner);
    }
}
