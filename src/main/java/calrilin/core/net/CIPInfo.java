/*
 * Resolves host names and addresses in the background, with one worker thread per request, and
 * reports each outcome to an Ipinfo listener. setHostAddress and setHostName go through
 * startRequest, which claims a free slot in a fixed 1000-entry table under the shared syncObj and
 * starts a CResolverThread. The thread does the blocking lookup outside the lock, then takes
 * syncObj again to store results, free its slot and fire events. setPendingRequests cancels queued
 * requests, and getters read the shared fields under the same lock.
 */
package calrilin.core.net;

import java.io.IOException;
import java.net.InetAddress;

class CIPInfo {
		
	private static final int MAX_REQUESTS = 1000;
	private static final int RESOLVE_ADDRESS = 1;
	private static final int RESOLVE_NAME = 2;
    protected Object syncObj;
	private int currentRequestId=0;
	protected String hostName = "";
	protected String hostAddress = "";
	protected String otherAddresses = "";
	int pendingRequests =0;
	CResolverThread[] request = new CResolverThread[MAX_REQUESTS];
	private Ipinfo listener=null;
	
	class CResolverThread extends Thread {
		private int type;
		private String host;
		private int requestId;
        private final CIPInfo that;
		// cleared when the request is cancelled; the result is then discarded
		private boolean active=true;
		CResolverThread(String host, int type, int requestId) {
            that = CIPInfo.this;
			this.host=host;
			this.type=type;
			this.requestId=requestId;
		}
		void terminate(){
			active=false;
		}
		public void run() {
			NetException except=null;
			switch (type) {
				case RESOLVE_ADDRESS:
					String resolvedName="";
					try {
						// The lookup runs outside syncObj so a slow query does not block other
						// requests or getters; on failure hostName is set to the empty string.
						resolvedName = InetAddress.getByName(host).getHostName();
					} catch (IOException ex) {
						except = new NetException(ex);
					}
					synchronized (that.syncObj) {
						// A cancelled thread must not touch its slot, because setPendingRequests
						// already freed it and a newer request may now occupy the same index.
						if (active) {
							that.hostName = resolvedName;
							that.pendingRequests--;
							that.request[requestId] = null;
							// Failures fire fireError before fireRequestComplete; successes fire
							// only the completion, with code 0 and "OK".
							if (except != null) that.fireError(except);
							that.fireRequestComplete(requestId,except);
						}
					}
				break;
				case RESOLVE_NAME:
					String otherAddressList = "";
					String firstAddress = "";
					try {
						InetAddress[] addresses = InetAddress.getAllByName(host);
						int count = addresses.length;
						StringBuffer sb = new StringBuffer();
						// Index 0 goes to hostAddress, so for addresses a, b, c this builds "b c "
						// (with a trailing space) for otherAddresses.
						for (int i=1; i<count; i++) {
							sb.append(addresses[i].getHostAddress()).append(" ");
						}
						otherAddressList = sb.toString();
						firstAddress = count > 0 ? addresses[0].getHostAddress() : "";
					} catch(IOException ex) {
						except = new NetException(ex);
					}
					synchronized (that.syncObj) {
						if (active) {
							that.hostAddress = firstAddress;
							that.otherAddresses = otherAddressList;
							that.pendingRequests--;
							that.request[requestId] = null;
							if (except != null) that.fireError(except);
							that.fireRequestComplete(requestId,except);
						}
					}
				break;
			}
		}
	}

	CIPInfo(Ipinfo listener,Object syncObj) {
		this.listener = listener;
		this.syncObj = syncObj;
	}
	
	/**
	 * Returns whatever hostName holds when the request has only been started, without waiting for
	 * the worker thread.
	 */
	String do_ResolveAddress(String host) throws NetException {
		setHostAddress(host);
		return hostName;
	}
	
	String do_ResolveName(String hostname) throws NetException {
		setHostName(hostname);
		return hostAddress;
	}
	
	void fireError(NetException except) {
		if (listener!=null) {
			if (except!=null)	listener.fireError(except.getCode(),except.getMessage());
			else listener.fireError(0,"OK");
		}
	}
	
	void fireRequestComplete(int requestId, NetException except) {
		if (listener!=null) {
			if (except!=null) listener.fireRequestComplete(requestId,except.getCode(),except.getMessage());
			else listener.fireRequestComplete(requestId,0,"OK");
		}
	}
	
	String getHostAddress() {
		synchronized (syncObj) {
			return hostAddress;
		}
	}
	
	String getHostAliases() {
		return "";
	}
	
	String getHostName() {
		synchronized (syncObj) {
			return hostName;
		}
	}

	/**
	 * No lock is needed because no shared field is read; a lookup failure yields "".
	 */
	String getLocalHost() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException ex) {
			return "";
		}
	}
	
	String getOtherAddresses() {
		synchronized (syncObj) {
			return otherAddresses;
		}
	}
	
	int getPendingRequests() {
		int ret=0;
		synchronized (syncObj) {
			ret=pendingRequests;
		}
		return ret;
	}
	
	/**
	 * This is the slot index of the most recently started request.
	 */
	int getRequestId() {
		int ret=0;
		synchronized (syncObj) {
			ret=currentRequestId;
		}
		return ret;
	}
	
	String getServiceAliases() {
		return "";
	}
	
	String getServiceName() {
		return "";
	}
	
	int getServicePort() {
		return 0;
	}
	
	String getServiceProtocol() {
		return "";
	}
	
	private void startRequest(String host, int type) throws NetException{
		CResolverThread thread;
		synchronized (syncObj) {
			// Because the count is below MAX_REQUESTS at this point, the scan below always finds a
			// null slot and ends.
			if (pendingRequests == MAX_REQUESTS) throw new NetException(131);
			// find the next free slot, wrapping around
			int tmpRequestId = currentRequestId;
			// The scan starts at the last used id, so a freed slot is reused at once; from 999
			// when it is taken, it wraps to 0.
			while (request[tmpRequestId] != null) {				
				tmpRequestId++;
				if (tmpRequestId == MAX_REQUESTS)
				    tmpRequestId = 0;
			}
			currentRequestId = tmpRequestId;
			pendingRequests++;
			thread = new CResolverThread(host, type,currentRequestId);
			request[currentRequestId] = thread;
		}
		// The thread starts after the lock is released, since its completion block needs syncObj.
		thread.start();
	}

	void setHostAddress(String host) throws NetException {
		startRequest(host, RESOLVE_ADDRESS);
	}
	
	void setHostName(String hostname) throws NetException {
		startRequest(hostname, RESOLVE_NAME);
	}

	/**
	 * Scans from the slot after currentRequestId, wrapping around, and terminates occupied slots
	 * until the count drops to the target. For example, pending 3 with target 1 cancels the first
	 * two found. Cancelled threads still finish their lookup, but they fire no events.
	 */
	void setPendingRequests(int pendingRequests) {
		if (pendingRequests < 0) pendingRequests = 0;
		synchronized (syncObj) {
			int index = currentRequestId;
			while (this.pendingRequests > pendingRequests) {
				index++;
				if (index == MAX_REQUESTS) index = 0;
				if (request[index] != null) {
					request[index].terminate();
					request[index] = null;	
					this.pendingRequests--;
				}
			}
		}
    }
	
	/**
	 * The service setters always throw, and the service getters return empty values.
	 */
	void setServiceName(String serviceName) throws NetException {
		throw new NetException(999);
	}
	
	void setServicePort(int port) throws NetException {
		throw new NetException(999);
	}

	void setServiceProtocol(String protocol) throws NetException {
		throw new NetException(999);
	}	
	
}
