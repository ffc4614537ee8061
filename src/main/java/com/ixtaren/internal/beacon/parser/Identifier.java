package com.ixtaren.internal.beacon.parser;

/** One identifier field of a beacon: a() gives its bytes, toString() its text form. */
public class Identifier {
    private final org.altbeacon.beacon.Identifier identifier;

    Identifier(org.altbeacon.beacon.Identifier identifier) {
        this.identifier = identifier;
    }

    public byte[] a() {
        // A missing identifier gives zero bytes rather than null.
        return identifier != null ? identifier.toByteArray() : new byte[0];
    }

    @Override
    public String toString() {
        // A missing identifier prints as "null".
        return String.valueOf(identifier);
    }
}
