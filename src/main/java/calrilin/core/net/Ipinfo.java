package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * Bean facade that forwards to a CIPInfo delegate. It uses the same single-listener and
 * transient-field scheme as Ipdaemon.
 */
public class Ipinfo implements Serializable {
    private transient String status;
    private CIPInfo cipInfo;
    private transient IpinfoEventListener eventListener;

    /**
     * Applies the defaults in order. A NetException skips the remaining steps and is swallowed, so
     * construction always succeeds.
     */
    public Ipinfo() {
        // Create the component

        status = null;
        cipInfo = null;
        eventListener = null;

        try {
            cipInfo = new CIPInfo(this, this);
            cipInfo.setPendingRequests(0);
            cipInfo.setServiceName("");
            cipInfo.setServicePort(0);
            cipInfo.setServiceProtocol("");
        } catch (NetException e) {
        }
    }

    /**
     * The name argument is ignored.
     */
    public Ipinfo(String name) {
        this();
    }

    /**
     * A second call replaces the first listener. TooManyListenersException is never thrown here.
     */
    public synchronized void addIpinfoEventListener(IpinfoEventListener listener)
            throws TooManyListenersException {
        eventListener = listener;
    }

    public void fireError(int errorCode, String description) {
        // Notify the listener
        if (eventListener != null) {
            IpinfoErrorEvent event = new IpinfoErrorEvent(this);
            event.errorCode = errorCode;
            event.description = description;
            // Throwables from the handler are discarded, so the caller of fireError never sees
            // them.
            try {
                eventListener.error(event);
            } catch (Throwable ee) {
            }
        } // end if
    } // end method fireError

    /**
     * The errorCode argument is stored in the event's statusCode field.
     */
    public void fireRequestComplete(int requestId, int errorCode,
            String description) {
        // Notify the listener
        if (eventListener != null) {
            IpinfoRequestCompleteEvent event = new IpinfoRequestCompleteEvent(
                    this);
            event.requestId = requestId;
            event.statusCode = errorCode;
            event.description = description;
            try {
                eventListener.requestComplete(event);
            } catch (Throwable ee) {
            }
        } // end if
    } // end method fireRequestComplete

    public String getAbout() {
        return "calrilin.core.net-www.vendor.example";
    }

    public String getHostAddress() {
        // Delegate to internal proxy
        return this.cipInfo.getHostAddress();
    }

    public String getHostAliases() {
        // Delegate to internal proxy
        return this.cipInfo.getHostAliases();
    }

    public String getHostName() {
        // Delegate to internal proxy
        return this.cipInfo.getHostName();
    }

    public String getLocalHost() {
        // Delegate to internal proxy
        return this.cipInfo.getLocalHost();
    }

    public String getOtherAddresses() {
        // Delegate to internal proxy
        return this.cipInfo.getOtherAddresses();
    }

    public int getPendingRequests() {
        // Delegate to internal proxy
        return this.cipInfo.getPendingRequests();
    }

    public int getRequestId() {
        // Delegate to internal proxy
        return this.cipInfo.getRequestId();
    }

    public String getServiceAliases() {
        // Delegate to internal proxy
        return this.cipInfo.getServiceAliases();
    }

    public String getServiceName() {
        // Delegate to internal proxy
        return this.cipInfo.getServiceName();
    }

    public int getServicePort() {
        // Delegate to internal proxy
        return this.cipInfo.getServicePort();
    }

    public String getServiceProtocol() {
        // Delegate to internal proxy
        return this.cipInfo.getServiceProtocol();
    }

    void readObject(ObjectInputStream stream) throws ClassNotFoundException,
            IOException {
    }

    /**
     * Clears the listener regardless of the argument.
     */
    public synchronized void removeIpinfoEventListener(
            IpinfoEventListener listener) {
        eventListener = null;
    }

    /**
     * The result comes straight from the delegate. A NetException from the delegate reaches the
     * caller.
     */
    public String resolveAddress(String address) throws NetException {
        // Delegate to internal proxy
        return cipInfo.do_ResolveAddress(address);
    }

    public String resolveName(String domainName) throws NetException {
        // Delegate to internal proxy
        return cipInfo.do_ResolveName(domainName);
    }

    /**
     * Exists only to give the About property a setter. The argument is ignored.
     */
    public void setAbout(String strAbout) {
    }

    /**
     * Null or empty values leave status untouched but are still forwarded to the delegate.
     */
    public void setHostAddress(String hostAddress) throws NetException {
        // Record that a non-empty host address was set at least once
        if (this.status == null && hostAddress != null && !hostAddress.equals(""))
            this.status = "";
        // Delegate to internal proxy
        this.cipInfo.setHostAddress(hostAddress);
    }

    /**
     * Same rule as setHostAddress: only a non-null, non-empty name marks status, and every value
     * is forwarded.
     */
    public void setHostName(String hostName) throws NetException {
        // Record that a non-empty host name was set at least once
        if (this.status == null && hostName != null && !hostName.equals(""))
            this.status = "";

        // Delegate to internal proxy
        this.cipInfo.setHostName(hostName);
    }

    public void setPendingRequests(int pendingRequests) throws NetException {
        // Delegate to internal proxy
        this.cipInfo.setPendingRequests(pendingRequests);
    }

    public void setServiceName(String serviceName) throws NetException {
        // Delegate to internal proxy
        this.cipInfo.setServiceName(serviceName);
    }

    public void setServicePort(int servicePort) throws NetException {
        // Delegate to internal proxy
        this.cipInfo.setServicePort(servicePort);
    }

    public void setServiceProtocol(String serviceProtocol)
            throws NetException {
        // Delegate to internal proxy
        this.cipInfo.setServiceProtocol(serviceProtocol);
    }

    void writeObject(ObjectOutputStream stream) throws IOException {
    }

}
