/*
 * Wraps one ExtendedProperties and passes every typed read straight through to it; the overloads
 * with def return def instead of failing when the key is absent. Writes go through setString and
 * clearKey, which report with a boolean whether anything was done. getRepository exposes the same
 * table object, so code can also change the settings directly.
 */
package calrilin.core.config;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Configurations gives typed access to the keys of one ExtendedProperties (one .ini file).
 * A getter without a default fails on a missing key (NoSuchElementException), as the properties
 * do; a list value read as a single value gives its first element.
 */
public class Configurations {

  private ExtendedProperties repository;

  /** empty settings */
  public Configurations() {
    // Starts from an empty ExtendedProperties that is not read from any file.
    this(new ExtendedProperties());
  }

  public Configurations(ExtendedProperties repository) {
    this.repository = repository;
  }

  /** the key/value table itself: changes to it change the settings */
  public Hashtable getRepository() {
    // Returned as a Hashtable because ExtendedProperties is one; no copy is made.
    return repository;
  }

  public Enumeration getKeys() {
    return repository.keys();
  }

  public String getString(String key) {
    return repository.getString(key);
  }

  public String getString(String key, String def) {
    return repository.getString(key, def);
  }

  public int getInteger(String key) {
    return repository.getInteger(key);
  }

  public int getInteger(String key, int def) {
    return repository.getInteger(key, def);
  }

  public boolean getBoolean(String key) {
    return repository.getBoolean(key);
  }

  public boolean getBoolean(String key, boolean def) {
    return repository.getBoolean(key, def);
  }

  public long getLong(String key) {
    return repository.getLong(key);
  }

  public long getLong(String key, long def) {
    return repository.getLong(key, def);
  }

  public float getFloat(String key) {
    return repository.getFloat(key);
  }

  public float getFloat(String key, float def) {
    return repository.getFloat(key, def);
  }

  public double getDouble(String key) {
    return repository.getDouble(key);
  }

  public double getDouble(String key, double def) {
    return repository.getDouble(key, def);
  }

  /** the values of a list key (a single value gives a one-element list, a missing key an empty one) */
  public Vector getVector(String key) {
    return repository.getVector(key);
  }

  public String[] getStringArray(String key) {
    return repository.getStringArray(key);
  }

  /** Sets a key (a value with commas becomes a list, as in the file). */
  public boolean setString(String key, String value) {
    // A null key or value leaves the settings unchanged and returns false.
    if (key == null || value == null) {
      return false;
    }
    repository.setProperty(key, value);
    return true;
  }

  public boolean clearKey(String key) {
    // Returns false for a null key or a key that is not present, so true means a key really was
    // removed.
    if (key == null || !repository.containsKey(key)) {
      return false;
    }
    repository.clearProperty(key);
    return true;
  }

  /** removes every key */
  public boolean clearKey() {
    // Always reports true, even when there were no keys.
    repository.clear();
    return true;
  }
}
