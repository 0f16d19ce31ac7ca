/*
 * Exposes an SNPP client as a bean by wrapping one CSNPP instance, which is built with this Snpp
 * passed in. Property getters and setters other than About forward to that client. The connect,
 * disconnect, send and reset commands forward to its do_ methods. The client reports back through
 * fireError and firePITrail, which build an event and hand it to at most one registered listener.
 * The int constants are the codes used by the action and firewallType properties.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public class Snpp
    implements Serializable
{
    private transient String actionValue = null;

    /**
     * Action codes for setAction and getAction; SnppActionPropertyEditor maps the same values, 0
     * to 4, to these names, so the two lists must change together.
     */
    public static final int snppIdle = 0;
    public static final int snppConnect = 1;
    public static final int snppDisconnect = 2;
    public static final int snppSend = 3;
    public static final int snppReset = 4;

    /**
     * Firewall type codes for setFirewallType; SnppFirewallTypePropertyEditor maps values 0 to 3
     * to these names and must be kept in step with them.
     */
    public static final int fwNone = 0;
    public static final int fwTunnel = 1;
    public static final int fwSOCKS4 = 2;
    public static final int fwSOCKS5 = 3;

    /**
     * The single client that every forwarded accessor and command uses; only the no-argument
     * constructor assigns it.
     */
    private CSNPP client = null;
    /**
     * Transient, so a deserialized Snpp has no listener until one is added again.
     */
    private transient SnppEventListener eventListener = null;

    /**
     * Gives the client empty strings, an empty byte array, a zero port and timeout, and fwNone; a
     * NetException at any step is caught, which leaves the defaults after that step unset.
     */
    public Snpp()
    {
        try
        {
            client = new CSNPP(this, this);
            client.setCallerId("");
            client.setFirewallData(new byte[0]);
            client.setFirewallHost("");
            client.setFirewallPassword("");
            client.setFirewallPort(0);
            client.setFirewallType(fwNone);
            client.setFirewallUser("");
            client.setMessage("");
            client.setPagerId("");
            client.setServerName("");
            client.setTimeout(0);
        }
        catch (NetException ignored) { }
    }



    public Snpp(String name)
    {
        this();
    }

    /**
     * Holds only one listener: a second call replaces the first.
     */
    public synchronized void addSnppEventListener(SnppEventListener listener)
        throws TooManyListenersException
    {
        eventListener = listener;
    }

    /**
     * The four commands run on the client and pass any NetException it throws on to the caller.
     */
    public void connect()
        throws NetException
    {
        client.do_Connect();
    }

    public void disconnect()
        throws NetException
    {
        client.do_Disconnect();
    }

    /**
     * Does nothing when no listener is set; anything the listener throws is caught, so a failing
     * handler never reaches the code that reported the error.
     */
    public void fireError(int code, String description)
    {
        if (eventListener != null)
        {
            SnppErrorEvent event = new SnppErrorEvent(this);
            event.errorCode = code;
            event.description = description;
            try
            {
                eventListener.error(event);
            }
            catch (Throwable ignored) { }
        }
    }

    /**
     * Follows the same pattern as fireError, delivering a direction code and message through
     * PITrail.
     */
    public void firePITrail(int direction, String message)
    {
        if (eventListener != null)
        {
            SnppPITrailEvent event = new SnppPITrailEvent(this);
            event.direction = direction;
            event.message = message;
            try
            {
                eventListener.PITrail(event);
            }
            catch (Throwable ignored) { }
        }
    }

    public String getAbout()
    {
		return "calrilin.core.net-www.component-vendor.example";
    }

    public int getAction()
    {
        return client.getAction();
    }

    public String getCallerId()
    {
        return client.getCallerId();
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

 

    public String getLastReply()
    {
        return client.getLastReply();
    }

    public String getLocalHost()
    {
        return client.getLocalHost();
    }

    public String getMessage()
    {
        return client.getMessage();
    }

    public String getPagerId()
    {
        return client.getPagerId();
    }

    public String getServerName()
    {
        return client.getServerName();
    }

    public int getServerPort()
    {
        return client.getServerPort();
    }

    public int getTimeout()
    {
        return client.getTimeout();
    }

    /**
     * Reads the client's connected flag, which bean tools see as the read-only connected property.
     */
    public boolean isConnected()
    {
        return client.getConnected();
    }

    void readObject(ObjectInputStream in)
        throws ClassNotFoundException, IOException
    {
    }

    public synchronized void removeSnppEventListener(SnppEventListener listener)
    {
        eventListener = null;
    }

    public void reset()
        throws NetException
    {
        client.do_Reset();
    }

    public void send()
        throws NetException
    {
        client.do_Send();
    }

    public void setAbout(String about) {}

    public void setAction(int action)
        throws NetException
    {
        if (actionValue == null && action != 0)
            actionValue = "";
        client.setAction(action);
    }

    public void setCallerId(String callerId)
        throws NetException
    {
        client.setCallerId(callerId);
    }

    /**
     * There is no matching getter, so bean tools see command as a write-only property.
     */
    public void setCommand(String command)
        throws NetException
    {
        client.setCommand(command);
    }

    public void setFirewallData(byte data[])
        throws NetException
    {
        client.setFirewallData(data);
    }

    /**
     * Passes the array, offset and length to the client unchanged.
     */
    public void setFirewallData(byte data[], int offset, int length)
        throws NetException
    {
        client.setFirewallData(data, offset, length);
    }

    public void setFirewallHost(String host)
        throws NetException
    {
        client.setFirewallHost(host);
    }

    public void setFirewallPassword(String password)
        throws NetException
    {
        client.setFirewallPassword(password);
    }

    public void setFirewallPort(int port)
        throws NetException
    {
        client.setFirewallPort(port);
    }

    public void setFirewallType(int type)
        throws NetException
    {
        client.setFirewallType(type);
    }

    public void setFirewallUser(String user)
        throws NetException
    {
        client.setFirewallUser(user);
    }

  

    public void setLocalHost(String host)
        throws NetException
    {
        client.setLocalHost(host);
    }

    public void setMessage(String message)
        throws NetException
    {
        client.setMessage(message);
    }

    public void setPagerId(String pagerId)
        throws NetException
    {
        client.setPagerId(pagerId);
    }

    public void setServerName(String serverName)
        throws NetException
    {
        client.setServerName(serverName);
    }

    public void setServerPort(int port)
        throws NetException
    {
        client.setServerPort(port);
    }

    public void setTimeout(int timeout)
        throws NetException
    {
        client.setTimeout(timeout);
    }

    void writeObject(ObjectOutputStream out)
        throws IOException
    {
    }
}
