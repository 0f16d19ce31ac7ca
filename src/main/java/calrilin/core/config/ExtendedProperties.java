/*
 * Extends the commons-collections ExtendedProperties with a constructor that reads a file in GBK
 * and records its directory, a save that writes every key back as key=value lines in GBK, and an
 * interpolate that returns values unchanged.
 */
package calrilin.core.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ExtendedProperties holds the keys of one .ini file ("key=value", a comma makes a list, '#'
 * starts a comment). The files are read and written in GBK, the charset that GenericResources
 * uses when it rewrites them.
 */
public class ExtendedProperties extends org.apache.commons.collections.ExtendedProperties {

  /** the charset of the .ini files */
  public static final String CHARSET = "GBK";

  public ExtendedProperties() {
    super();
  }

  public ExtendedProperties(String file) throws IOException {
    super();
    this.file = file;
    basePath = new File(file).getAbsolutePath();
    // basePath keeps only the directory with its trailing separator: for /etc/app/site.ini it
    // becomes /etc/app/.
    basePath = basePath.substring(0, basePath.lastIndexOf(fileSeparator) + 1);
    InputStream in = new FileInputStream(file);
    try {
      load(in, CHARSET);
    }
    finally {
      // Closed in the finally, so the file is released even when load throws.
      in.close();
    }
  }

  /** Writes the header line, then every key as key=value (a list joined by commas), in GBK. */
  public synchronized void save(OutputStream out, String header) throws IOException {
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, CHARSET));
    if (header != null) {
      pw.println(header);
    }
    // Keys come in the Hashtable's enumeration order, not the order of the file; a Vector value is
    // joined with commas.
    for (Enumeration e = keys(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      Object value = get(key);
      StringBuffer sb = new StringBuffer();
      if (value instanceof Vector) {
        Vector v = (Vector) value;
        for (int i = 0; i < v.size(); i++) {
          if (i > 0) {
            sb.append(",");
          }
          sb.append(escapeComma(String.valueOf(v.elementAt(i))));
        }
      }
      else {
        sb.append(escapeComma(String.valueOf(value)));
      }
      pw.println(key + "=" + sb);
    }
    // Flushed but not closed: the caller owns the output stream.
    pw.flush();
  }

  /**
   * Values are kept as written: the framework expands ${appPath} and ${separator} itself
   * (GenericResources), and the library's own interpolation refuses a variable used twice.
   */
  protected String interpolate(String base) {
    return base;
  }

  private static String escapeComma(String s) {
    // Backslashes are doubled before commas are escaped, so the backslash added for a comma is not
    // doubled again: a,b\c becomes a\,b\\c.
    return s.replace("\\", "\\\\").replace(",", "\\,");
  }
}
