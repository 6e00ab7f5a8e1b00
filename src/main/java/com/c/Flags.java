package com.c;

/**
 * Holds only compile-time constants, so the class is final and exposes no instance behavior.
 */
public final class Flags {

    /**
     * Debug build flag.
     */
    public static final boolean DEBUG = false;
}
