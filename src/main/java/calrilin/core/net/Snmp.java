/*
 * Wraps a CSNMP instance created in the constructor and forwards nearly every property read,
 * property write, send command and reset to it, so this class keeps almost no protocol state of
 * its own. The public int constants name the codes passed to those setters: action, object type,
 * version and trap type. Events flow the other way through the fire methods. Each one packs its
 * arguments into an event object whose source is this instance and hands it to the single
 * registered listener. Object ids, types and values are read and written by index alongside an
 * object count.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.Serializable;

public class Snmp implements Serializable {
    /**
     * Starts null and becomes an empty string on the first setAction call with a nonzero code;
     * nothing in this class resets it to null. Being transient, it is left out of default
     * serialization.
     */
    private transient String actionFlag = null;
    /**
     * Action codes for setAction; the names and the values 0 to 7 match the tags listed by
     * SnmpActionPropertyEditor.
     */
    public final static int snmpReset = 0;
    public final static int snmpSendGetRequest = 1;
    public final static int snmpSendGetNextRequest = 2;
    public final static int snmpSendSetRequest = 3;
    public final static int snmpSendGetResponse = 4;
    public final static int snmpSendTrap = 5;
    public final static int snmpSendGetBulkRequest = 6;
    public final static int snmpSendInformRequest = 7;
    /**
     * Object type codes for setObjType and getObjType.
     */
    public final static int otInteger = 2;
    public final static int otOctetString = 4;
    public final static int otNull = 5;
    public final static int otObjectId = 6;
    public final static int otIPAddress = 64;
    public final static int otCounter32 = 65;
    public final static int otGauge32 = 66;
    public final static int otTimeTicks = 67;
    public final static int otOpaque = 68;
    public final static int otNSAP = 69;
    public final static int otCounter64 = 70;
    public final static int otUnsignedInteger32 = 71;
    /**
     * Version codes for setSNMPVersion; the constructor selects snmpverV1 by passing 1.
     */
    public final static int snmpverDefault = 0;
    public final static int snmpverV1 = 1;
    public final static int snmpverV2c = 2;
    /**
     * Generic trap type codes for setTrapGenericType and getTrapGenericType.
     */
    public final static int tgtColdStart = 0;
    public final static int tgtWarmStart = 1;
    public final static int tgtLinkDown = 2;
    public final static int tgtLinkUp = 3;
    public final static int tgtAuthenticationFailure = 4;
    public final static int tgtEGPNeighborLoss = 5;
    public final static int tgtEnterpriseSpecific = 6;
    /**
     * Delegate behind every property and command; unlike the listener it is not transient, so
     * default serialization includes it.
     */
    private CSNMP snmp = null;
    /**
     * Single listener slot shared by all fire methods; while it is null, events are dropped. It is
     * transient, so a deserialized instance starts with no listener.
     */
    private transient SnmpEventListener eventListener = null;

    /**
     * Applies fixed defaults in order: community "public", 2048-byte input and output buffers,
     * local port 0, an empty remote host, remote port 0 and version 1, which is the value of
     * snmpverV1.
     */
    public Snmp() {
        try {
            snmp = new CSNMP(this, this);
            snmp.setCommunity("public");
            snmp.setInBufferSize(2048);
            snmp.setLocalPort(0);
            snmp.setOutBufferSize(2048);
            snmp.setRemoteHost("");
            snmp.setRemotePort(0);
            snmp.setSNMPVersion(1);
        } catch (NetException ex) {
        }
    }

    /**
     * The about argument is ignored, so construction is the same as with the no-argument
     * constructor.
     */
    public Snmp(String about) {
        this();
    }

    /**
     * Stores l in the one listener slot and replaces any earlier listener rather than adding to
     * it; TooManyListenersException is declared, but this body never throws it.
     */
    public synchronized void addSnmpEventListener(SnmpEventListener l) throws java.util.TooManyListenersException {
        eventListener = l;
    }

    /**
     * Builds an error event with this object as source and passes it to the listener; nothing
     * happens when no listener is registered.
     */
    public void fireError(int errorCode, String description) {
        if (eventListener != null) {
            SnmpErrorEvent oe = new SnmpErrorEvent(this);
            oe.errorCode = errorCode;
            oe.description = description;
            // Any Throwable from the listener is caught and discarded, so a failing handler cannot
            // propagate into the caller of this fire method; every fire method below follows the
            // same pattern.
            try {
                eventListener.error(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Besides the request id, community and sender, this event carries nonRepeaters and
     * maxRepetitions, the two bulk counts that the other request events lack.
     */
    public void fireGetBulkRequest(int requestId, String community, int nonRepeaters, int maxRepetitions, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpGetBulkRequestEvent oe = new SnmpGetBulkRequestEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.nonRepeaters = nonRepeaters;
            oe.maxRepetitions = maxRepetitions;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.getBulkRequest(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Same fields as fireGetRequest; only the event class and the listener method differ.
     */
    public void fireGetNextRequest(int requestId, String community, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpGetNextRequestEvent oe = new SnmpGetNextRequestEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.getNextRequest(oe);
            } catch (Throwable t) {
            }
        }
    }

    public void fireGetRequest(int requestId, String community, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpGetRequestEvent oe = new SnmpGetRequestEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.getRequest(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Adds errorStatus and errorIndex to the request id, community and sender fields.
     */
    public void fireGetResponse(int requestId, String community, int errorStatus, int errorIndex, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpGetResponseEvent oe = new SnmpGetResponseEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.errorStatus = errorStatus;
            oe.errorIndex = errorIndex;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.getResponse(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Carries the same fields as fireGetResponse but reaches the listener through informRequest.
     */
    public void fireInformRequest(int requestId, String community, int errorStatus, int errorIndex, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpInformRequestEvent oe = new SnmpInformRequestEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.errorStatus = errorStatus;
            oe.errorIndex = errorIndex;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.informRequest(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Hands over the PDU array reference itself, not a copy, so a listener that modifies it
     * changes the caller's bytes.
     */
    public void firePDUTrace(byte[] PDU, String sourceAddress) {
        if (eventListener != null) {
            SnmpPDUTraceEvent oe = new SnmpPDUTraceEvent(this);
            oe.PDU = PDU;
            oe.sourceAddress = sourceAddress;
            try {
                eventListener.PDUTrace(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * The event carries nothing but its source and only signals the listener through readyToSend.
     */
    public void fireReadyToSend() {
        if (eventListener != null) {
            SnmpReadyToSendEvent oe = new SnmpReadyToSendEvent(this);
            try {
                eventListener.readyToSend(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Same fields as fireGetRequest, delivered through setRequest.
     */
    public void fireSetRequest(int requestId, String community, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpSetRequestEvent oe = new SnmpSetRequestEvent(this);
            oe.requestId = requestId;
            oe.community = community;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.setRequest(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Carries no request id; instead it passes the trap's community, enterprise, agent address,
     * generic and specific type and time stamp, plus the sender's address and port.
     */
    public void fireTrap(String community, String enterprise, String agentAddress, int genericType, int specificType, int timeStamp, String sourceAddress, int sourcePort) {
        if (eventListener != null) {
            SnmpTrapEvent oe = new SnmpTrapEvent(this);
            oe.community = community;
            oe.enterprise = enterprise;
            oe.agentAddress = agentAddress;
            oe.genericType = genericType;
            oe.specificType = specificType;
            oe.timeStamp = timeStamp;
            oe.sourceAddress = sourceAddress;
            oe.sourcePort = sourcePort;
            try {
                eventListener.trap(oe);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Returns a fixed string, and setAbout does not change it.
     */
    public String getAbout() {
        return "calrilin.core.net-www.vendor.example";
    }

    /**
     * Reads the current action code from the delegate on each call; nothing is cached here, and
     * the same holds for every getter below.
     */
    public int getAction() {
        return snmp.getAction();
    }

    public String getCommunity() {
        return snmp.getCommunity();
    }

    public int getErrorIndex() {
        return snmp.getErrorIndex();
    }

    public int getErrorStatus() {
        return snmp.getErrorStatus();
    }

    public int getInBufferSize() {
        return snmp.getInBufferSize();
    }

    public String getLocalHost() {
        return snmp.getLocalHost();
    }

    public int getLocalPort() {
        return snmp.getLocalPort();
    }

    public int getMaxRepetitions() {
        return snmp.getMaxRepetitions();
    }

    public int getNonRepeaters() {
        return snmp.getNonRepeaters();
    }

    public int getObjCount() {
        return snmp.getObjCount();
    }

    /**
     * Index-based accessor; any NetException from the delegate propagates unchanged to the caller,
     * as it does for getObjType and getObjValue.
     */
    public String getObjId(int index) throws NetException {
        return snmp.getObjId(index);
    }

    public int getObjType(int index) throws NetException {
        return snmp.getObjType(index);
    }

    /**
     * Returns the array exactly as the delegate gives it; no copy is made here.
     */
    public byte[] getObjValue(int index) throws NetException {
        return snmp.getObjValue(index);
    }

    public int getOutBufferSize() {
        return snmp.getOutBufferSize();
    }

    public String getRemoteHost() {
        return snmp.getRemoteHost();
    }

    public int getRemotePort() {
        return snmp.getRemotePort();
    }

    public int getRequestId() {
        return snmp.getRequestId();
    }

    public int getSNMPVersion() {
        return snmp.getSNMPVersion();
    }

    public String getTrapAgentAddress() {
        return snmp.getTrapAgentAddress();
    }

    public String getTrapEnterprise() {
        return snmp.getTrapEnterprise();
    }

    public int getTrapGenericType() {
        return snmp.getTrapGenericType();
    }

    public int getTrapSpecificType() {
        return snmp.getTrapSpecificType();
    }

    public int getTrapTimeStamp() {
        return snmp.getTrapTimeStamp();
    }

    /**
     * Boolean properties use the is prefix here but map to the delegate's get-prefixed methods.
     */
    public boolean isAcceptData() {
        return snmp.getAcceptData();
    }

    public boolean isActive() {
        return snmp.getActive();
    }

    public boolean isShareLocalPort() {
        return snmp.getShareLocalPort();
    }

    /**
     * Has an empty body and restores nothing itself.
     */
    void readObject(java.io.ObjectInputStream s) throws ClassNotFoundException, IOException {
    }

    /**
     * Clears the slot whatever listener is passed, because only one listener can be held.
     */
    public synchronized void removeSnmpEventListener(SnmpEventListener l) {
        eventListener = null;
    }

    /**
     * This and each send method below forward to the matching do_ method of the delegate and let
     * its NetException propagate.
     */
    public void reset() throws NetException {
        snmp.do_Reset();
    }

    public void sendGetBulkRequest() throws NetException {
        snmp.do_SendGetBulkRequest();
    }

    public void sendGetNextRequest() throws NetException {
        snmp.do_SendGetNextRequest();
    }

    public void sendGetRequest() throws NetException {
        snmp.do_SendGetRequest();
    }

    public void sendGetResponse() throws NetException {
        snmp.do_SendGetResponse();
    }

    public void sendInformRequest() throws NetException {
        snmp.do_SendInformRequest();
    }

    public void sendSetRequest() throws NetException {
        snmp.do_SendSetRequest();
    }

    public void sendTrap() throws NetException {
        snmp.do_SendTrap();
    }

    /**
     * Ignores value, so getAbout keeps returning the same string.
     */
    public void setAbout(String value) {
    }

    public void setAcceptData(boolean value) throws NetException {
        snmp.setAcceptData(value);
    }

    /**
     * Records in actionFlag that a nonzero code was requested, then forwards the code. Code 0 is
     * snmpReset and leaves the flag as it is. For example, setAction(5) on a new instance sets the
     * flag to an empty string, and later calls keep it set.
     */
    public void setAction(int action) throws NetException {
        if ((actionFlag == null) && (action != 0))
            actionFlag = "";
        snmp.setAction(action);
    }

    public void setActive(boolean value) throws NetException {
        snmp.setActive(value);
    }

    public void setCommunity(String value) throws NetException {
        snmp.setCommunity(value);
    }

    public void setErrorIndex(int value) throws NetException {
        snmp.setErrorIndex(value);
    }

    public void setErrorStatus(int value) throws NetException {
        snmp.setErrorStatus(value);
    }

    public void setInBufferSize(int value) throws NetException {
        snmp.setInBufferSize(value);
    }

    public void setLocalHost(String value) throws NetException {
        snmp.setLocalHost(value);
    }

    public void setLocalPort(int value) throws NetException {
        snmp.setLocalPort(value);
    }

    public void setMaxRepetitions(int value) throws NetException {
        snmp.setMaxRepetitions(value);
    }

    public void setNonRepeaters(int value) throws NetException {
        snmp.setNonRepeaters(value);
    }

    public void setObjCount(int value) throws NetException {
        snmp.setObjCount(value);
    }

    public void setObjId(int index, String value) throws NetException {
        snmp.setObjId(index, value);
    }

    /**
     * Takes one of the ot codes.
     */
    public void setObjType(int index, int value) throws NetException {
        snmp.setObjType(index, value);
    }

    public void setObjValue(int index, byte[] data) throws NetException {
        snmp.setObjValue(index, data);
    }

    /**
     * Forwards a slice of data; the length comes before the start offset, and the delegate
     * receives them in that order.
     */
    public void setObjValue(int index, byte[] data, int dataLength, int dataStart) throws NetException {
        snmp.setObjValue(index, data, dataLength, dataStart);
    }

    public void setOutBufferSize(int value) throws NetException {
        snmp.setOutBufferSize(value);
    }

    public void setRemoteHost(String value) throws NetException {
        snmp.setRemoteHost(value);
    }

    public void setRemotePort(int value) throws NetException {
        snmp.setRemotePort(value);
    }

    public void setRequestId(int value) throws NetException {
        snmp.setRequestId(value);
    }

    /**
     * Takes one of the snmpver codes.
     */
    public void setSNMPVersion(int value) throws NetException {
        snmp.setSNMPVersion(value);
    }

    public void setShareLocalPort(boolean value) throws NetException {
        snmp.setShareLocalPort(value);
    }

    public void setTrapAgentAddress(String value) throws NetException {
        snmp.setTrapAgentAddress(value);
    }

    public void setTrapEnterprise(String value) throws NetException {
        snmp.setTrapEnterprise(value);
    }

    /**
     * Takes one of the tgt codes.
     */
    public void setTrapGenericType(int value) throws NetException {
        snmp.setTrapGenericType(value);
    }

    public void setTrapSpecificType(int value) throws NetException {
        snmp.setTrapSpecificType(value);
    }

    public void setTrapTimeStamp(int value) throws NetException {
        snmp.setTrapTimeStamp(value);
    }

    /**
     * Has an empty body and writes nothing itself.
     */
    void writeObject(java.io.ObjectOutputStream s) throws IOException {
    }
}
