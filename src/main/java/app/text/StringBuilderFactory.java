/*
 * Hands StringBuilder creation for a string to StringBuilderFactory2.
 */
package app.text;

public class StringBuilderFactory {
    public static StringBuilder create(String arg) {
        return StringBuilderFactory2.newStringBuilder(arg);
    }
}
