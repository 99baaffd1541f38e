/*
 * Holds one compile-time switch; with false, code branching on DEBUG stays off.
 */
package com.calvora.sdk;

public final class DebugConfig {
    public static final boolean DEBUG = false;
}
