package calrilin.core.resources;

import java.io.IOException;
import java.util.Properties;

/**
 * The resources field is static, so each call to init on any instance replaces the one shared
 * CalrilinResources.
 */
public class  CalrilinResourceService {
  public static final String SERVICE_NAME = "CalrilinResourceService";
  private static CalrilinResources calrilinResources = null;


  public CalrilinResourceService() {
  }

/**
 * Initialize the resource bundles.
 */
  public void init() {
    calrilinResources = new CalrilinResources();
  }

  public CalrilinResources getCalrilinResources() {
    return calrilinResources;
  }

/**
 * Set the file name for the resource bundles.
 *
 * @param propertiesFileName The new propertiesFileName value
 * @throws IOException if the file name is empty or the file cannot be loaded
 */
  public static void setPropertiesFileName (String propertiesFileName)
                                                         throws IOException {
    // An empty name is rejected here as well as null. CalrilinResources itself only refuses null.
    if (propertiesFileName == null || propertiesFileName.length() == 0) {
      throw new IOException("CalrilinResourceservice: properties file is null");
    }
    CalrilinResources.setPropertiesFileName(propertiesFileName);
    refresh();
  }

/**
 * Set the <code>java.util.Properties</code> object for accessing resource
 * bundles.
 *
 * @param properties the properties object to access resources from
 * @throws IOException if the <code>java.util.Properties</code> object is null or empty
 */
  public static void setProperties (Properties properties) throws IOException
  {
      // Empty Properties are rejected too, so this path never installs an empty configuration.
      if (properties == null || properties.isEmpty())
      {
          throw new IOException("CalrilinResourceservice: properties object is null");
      }

      CalrilinResources.setProperties(properties);
      refresh();
  }

  private static void refresh() {
  }
}
