/*
 * Holds the name of a service and its ServiceBroker, both set from outside, and asks that broker
 * for the service's properties by name.
 */
package calrilin.core.services;

import java.util.Properties;

/**
 * A base Service: an Initable that knows its name and the ServiceBroker that manages it, and reads
 * its settings (services.&lt;name&gt;.*) through that broker.
 */
public class BaseService extends BaseInitable implements Service {

  protected ServiceBroker serviceBroker;
  protected String name;

  public void setServiceBroker(ServiceBroker serviceBroker) {
    this.serviceBroker = serviceBroker;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Properties getProperties() {
    // Until both setters have run, this returns an empty Properties rather than null, so callers
    // can read from it at once.
    if (serviceBroker == null || name == null) {
      return new Properties();
    }
    return serviceBroker.getProperties(name);
  }
}
