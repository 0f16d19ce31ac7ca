package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean wrapper that forwards every property and action to the CNetClock instance it owns.
 */
public class Netclock implements Serializable
{

   private transient String actionMarker  = null;  // set once a non-idle action is requested
   /**
    * Action codes passed to setAction. NetclockActionPropertyEditor shows them by these same
    * names.
    */
   public static final int netclockIdle = 0;
   public static final int netclockGetTime = 1;
   public static final int netclockGetAndSetTime = 2;

  private CNetClock netClock = null;
  private transient NetclockEventListener listener = null;

  // Default constructor.
  public Netclock ()
  {
    try {
      // The timeout is applied before the default server. A NetException from any of these calls
      // is swallowed, so construction itself never fails on it.
      netClock = new CNetClock (this, this);
      netClock.setTimeout(10);
      netClock.setTimeServer("128.118.25.3"); // The default server.
    }
    catch (NetException ex) {}
  }


   public Netclock (String host) {
    this ();
    try {
      if (netClock != null) netClock.setTimeServer(host);
    }
    catch (NetException ex) {}
   }


   /**
    * Holds a single listener, so a second call replaces the first instead of adding to it.
    */
   public synchronized void addNetclockEventListener (NetclockEventListener listener) throws TooManyListenersException
   {
     this.listener = listener;
   }

   // This method fires the error events.
   public void fireError (
   int errorCode,
   String description)
   {
      NetclockErrorEvent e;

      // Nothing is sent when no listener is registered.
      if (listener != null) {
        e = new NetclockErrorEvent (this);
        e.errorCode = errorCode;
        e.description = description;
        // Anything the listener throws is discarded, so fireError never passes a listener failure
        // on to its caller.
        try {
         listener.error (e);   // Send the event.
        }
        catch (Throwable t) {}
      }

   }

   public String getAbout ()
   {
     return "calrilin.core.net-www.vendor.example";
   }

   public int getAction ()
   {
     return netClock.getAction ();
   }

   // Gets a response from the server and adjusts the local time.
   public void getAndSetTime () throws NetException
   {
     netClock.do_GetAndSetTime ();
   }

   public String getLocalHost ()
   {
     return netClock.getLocalHost ();
   }

   public String getLocalTime ()
   {
     return netClock.getLocalTime ();
   }

   public String getServerTime ()
   {
     return netClock.getServerTime ();
   }

   // Gets a response from the server into the ServerTime and LocalTime properties.
   // No local time adjustments are done.
   public void getTime () throws NetException
   {
     netClock.do_GetTime ();
   }

   public int getTimePort ()
   {
     return netClock.getTimePort ();
   }

   public String getTimeServer ()
   {
     return netClock.getTimeServer ();
   }

   public int getTimeout ()
   {
     return netClock.getTimeout ();
   }

   // Intentionally reads nothing.
   void readObject (ObjectInputStream ois) throws  ClassNotFoundException, IOException
   {
   }

   // Needed for introspection to see the "About" property; attempts to set it are ignored.
   public void setAbout (String str) {
   }

   public void setAction (int newAction)  throws NetException
   {
     // The marker is set before delegating, so it stays set even if netClock.setAction throws.
     // Passing 0 never sets it.
     if (actionMarker == null && newAction != 0) actionMarker = "";
     netClock.setAction (newAction);
   }

   public void setLocalHost (String newLocalHost)  throws NetException
   {
     netClock.setLocalHost (newLocalHost);
   }

   public synchronized void removeNetclockEventListener (NetclockEventListener listener)
   {
     // Clears the single listener whatever argument is passed.
     this.listener = null;
   }

   public void setTimePort (int newTimePort)  throws NetException
   {
     netClock.setTimePort (newTimePort);
   }

   public void setTimeServer (
   String newTimeServer)  throws NetException
   {
       netClock.setTimeServer (newTimeServer);
   }

   public void setTimeout (
   int newTimeout)  throws NetException
   {
     netClock.setTimeout (newTimeout);
   }

   // Intentionally writes nothing.
   void writeObject (ObjectOutputStream oos) throws IOException
   {
   }

}
