package io.privonor.core.net;

/** Severity of an error report; written in lower case. */
public enum ErrorLevel {
    DEBUG, INFO, WARNING, ERROR, FATAL;

    @Override
    public String toString() {
        // Locale.US keeps lower-casing the same under locales such as Turkish.
        return name().toLowerCase(java.util.Locale.US);
    }
}
