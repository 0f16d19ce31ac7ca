/*
 * Builds an HTML form submission from name/value pairs and sends it through the inherited HTTP
 * machinery. The pairs live in two parallel vectors that the accessors address with 1-based
 * indexes. The chosen encoding decides how performAction turns them into a request: a URL-encoded
 * body, a multipart body built by a private CMIME, or a query string added to the URL. The action
 * field, guarded by the shared sync object, lets only one submit or reset run at a time. Events
 * from the parent are relayed to the sink when one is set.
 */
package calrilin.core.net;

import java.net.URLEncoder;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////
//WebForm - UI-Independent Component 
//Description: Automatically creates HTML forms and submits them to a 
//server using either the GET or the POST method.
//You can use the AddFormVar method to add HTML form variables to the 
//HTML form, set the URL parameter to indicate the form action and then
//call the Submit method to submit the form to the HTTP server. The 
//transferred form may use any of the three encoding methods supported
//by HTML forms: x-www-form-urlencoded, form-data or query string.
///////////////////////////////////////////////////////////////////////
class CWebForm extends CHTTP {

	//constants
	final static int webformIdle = 0;
	final static int webformSubmit = 1;
	final static int webformReset = 2;
	/**
	 * Encoding choices read by performAction; setEncoding also sets the matching content type.
	 */
	final static int enc_URLEncoding = 0;
	final static int enc_MultiPartFormData = 1;
	final static int enc_QueryString = 2;

	/**
	 * Stays idle except while performAction runs a submit or reset, so a second request started
	 * meanwhile fails with NetException code 166.
	 */
	private int action = webformIdle;
	private int encoding = enc_URLEncoding;
	private CMIME mime;
	/**
	 * Parallel to formVarValues: entry i of each forms one pair.
	 */
	private Vector formVarNames = new Vector();
	private Vector formVarValues = new Vector();

	Webform sink;

	/**
	 * The helper CMIME gets null as its first argument and the same sync object, so both share one
	 * lock.
	 */
	CWebForm(Webform sink, Object sync) {
		super(null, sync);
		this.sink = sink;
		mime = new CMIME(null, sync);
	}

	/**
	 * Appends without a duplicate check, so a repeated name is sent twice, in the order added.
	 */
	void do_AddFormVar(String var, String value) throws NetException {
		formVarNames.addElement(var);
		formVarValues.addElement(value);
	}

	void do_Interrupt() throws NetException {
		setAction(webformIdle);
	}

	void do_Reset() throws NetException {
		setAction(webformReset);
	}

	void do_Submit() throws NetException {
		setAction(webformSubmit);
	}

	void do_SubmitTo(String url) throws NetException {
		setURL(url);
		setAction(webformSubmit);
	}

	/**
	 * Each fire method passes the parent's event to the sink unchanged and does nothing when the
	 * sink is null.
	 */
	public void fireConnected(int code, String desc) {
		if(sink != null) {
			sink.fireConnected(code, desc);
		}
	}

	public void fireDisconnected(int code, String desc) {
		if(sink != null) {
			sink.fireDisconnected(code, desc);
		}
	}

	public void fireEndTransfer() {
		if(sink != null) {
			sink.fireEndTransfer();
		}
	}

	public void fireError(int code, String desc) {
		if(sink != null) {
			sink.fireError(code, desc);
		}
	}

	public void fireHeader(String name, String value) {
		if(sink != null) {
			sink.fireHeader(name, value);
		}
	}

	public void fireSetCookie(String name, String value, String domain,
	String path, String expires, boolean secure) {
		if(sink != null) {
			sink.fireSetCookie(name, value, domain, path, expires, secure);
		}
	}

	public void fireStartTransfer() {
		if(sink != null) {
			sink.fireStartTransfer();
		}
	}

	public void fireTransfer(int count, byte[] data) {
		if(sink != null) {
			sink.fireTransfer(count, data);
		}
	}

	int getAction() {
		return action;
	}

	int getEncoding() {
		return encoding;
	}

	int getFormVarCount() {
		return formVarNames.size();
	}

	/**
	 * Index is 1-based: index 1 reads element 0, and 0 or anything above the count makes Vector
	 * throw ArrayIndexOutOfBoundsException.
	 */
	String getFormVarNames(int index) {
		return (String) formVarNames.elementAt(index-1);
	}

	String getFormVarValues(int index) {
		return (String) formVarValues.elementAt(index-1);
	}

	void setAction(int action) throws NetException {
		performAction(action);
	}

