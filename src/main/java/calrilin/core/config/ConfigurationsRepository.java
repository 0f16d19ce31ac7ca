/*
 * Declares a Hashtable of settings with abstract load and save, so each subclass decides how its
 * keys are parsed from and written to a stream.
 */
package calrilin.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A table of settings that a subclass reads from and writes to a stream in its own file format.
 */
public abstract class ConfigurationsRepository extends Hashtable {

  public abstract void load(InputStream input) throws IOException;

  public abstract void save(OutputStream output, String header) throws IOException;
}
