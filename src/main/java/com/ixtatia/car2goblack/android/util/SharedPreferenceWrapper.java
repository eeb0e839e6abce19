/*
 * Gives typed get and set access to a single SharedPreferences file opened in private mode. A
 * protected constructor lets subclasses choose another file. Each getter hands its default
 * straight to the preferences, and each setter opens a fresh editor for one value. Doubles, which
 * SharedPreferences cannot hold, are stored as the long bit pattern of the number.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one private SharedPreferences file, "com.ixtatia.car2goblack" unless a subclass passes
 * another name. Every setter commits with apply(), so writes are asynchronous and a read right
 * after a write still sees the in-memory value.
 */
public class SharedPreferenceWrapper {

  private static final String IDENTIFIER = "com.ixtatia.car2goblack";
  /**
   * Opened once per instance; subclasses may read it directly or open their own editors on it.
   */
  protected final SharedPreferences preference;

  public SharedPreferenceWrapper(final Context context) {
    this(context, IDENTIFIER);
  }

  protected SharedPreferenceWrapper(final Context context, final String identifier) {
    this.preference = context.getSharedPreferences(identifier, Context.MODE_PRIVATE);
  }

  /**
   * Removes only the given key and leaves the rest of the file untouched; a missing key is a
   * no-op.
   */
  public void clear(final String key) {
    preference.edit().remove(key).apply();
  }

  public boolean contains(final String key) {
    return preference.contains(key);
  }

  public boolean getBoolean(final String key, final boolean def) {
    return preference.getBoolean(key, def);
  }

  /**
   * Reads back the bit pattern that setDouble wrote. The default is converted the same way, so an
   * absent key yields def unchanged. If the key holds a value that is not a long, getLong throws
   * ClassCastException.
   */
  public double getDouble(final String key, final double def) {
    return Double.longBitsToDouble(preference.getLong(key, Double.doubleToLongBits(def)));
  }

  public float getFloat(final String key, final float def) {
    return preference.getFloat(key, def);
  }

  public int getInt(final String key, final int def) {
    return preference.getInt(key, def);
  }

  public long getLong(final String key, final long def) {
    return preference.getLong(key, def);
  }

  public String getString(final String key, final String def) {
    return preference.getString(key, def);
  }

  public void setBoolean(final String key, final boolean value) {
    preference.edit().putBoolean(key, value).apply();
  }

  /**
   * SharedPreferences has no double type, so the raw 64 bits are stored as a long; reading this
   * key with getLong returns those bits, not the number.
   */
  public void setDouble(final String key, final double value) {
    preference.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
  }

  public void setFloat(final String key, final float value) {
    preference.edit().putFloat(key, value).apply();
  }

  public void setInt(final String key, final int value) {
    preference.edit().putInt(key, value).apply();
  }

  public void setLong(final String key, final long value) {
    preference.edit().putLong(key, value).apply();
  }

  public void setString(final String key, final String value) {
    preference.edit().putString(key, value).apply();
  }

  /**
   * Contains all string constants.
   */
  public interface Constants {
    /**
     * Key names meant for use with the getters and setters above.
     */
    String SUNDOWN_MESSAGE_SHOWN = "SUNDOWN_MESSAGE_SHOWN";
    String TUTORIAL_DAMAGES_SHOWN = "TUTORIAL_DAMAGES_SHOWN";
  }
}
