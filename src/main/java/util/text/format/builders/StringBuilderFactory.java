package util.text.format.builders;

public final class StringBuilderFactory {
    /**
     * No instances; only the static method is used.
     */
    private StringBuilderFactory() {
    }

    /** A builder that starts with the given text. */
    public static StringBuilder start(String text) {
        // A null text throws NullPointerException.
        return new StringBuilder(text);
    }
}
