package com.gallevo.sdk;

/**
 * A settings problem that keeps the SDK from detecting drives.
 */
public class GallevoSettingError {
    /**
     * Subclasses fix this type and add their own data, such as a resolution intent.
     */
    public final GallevoIssueType type;

    public GallevoSettingError(GallevoIssueType type) {
        this.type = type;
    }

    public GallevoIssueType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GallevoSettingError{" + type + "}";
    }
}
