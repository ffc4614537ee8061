package com.gallevo.sdk;

/**
 * A settings problem that lets the SDK detect drives but limits some of its features.
 */
public class GallevoSettingWarning {
    /**
     * Holds only the issue type, with no resolution as GallevoResolvableError carries.
     */
    public final GallevoIssueType type;

    public GallevoSettingWarning(GallevoIssueType type) {
        this.type = type;
    }

    public GallevoIssueType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GallevoSettingWarning{" + type + "}";
    }
}