	/**
	 * Query-string encoding clears the content type because the data goes in the URL. Values other
	 * than the three constants are stored but leave the content type as it was. At submit time the
	 * multipart type set here is replaced by one that carries the boundary.
	 */
	void setEncoding(int method) throws NetException {
		this.encoding = method;

		switch(method) {
		case enc_URLEncoding:
			setContentType("application/x-www-form-urlencoded");
			break;

		case enc_MultiPartFormData:
			setContentType("multipart/form-data");
			break;

		case enc_QueryString:
			setContentType("");
			break;
		}
	}

	/**
	 * Vector.setSize truncates, or pads with null entries that the index setters must fill; reset
	 * passes 0 to clear both lists.
	 */
	void setFormVarCount(int count) throws NetException {
		formVarNames.setSize(count);
		formVarValues.setSize(count);
	}

	void setFormVarNames(int index, String name) throws NetException {
		formVarNames.setElementAt(name, index-1);
	}

	void setFormVarValues(int index, String value)
	throws NetException {
		formVarValues.setElementAt(value, index-1);
	}

	/**
	 * Idle interrupts without taking the lock. Otherwise the idle check, restart and action
	 * assignment run together under syncObj, so two threads can't both start a request.
	 */
	private void performAction(int Action) throws NetException {
		int counter;
		StringBuffer databuf;

		if(Action == webformIdle) {
			interrupt();
		}
		else {
			synchronized(syncObj) {
				if(action != webformIdle) {
					throw new NetException(166);
				}

				this.restart();
				this.action = Action;
			}

			// The finally block returns to idle even if parent action 4 throws, so later submits
			// aren't locked out.
			if(Action == webformReset) {
				try {
					setFormVarCount(0);
					super.setAction(4);
				}
				finally {
					synchronized(syncObj) {
						action = webformIdle;
					}
				}
			}
			else { //formsubmit
				try {
					switch(encoding) {
					case enc_URLEncoding://x-www-form-urlencoded
						//first build post data
						databuf = new StringBuffer();
						// Example: the pairs ("a b", "x&y") and ("n", "1") give a+b=x%26y&n=1,
						// with '&' between pairs but not after the last.
						for(counter=0; counter<formVarNames.size(); counter++) {
							databuf.append(URLEncoder.encode(
							getFormVarNames(counter+1)));
							databuf.append('=');
							databuf.append(URLEncoder.encode(
							getFormVarValues(counter+1)));
							if(counter != formVarNames.size()-1) {
								databuf.append('&');
							}
						}

						setPostData(databuf.toString().getBytes());
						super.setAction(2);
						break;

					case enc_MultiPartFormData://form-data
						mime.setAction(5);
						mime.setPartCount(getFormVarCount());
						// MIME parts are 0-based while the form accessors are 1-based, hence
						// counter against counter+1.
						for(counter=0; counter<formVarNames.size(); counter++) {
							mime.setPartDecodedString(counter,
							getFormVarValues(counter+1).getBytes());
							mime.setPartEncoding(counter, 0);
							mime.setPartHeaders(counter, 
							"Content-Disposition: form-data; name=\"" + 
							getFormVarNames(counter+1) + "\"" + "\r\n");
						}
						// Zero or one variable still yields a two-part message: with one variable
						// the part count goes from 1 to 2.
						if(mime.getPartCount() < 2) {
							mime.setPartCount(2);
						}

						mime.setAction(4);
						// The boundary is read only after mime action 4 has run, and it is placed
						// in the content type so the receiver can split the body.
						setContentType("multipart/form-data; boundary=\"" + 
						mime.getBoundary() + "\"");
						setPostData(mime.getMessage());
						super.setAction(2);
						break;

					case enc_QueryString: //query string
						//first build the URL with the query string
						String baseURL = getURL();
						databuf = new StringBuffer(baseURL);
						databuf.append('?');
						for(counter=0; counter<getFormVarCount();
							counter++) {
							databuf.append(URLEncoder.encode(
							getFormVarNames(counter+1)));
							databuf.append('=');
							databuf.append(URLEncoder.encode(
							getFormVarValues(counter+1)));
							if(counter != formVarNames.size()-1) {
								databuf.append('&');
							}
						}
						// The built URL is used only for parent action 1. The finally block
						// restores the base URL so repeated submits don't stack query strings.
						setURL(databuf.toString());
						try {
							super.setAction(1);
						}
						finally {
							setURL(baseURL);
						}
						break;
					}
				}
				catch(NetException ex) {
					// Only the first error is kept; one already in pendingException takes
					// precedence.
					if(pendingException == null) {
						pendingException = ex;
					}
				}
				finally {
					// The action returns to idle before the rethrow, so a failed submit can be
					// retried.
					synchronized(syncObj) {
						action = webformIdle;

						if(pendingException != null) {
							throw pendingException;
						}
					}
				}
			}
		}
	}
}
