/*
 * Holds a single permission-name constant whose value is the application id.
 */
package com.ixtatia.car2goblack.android;

public final class Manifest {
  public static final class permission {
    public static final String android="com.ixtatia.car2goblack.android";
}
}
