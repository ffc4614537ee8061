package com.gallevo.sdk;

import java.util.List;

/**
 * The settings errors and warnings found by a settings check.
 */
public class GallevoSettings {
    /**
     * Both lists are kept as passed, not copied, so the creator's later changes show through.
     */
    public final List<GallevoSettingError> errors;
    public final List<GallevoSettingWarning> warnings;

    public GallevoSettings(List<GallevoSettingError> errors, List<GallevoSettingWarning> warnings) {
        this.errors = errors;
        this.warnings = warnings;
    }

    public List<GallevoSettingError> getErrors() {
        return errors;
    }

    public List<GallevoSettingWarning> getWarnings() {
        return warnings;
    }

    @Override
    public String toString() {
        return "GallevoSettings{errors=" + errors + ", warnings=" + warnings + "}";
    }
}
