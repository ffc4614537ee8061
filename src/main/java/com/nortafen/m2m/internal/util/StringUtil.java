/*
 * Static string helpers for quoting, stack-trace text, postal address display, stream and file
 * reading, underlining, symbol and newline substitution, hex encoding, and null-tolerant emptiness
 * and equality checks. asLiteral(String) delegates to the StringBuilder overload, and read(File)
 * delegates to read(InputStream), which closes the stream. The precompiled patterns are immutable
 * shared state used by replaceSymbols and replaceNewlines.
 */
package com.nortafen.m2m.internal.util;

import android.location.Address;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

/**
 * String utilities.
 */
@SuppressWarnings("WeakerAccess")
public class StringUtil {

    /**
     * Each symbol pattern matches a parenthesized marker or an HTML entity, ignoring case, so
     * "(C)", "(c)" and "&COPY;" all match.
     */
    private static final Pattern COPYRIGHT_SYMBOLS = Pattern.compile("(\\(c\\))|(&copy;)", Pattern.CASE_INSENSITIVE);
    private static final Pattern REGISTERED_SYMBOLS = Pattern.compile("(\\(r\\))|(&reg;)", Pattern.CASE_INSENSITIVE);
    private static final Pattern TRADEMARK_SYMBOLS = Pattern.compile("(\\(tm\\))|(&tm;)", Pattern.CASE_INSENSITIVE);
    /**
     * The doubled escapes match the literal two-character text backslash-r or backslash-n, not
     * real control characters. The combined backslash-r backslash-n form is tried first, so it
     * becomes one replacement rather than two.
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("(\\\\r\\\\n)|\\\\r|\\\\n");

    public static String asLiteral(final String string) {
        final StringBuilder sb = new StringBuilder();
        asLiteral(string, sb);
        return sb.toString();
    }

    /**
     * printStackTrace also begins with the throwable's summary line, so that line appears twice at
     * the top of the result.
     */
    public static String dumpStackTrace(Throwable fault) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        pw.println(fault);
        fault.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * @return a string representing the address parameter passed as a parameter
     */
    public static String generateDisplayAddress(final Address address) {
        if (address == null) {
            return "";
        }

        String display = "";
        try {
            // Each part is added only when non-null, with its own separator, and the first address
            // line is followed by a comma and two spaces. For example, "1 Main St", "Springfield",
            // "IL", "62701" gives "1 Main St,  Springfield, IL 62701". If any getter throws,
            // display keeps its empty value.
            display = (address.getAddressLine(0) != null ? address.getAddressLine(0) + ",  " : "")
                    + (address.getLocality() != null ? address.getLocality() + ", " : "")
                    + (address.getAdminArea() != null ? address.getAdminArea() + " " : "")
                    + (address.getPostalCode() != null ? address.getPostalCode() : "");
        } catch (final Exception ignore) {
        }
        return display;
    }

    /**
     * Decodes with the default charset and rejoins lines with the platform line separator, so
     * original line endings are normalised and the last line always ends with a separator. This
     * method does not close the stream.
     */
    public static String inputToString(final InputStream is) throws IOException {
        final BufferedReader br = new BufferedReader(new InputStreamReader(is));
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        String line;
        for (line = br.readLine(); line != null; line = br.readLine()) {
            pw.println(line);
        }
        return sw.toString();
    }

    public static SpannableString makeUnderlined(final String text) {
        final SpannableString content = new SpannableString(text);
        // The underline covers the whole text, from 0 to its length, with flags 0.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        return content;
    }

    public static String read(final File file) throws IOException {
        return read(new FileInputStream(file));
    }

    public static String replaceSymbols(final String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String replacedCopyright = COPYRIGHT_SYMBOLS.matcher(text).replaceAll("\u00a9");
        String replacedRegistered = REGISTERED_SYMBOLS.matcher(replacedCopyright).replaceAll("\u00ae");
        String replacedTrademark = TRADEMARK_SYMBOLS.matcher(replacedRegistered).replaceAll("\u2122");
        return replacedTrademark;
    }

    /**
     * Each byte is masked to 0–255 and split into its high and low hex digit by /16 and %16, so
     * byte -1 becomes 255 and then "ff". The output is lowercase, twice the input length, and
     * empty for an empty array.
     */
    public static String toHexString(final byte[] bytes) {
        final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        final char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = digits[v / 16];
            hexChars[j * 2 + 1] = digits[v % 16];
        }
        return new String(hexChars);
    }

    /**
     * The stream is closed in the finally block even when reading throws; data.toString() decodes
     * with the platform default charset.
     */
    public static String read(final InputStream input) throws IOException {
        try {
            final ByteArrayOutputStream data = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int amountRead;
            while ((amountRead = input.read(buffer)) != -1) {
                // Bytes are collected in 4096-byte chunks and decoded once at the end in the
                // default charset, so multi-byte characters split across chunks stay intact.
                data.write(buffer, 0, amountRead);
            }
            return data.toString();
        } finally {
            input.close();
        }
    }

    /**
     * Null becomes the bare word null without quotes; any other string is wrapped in double
     * quotes, with inner quotes left unescaped.
     */
    public static void asLiteral(final String string, final StringBuilder out) {
        if (string == null) {
            out.append("null");
        } else {
            out.append('"');
            out.append(string);
            out.append('"');
        }
    }

    public static boolean isEmpty(final @Nullable CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Gives the same result as isEmpty but accepts only String.
     */
    public static boolean isNullOrEmpty(final String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Replacement for lhs.equals(rhs) style checks on possibly null strings.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public static boolean nullSafeEquals(final String lhs, final String rhs, final boolean caseInsensitive) {
        // Two nulls are equal and exactly one null is unequal; otherwise equals or
        // equalsIgnoreCase decides.
        if (lhs == null && rhs == null) {
            return true;
        } else if (lhs == null && rhs != null) {
            return false;
        } else if (rhs == null && lhs != null) {
            return false;
        } else {
            return caseInsensitive ? lhs.equalsIgnoreCase(rhs) : lhs.equals(rhs);
        }
    }

    /**
     * Replaces newline tags <code>\r</code>, <code>\n</code>, and <code>\r\n</code> with a specified replacement expression
     *
     * @param value       a string that potentially contains encoded newlines
     * @param replacement a string to replace the matched newline encodings
     */
    public static String replaceNewlines(final String value, final String replacement) {
        // value must be non-null. For example, the text a, backslash, n, b with replacement " "
        // becomes "a b".
        return NEWLINE_PATTERN.matcher(value).replaceAll(replacement);
    }

}
