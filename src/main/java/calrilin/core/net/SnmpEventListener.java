/*
 * Callbacks for ten SNMP event kinds, one method per event class in this package; implementers
 * must supply every method, since none has a default body.
 */
package calrilin.core.net;

public interface SnmpEventListener extends java.util.EventListener {

	public void PDUTrace(SnmpPDUTraceEvent event);

	public void error(SnmpErrorEvent event);

	public void getBulkRequest(SnmpGetBulkRequestEvent event);

	public void getNextRequest(SnmpGetNextRequestEvent event);

	public void getRequest(SnmpGetRequestEvent event);

	public void getResponse(SnmpGetResponseEvent event);

	public void informRequest(SnmpInformRequestEvent event);

	public void readyToSend(SnmpReadyToSendEvent event);

	public void setRequest(SnmpSetRequestEvent event);

	public void trap(SnmpTrapEvent event);

}
