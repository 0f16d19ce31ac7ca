/*
 * Base for blocking network components that wait on a shared monitor object, syncObj, with a
 * timeout given in seconds. While waiting they can optionally dispatch AWT events.
 * waitWhileProcessingEvents either dispatches one pending GUI event or waits at most 50 ms on
 * syncObj, and rethrows any exception stored in pendingException. notifyAllAndEventsProcessor
 * wakes threads waiting on syncObj and posts an empty event to the queue.
 */
package calrilin.core.net;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

class CBase {

	CBase(Object syncObj) {
		this.syncObj = syncObj;

		try {
			// If the system event queue cannot be obtained, the error is swallowed and event
			// processing stays off.
			setProcessAWTEvents(true);
		} catch (NetException e) {
			;
		}
	}
	
	boolean getProcessAWTEvents() {
		return eventQueue != null;
	}

	int getTimeout() {
		return timeout;
	}

	void notifyAllAndEventsProcessor() {
		if (eventQueue != null) {
			eventQueue.postEvent(CJDKIndependent.cJDKGuiIndependent
					.getEmptyEvent(this));
		}

		// notifyAll requires the caller to hold the syncObj monitor; otherwise it throws
		// IllegalMonitorStateException.
		syncObj.notifyAll();
	}

	void setProcessAWTEvents(boolean processAWTEvents) throws NetException {
		if (processAWTEvents && eventQueue == null) {
			try {
				eventQueue = Toolkit.getDefaultToolkit()
						.getSystemEventQueue();
			} catch (Throwable e) {
				;
			}

			if (eventQueue != null)
				return;
			throw new NetException(600);
		}

		if (!processAWTEvents)
			eventQueue = null;
	}

	void setTimeout(int timeout) {
		synchronized (syncObj) {
			this.timeout = timeout;
			syncObj.notifyAll();
		}
	}

	protected void waitWhileProcessingEvents(long startTS) throws NetException {
		if (pendingException != null) {
			throw pendingException;
		}

		// Example: with a timeout of 30 and startTS 1000 ms ago, 29000 ms remain. A timeout of 0
		// always fails at once with code 201.
		int timeRemaining = (int) (startTS + (timeout * 1000)
				- System.currentTimeMillis());
		if (timeRemaining <= 0) {
			throw new NetException(201);
		}

		// Events are pumped only at jdk level 1 or on the dispatch thread. The queue is peeked
		// first so that getNextEvent, which blocks on an empty queue, never waits here. After one
		// event is dispatched the method returns without waiting.
		if ((eventQueue != null)
				&& ((jdk == 1) || CJDKIndependent.cJDKGuiIndependent
						.isDispatchThread())) {
			AWTEvent awtEvent = null;

			try {
				if (eventQueue.peekEvent() != null) {
					awtEvent = eventQueue.getNextEvent();
				}
			} catch (InterruptedException e) {
				;
			}

			if (awtEvent != null) {
				CJDKIndependent.cJDKGuiIndependent.doDispatch(awtEvent);

				return;
			}
		}

		// Capping each wait at 50 ms means the timeout and pendingException are rechecked often.
		// wait also requires the caller to hold the syncObj monitor.
		if (timeRemaining > 50) {
			timeRemaining = 50;
		}

		try {
			syncObj.wait(timeRemaining);
		} catch (InterruptedException e) {
			;
		}

		if (pendingException != null) {
			throw pendingException;
		}
	}

	/**
	 * Same steps as waitWhileProcessingEvents, but takes the remaining milliseconds directly and
	 * checks pendingException before the timeout.
	 */
	protected void waitWhileProcessingEvents1(int timeRemaining)
			throws NetException {
		if (pendingException == null) {
			if (timeRemaining <= 0) {
				throw new NetException(201);
			}

			if ((eventQueue != null)
					&& ((jdk == 1) || CJDKIndependent.cJDKGuiIndependent
							.isDispatchThread())) {
				AWTEvent awtEvent = null;

				try {
					if (eventQueue.peekEvent() != null) {
						awtEvent = eventQueue.getNextEvent();
					}
				} catch (InterruptedException e) {
					;
				}

				if (awtEvent != null) {
					CJDKIndependent.cJDKGuiIndependent.doDispatch(awtEvent);

					return;
				}
			}

			if (timeRemaining > 50) {
				timeRemaining = 50;
			}

			try {
				syncObj.wait(timeRemaining);
			} catch (InterruptedException e) {
				;
			}

			if (pendingException != null) {
				throw pendingException;
			}
		} else {
			throw pendingException;
		}
	}

	protected static final byte BYTE0[] = new byte[0];
	protected static final String CRS = "\r";
	protected static final String LFS = "\n";
	protected static final String CRLFS = "\r\n";
	protected static final byte CRB[] = CRS.getBytes();
	protected static final byte LFB[] = LFS.getBytes();
	protected static final byte CRLFB[] = CRLFS.getBytes();
	static int jdk = CJDKIndependent.jdk;
	protected static final int REPORT_NOTHING = 1;
	protected static final int REPORT_DATA_SENT = 2;
	protected static final int REPORT_BYTES_SENT = 3;
	private EventQueue eventQueue;
	protected Object syncObj;
	protected NetException pendingException;
	protected int timeout = 0;
}
