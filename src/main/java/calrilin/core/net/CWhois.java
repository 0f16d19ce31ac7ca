/*
 * Fetches a domain's registration text over the Whois protocol in two steps. If no server is set,
 * setDomain asks the default server for a referral line containing "whois server:" and stores the
 * host it names. It then queries that host and collects every reply line into domainInfo. The
 * state field, checked under the shared lock, rejects a new query or a server change while one is
 * running.
 */
package calrilin.core.net;

///////////////////////////////////////////////////////////////////////
//Whois - UI-Independent Component
//  Looks up the registration information of a domain, first asking the
//  default server for the authoritative Whois server.
///////////////////////////////////////////////////////////////////////
class CWhois extends CIPPMsg {

	//constants
	private final static int WHOIS_PORT = 43;
	private final static int STATE_IDLE = 0;
	private final static int STATE_QUERY = 1;

	//state vars
	private int state = STATE_IDLE;
	/**
	 * Once learned from a referral this stays set, so later queries skip that step; setServer("")
	 * forces a new lookup.
	 */
	private String server = "";
	private String domain = "";
	private String defaultServer = "whois.internic.net";
	private StringBuffer domainInfo = new StringBuffer();

	//events
	Whois sink;

	/**
	 * Errors from these setters are ignored.
	 */
	CWhois(Whois sink, Object sync) {
		super(null, sync);
		this.sink = sink;

		try {
			setRemotePort(WHOIS_PORT);
			setEOL(CBase.LFB);
			setTimeout(60000);
		}
		catch(NetException ignore) {
		}
	}

	void do_Query(String domain) throws NetException {
		setDomain(domain);
	}

	String getDefaultServer() {
		return defaultServer;
	}

	String getDomain() {
		return domain;
	}

	String getDomainInfo() {
		return domainInfo.toString();
	}

	String getServer() {
		return server;
	}

	void setDefaultServer(String defaultServer) throws NetException {
		synchronized(syncObj) {
			if(state != STATE_IDLE) {
				throw new NetException(531);
			}
			this.defaultServer = (defaultServer != null) ? defaultServer : "";
		}
	}

	void setDomain(String domainToQuery) throws NetException {
		int pos1, pos2;

		// Null does nothing and an empty string interrupts; only a non-empty name starts a query.
		if(domainToQuery == null) {
			return;
		}
		else if(domainToQuery.length() == 0) {
			interrupt();
		}
		else {
			// restart
			synchronized(syncObj) {
				if(state != STATE_IDLE) {
					throw new NetException(531);
				}
				this.restart();
				state = STATE_QUERY;
				this.domain = domainToQuery;
			}

			try {
				// find authoritative server
				if(server.length() == 0) {
					setRemoteHost(defaultServer);
					setConnected(true);

					setDataToSend(("domain " + domain).getBytes());
					setDataToSend(CBase.CRLFB);

					while(server.length() == 0) {
						waitForReply();
						// Example: for the reply "Whois Server:  whois.example.org", pos1 lands
						// past the colon and skips the spaces, and the host is read to the end of
						// the line. A label with nothing after it leaves server empty, so reading
						// continues.
						pos1 = lastReply.toLowerCase().indexOf("whois server:");
						if(pos1 != -1) {
							try {
								pos1 += "whois server:".length();
								// skip spaces and tabs
								while((lastReply.charAt(pos1) == ' ') ||
									(lastReply.charAt(pos1) == '\t')) {
									pos1++;
								}
							}
							catch(IndexOutOfBoundsException ignore) {
							}

							pos2 = 0;

							try {
								// ignore the rest of the line after a tab or a space
								pos2 = pos1;
								// At the end of the line charAt throws with pos2 already equal to
								// the length, so the substring runs to the end.
								while((lastReply.charAt(pos2) != ' ') &&
									(lastReply.charAt(pos2) != '\t')) {
									pos2++;
								}
							}
							catch(IndexOutOfBoundsException ignore) {
							}

							server = lastReply.substring(pos1, pos2);
						}
					}

					// force disconnect
					synchronized(syncObj) {
						setConnected(false, 0L);
					}
				}

				// perform Whois query
				do {
					// clear StringBuffer
					domainInfo.setLength(0);
					setRemoteHost(server);
					setConnected(true);
					setDataToSend(domain.getBytes());
					setDataToSend(CBase.CRLFB);

					// Each reply line is kept with CRLF added back. Code 32000 ends the loop
					// normally; any other code propagates.
					try {
						while(true) {
							waitForReply();
							domainInfo.append(lastReply).append("\r\n");
						}
					}
					catch(NetException ex) {
						if(ex.getCode() != 32000) {
							// another kind of error arrived
							throw ex;
						}
					}
				}
				while(false);
			}
			finally {
				// reset state variable
				synchronized(syncObj) {
					state = STATE_IDLE;
					// disconnect
					try {
						setConnected(false, 0L);
					}
					catch(NetException ignore) {
					}
				}

				// When no server was found, this error is thrown from finally and replaces any
				// exception already propagating.
				if(server.length() == 0) {
					throw new NetException(125);
				}
			}
		}
	}

	void setServer(String server) throws NetException {
		synchronized(syncObj) {
			if(state != STATE_IDLE) {
				throw new NetException(531);
			}
			this.server = (server != null) ? server : "";
		}
	}
}
