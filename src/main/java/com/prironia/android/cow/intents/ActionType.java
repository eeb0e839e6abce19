/*
 * Common type for enums of action names; every enum already satisfies name() through its built-in
 * method.
 */
package com.prironia.android.cow.intents;

public interface ActionType {
    String name();
}
