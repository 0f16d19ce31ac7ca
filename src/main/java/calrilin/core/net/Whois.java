/*
 * Wraps a CWhois client as a Serializable bean. The constructor applies default settings, and the
 * property accessors other than About forward to that client. query passes a domain to the
 * client's do_Query. At most one WhoisEventListener is held, and fireError notifies it. The
 * firewall constants match the codes used by WebuploadFirewallTypePropertyEditor.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Whois implements Serializable
{
  /**
   * Defaults are applied in order. If any call throws NetException, the remaining defaults are
   * skipped and the exception is dropped. If the CWhois constructor itself throws, client stays
   * null and every forwarding method fails with NullPointerException.
   */
  public Whois()
  {
    try
      {
      client = new CWhois(this, this);
      client.setDefaultServer("whois.internic.net");
      client.setFirewallData(new byte[0]);
      client.setFirewallHost("");
      client.setFirewallPassword("");
      client.setFirewallPort(0);
      client.setFirewallType(fwNone);
      client.setFirewallUser("");
      client.setServer("");
      client.setTimeout(30);
    }
    catch (NetException e)
    {
    }
  }
  
  /**
   * The About argument is ignored; this only runs the no-argument constructor.
   */
  public Whois(String About)
  {
    this();
  }
  
  /**
   * Keeps a single listener: a later call replaces the earlier one, and nothing here throws
   * TooManyListenersException.
   */
  public synchronized void addWhoisEventListener(calrilin.core.net.WhoisEventListener e) throws TooManyListenersException
  {
    whoisEventListener = e;
  }
  
  /**
   * Does nothing when no listener is set. Anything the listener throws is swallowed, so an error
   * report never propagates back into the caller.
   */
  public void fireError(int errorCode, String description)
  {
    {
      if (whoisEventListener != null)
      {
        WhoisErrorEvent e1 = new WhoisErrorEvent(this);
        e1.errorCode = errorCode;
        e1.description = description;
        try
        {
          whoisEventListener.error(e1);
        }
        catch(Throwable t){}
      }
    }
  }
  
  public String getAbout()
  {
    return "calrilin.core.net-www.vendor.example";
  }
  
  public String getDefaultServer()
  {
    return client.getDefaultServer();
  }
  
  public String getDomain()
  {
    return client.getDomain();
  }
  
  public String getDomainInfo()
  {
    return client.getDomainInfo();
  }
  public byte[] getFirewallData()
  {
    return client.getFirewallData();
  }
  
  public String getFirewallHost()
  {
    return client.getFirewallHost();
  }
  
  public String getFirewallPassword()
  {
    return client.getFirewallPassword();
  }
  
  public int getFirewallPort()
  {
    return client.getFirewallPort();
  }
  
  public int getFirewallType()
  {
    return client.getFirewallType();
  }
  
  public String getFirewallUser()
  {
    return client.getFirewallUser();
  }
  public String getLocalHost()
  {
    return client.getLocalHost();
  }
  
  public String getServer()
  {
    return client.getServer();
  }
  
  public int getTimeout()
  {
    return client.getTimeout();
  }
  
  public void query(String domain) throws NetException
  {
    client.do_Query(domain);
  }
  
  void readObject(java.io.ObjectInputStream in) throws ClassNotFoundException, IOException
  {}
  
  /**
   * Clears the listener whatever argument is passed.
   */
  public synchronized void removeWhoisEventListener(calrilin.core.net.WhoisEventListener e)
  {
    whoisEventListener = null;
  }
  
  /**
   * Ignores its argument, since getAbout returns a fixed string.
   */
  public void setAbout(String About)
  {}
  
  public void setDefaultServer(String defaultServer) throws NetException
  {
    client.setDefaultServer(defaultServer);
  }
  
  /**
   * domainInitialized changes from null to an empty string the first time a non-empty domain is
   * set, and it is not reset here. A null or empty domain is still forwarded to the client.
   */
  public void setDomain(String domain) throws NetException
  {
    if (domainInitialized == null && domain != null && !domain.equals(""))
      domainInitialized = "";
    client.setDomain(domain);
  }
  
  public void setFirewallData(byte[] firewallData) throws NetException
  {
    client.setFirewallData(firewallData);
  }
  
  public void setFirewallData(byte[] firewallData0, int start, int length) throws NetException
  {
    client.setFirewallData(firewallData0, start, length);
  }
  
  public void setFirewallHost(String firewallHost) throws NetException
  {
    client.setFirewallHost(firewallHost);
  }
  
  public void setFirewallPassword(String firewallPassword) throws NetException
  {
    client.setFirewallPassword(firewallPassword);
  }
  
  public void setFirewallPort(int firewallPort) throws NetException
  {
    client.setFirewallPort(firewallPort);
  }
  
  public void setFirewallType(int firewallType) throws NetException
  {
    client.setFirewallType(firewallType);
  }
  
  public void setFirewallUser(String firewallUser) throws NetException
  {
    client.setFirewallUser(firewallUser);
  }
  
  public void setLocalHost(String localHost) throws NetException
  {
    client.setLocalHost(localHost);
  }
  
  public void setServer(String server) throws NetException
  {
    client.setServer(server);
  }
  
  public void setTimeout(int timeout) throws NetException
  {
    client.setTimeout(timeout);
  }
  
  void writeObject(java.io.ObjectOutputStream out) throws IOException
  {}
  
  /**
   * The two transient fields below are skipped by default serialization and read back as null.
   */
  private CWhois client = null;
  private transient String domainInitialized = null;
  private transient WhoisEventListener whoisEventListener = null;
  
  /**
   * Codes 0 to 3 match the values the firewallType editor shows as fwNone, fwTunnel, fwSOCKS4 and
   * fwSOCKS5.
   */
  public static final int fwNone = 0;
  
  public static final int fwSOCKS4 = 2;
  
  public static final int fwSOCKS5 = 3;
  
  public static final int fwTunnel = 1;
}
