package com.nortafen.m2mss.manager;

/**
 * Actions of the scanner screen's intent.
 */
public class M2MScanManager {
    /**
     * This is the only action defined here; an intent carrying it starts the scanner.
     */
    public static final int START_SCANSENSE = 1;
}
