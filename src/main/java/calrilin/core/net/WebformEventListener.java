package calrilin.core.net;

import java.util.EventListener;

/**
 * The WebformEventListener receives events from the Webform component.
 */
public interface WebformEventListener extends EventListener
{
   /**
    * Fired as the transfer of data from the server just begins.
    */
   void startTransfer( WebformStartTransferEvent event );

   /**
    * Fired as each block of data from the server is ready to be stored.
    */
   void transfer( WebformTransferEvent event );
   
   /**
    * Fired when the transfer of the document from the server is complete.
    */
   void endTransfer( WebformEndTransferEvent event );
   
   /**
    * Fired when an HTTP response header is encountered.
    */
   void header( WebformHeaderEvent event );
   
   /**
    * Fired for each cookie received in a server response
    */
   void setCookie( WebformSetCookieEvent event );
   
   /**
    * Fired once the component has successfully established a connection with the server. 
    */
   void connected( WebformConnectedEvent event );
   
   /**
    * Fired after disconnection from the server.
    */
   void disconnected( WebformDisconnectedEvent event );
   
   /**
    * Fired when the component encounters an exception during the communications process with the server.
    */
   void error( WebformErrorEvent event );
}
