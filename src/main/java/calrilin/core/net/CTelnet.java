/*
 * Turns raw bytes from the connection into telnet events with a byte-by-byte state machine whose
 * state survives between reads. Plain data is delivered to the listener in runs, and a doubled IAC
 * becomes one 0xFF data byte. IAC followed by DO, DONT, WILL or WONT waits for the option byte,
 * other IAC commands go to fireCommand, and IAC SB ... IAC SE is gathered in the pending buffer
 * and reported as one sub-option. Outgoing options, commands and sub-options are framed with IAC
 * and queued through restart and setDataToSend.
 */
package calrilin.core.net;

class CTelnet extends CIPPMsg {

	private static final byte IAC = (byte) 0xff;
	private static final byte DO = (byte) 0xfd;
	private static final byte DONT = (byte) 0xfe;
	private static final byte WILL = (byte) 0xfb;
	private static final byte WONT = (byte) 0xfc;
	private static final byte SB = (byte) 0xfa;
	private static final byte SE = (byte) 0xf0;
	
	private static final int STATE_DATA = 1;
	private static final int STATE_IAC = 2;
	private static final int STATE_SUB = 3;
	private static final int STATE_SUB_IAC = 4;
	private static final int STATE_DO = 5;
	private static final int STATE_DONT = 6;
	private static final int STATE_WILL = 7;
	private static final int STATE_WONT = 8;
	
	private static final int TELNET_PORT = 23;
	
	private int state = STATE_DATA;
	private boolean transparent = false;
	private Telnet listener = null;
	/**
	 * start is the index in data where the current uncopied run begins, and count is its length;
	 * collectPending copies exactly that run.
	 */
	private int start, count;
	/**
	 * pending accumulates data or sub-option bytes across copies; data is the buffer currently
	 * being parsed.
	 */
	private byte[] pending, data;
	
	CTelnet(Telnet listener, Object syncObj) {
		super(null, syncObj);
		this.listener = listener;
		try {
			setRemotePort(TELNET_PORT);
			setMaxLineLength(1);
		} catch (NetException ex) {}
	}

	void do_Connect(String hostname) throws NetException {
		setRemoteHost(hostname);
		// The host is stored before setConnected(true), so it is in place when connecting starts.
		setConnected(true);
	}
	
	void fireCommand(int command) {
		if (listener != null) {
			listener.fireCommand(command);
		}
	}
	
	void fireConnected(NetException exception) {
		if (listener != null) {
			if (exception != null) {
				listener.fireConnected(exception.getCode(), exception.getMessage());
			} else {
				listener.fireConnected(0, "OK");
			}
		}
	}	
	
	void fireDataIn(byte[] data) {
		if (listener != null) {
			listener.fireDataIn(data);
		}
	}

	void fireDataIn(byte[] data, boolean lineModeFlag) {
		// Positions start fresh for each buffer, but state and an unfinished sub-option carry over,
		// so a sequence split across two reads is finished in the next call.
		count = start = 0;
		if (state != STATE_SUB && state != STATE_SUB_IAC) {
			pending = null;
		}
		this.data = data;
		for (int i = 0; i < data.length; i++) {
			// Once transparent is on, everything from the current run onward is handed over
			// unparsed; if it is set before a buffer arrives, that is the whole buffer.
			if (transparent) {
				byte[] realData = new byte[data.length - start];
				System.arraycopy(data, start, realData, 0, realData.length);
				fireDataIn(realData);
				return;
			}
			byte b = data[i];
			switch (state) {
			case STATE_DATA:
				// An IAC does not end the data run yet: count keeps the bytes before it, and the
				// next byte decides whether they are flushed as data or extended with a literal
				// 0xFF.
				if (b == IAC) {
					state = STATE_IAC;
				} else {
					count++;
				}
				break;
			case STATE_IAC:
				if (b == IAC) {
					collectPending(1);
					pending[pending.length-1] = IAC; // IAC IAC -> a single IAC data byte
					state = STATE_DATA;
					start = i+1;
					count = 0;
					break;
				}
				// Any other byte after IAC ends the data run, so the bytes gathered so far are
				// delivered before the command is reported.
				flushPending();
				if (b == DO) {
					state = STATE_DO;
					break;
				} else if (b == DONT) {
					state = STATE_DONT;
					break;
				} else if (b == WILL) {
					state = STATE_WILL;
					break;
				} else if (b == WONT) {
					state = STATE_WONT;
					break;
				} else if (b == SB) {
					state = STATE_SUB;
					start = i+1;
					count = 0;
					break;
				}
				// b is a signed byte, so commands of 0x80 and above reach the listener as negative
				// ints; e.g. 0xF1 arrives as -15. The option bytes passed to fireDoDo, fireDont,
				// fireWill and fireWont behave the same way.
				fireCommand(b);
				start = i+1;
				count = 0;
				state = STATE_DATA;
				break;
			case STATE_SUB:
				if (b == IAC) {
					state = STATE_SUB_IAC;
				} else {
					count++;
				}
				break;
			case STATE_SUB_IAC:
				if (b == IAC) {
					collectPending(1);
					pending[pending.length-1] = IAC; // IAC IAC ... -> IAC ... inside a sub-option (within IAC SB .... IAC SE)
					state = STATE_SUB;
					start = i+1;
					count = 0;
					break;
				} else if (b == SE) {
					// Worked case: IAC SB 5 6 IAC SE sets start after SB and counts 2, and here
					// [5, 6] is copied into pending for one fireSubOption call. An empty IAC SB
					// IAC SE leaves pending null and reports nothing.
					collectPending(0);
					if (pending != null) {
						fireSubOption(pending);
						pending = null;
					}
					start = i+1;
					count = 0;
					state = STATE_DATA;
					break;
				}
				// Any byte other than IAC or SE after IAC inside a sub-option is reported as error
				// 4001, and the rest of this buffer is dropped.
				fireError(new NetException(4001));
				return;
			case STATE_DO:
				fireDoDo(b);
				start = i+1;
				count = 0;
				state = STATE_DATA;
				break;
			case STATE_DONT:
				fireDont(b);
				start = i+1;
				count = 0;
				state = STATE_DATA;
				break;
			case STATE_WILL:
				fireWill(b);
				start = i+1;
				count = 0;
				state = STATE_DATA;
				break;
			case STATE_WONT:
				fireWont(b);
				start = i+1;
				count = 0;
				state = STATE_DATA;
				break;
			}
		}
		// Trailing data goes out now; an unfinished command waits in state, and unfinished
		// sub-option bytes wait in the pending buffer, for the next buffer.
		if (state == STATE_SUB || state == STATE_SUB_IAC) {
			collectPending(0);
		} else {
			flushPending(); // data
		}
	}

	void fireDisconnected(NetException exception) {
		if (listener != null) {
			if (exception != null) {
				listener.fireDisconnected(exception.getCode(), exception.getMessage());
			} else {
				listener.fireDisconnected(0, "OK");
			}
		}
	}
	
	void fireDoDo(int command) {
		if (listener != null) {
			listener.fireDoDo(command);
		}
	}
	
	void fireDont(int command) {
		if (listener != null) {
			listener.fireDont(command);
		}
	}
	
	void fireError(NetException exception) {
		if (listener != null) {
			if (exception != null) {
				listener.fireError(exception.getCode(), exception.getMessage());
			} else {
				listener.fireError(0, "OK");
			}
		}
	}
	
	private void flushPending() {
		// The current run is appended to pending first, so earlier literal IAC bytes and the run
		// come out in order as a single delivery.
		collectPending(0);
		if (pending != null) {
			fireDataIn(pending);
			pending = null;
		}
	}	
	
	void fireReadyToSend() {
		// The base class handles readiness before the listener hears of it.
		super.fireReadyToSend();
		if (listener != null) {
			listener.fireReadyToSend();
		}
	}
	
	void fireSubOption(byte[] data) {
		if (listener != null) {
			listener.fireSubOption(data);
		}
	}

	void fireWill(int command) {
		if (listener != null) {
			listener.fireWill(command);
		}
	}
	
	void fireWont(int command) {
		if (listener != null) {
			listener.fireWont(command);
		}
	}
	
	boolean getTransparent() {
		return transparent;
	}
	
	private void collectPending(int additionalSpace) {
		// Builds a new array holding pending, then data[start, start+count), then additionalSpace
		// zeroed slots for the caller to fill; e.g. 2 pending bytes, count 3 and additionalSpace 1
		// give 6 bytes. It stays null when nothing is pending and nothing is to be added.
		byte[] newPending = null;
		if (pending != null) {
			newPending = new byte[pending.length + count + additionalSpace];
			System.arraycopy(pending, 0, newPending, 0, pending.length);
			System.arraycopy(data, start, newPending, pending.length, count);
		} else if (count + additionalSpace > 0) {
			newPending = new byte[count + additionalSpace];
			System.arraycopy(data, start, newPending, 0, count);
		}
		pending = newPending;
	}	
	
	void sendOption(byte command, byte option) throws NetException {
		restart();
		setDataToSend(new byte[] {IAC, command, option});
	}	
	
	void setCommand(int command) throws NetException {
		restart();
		// The cast keeps only the low 8 bits of command.
		setDataToSend(new byte[] {IAC, (byte) command});
	}
	
	void setDoOption(int option) throws NetException {
		sendOption(DO, (byte) option);
	}	
	
	void setDoSubOption(byte[] data) throws NetException {
		setDoSubOption(data, 0, data.length);
	}
	
	void setDoSubOption(byte[] data, int startIndex, int count) throws NetException {
		// The payload goes as given between IAC SB and IAC SE, in three successive setDataToSend
		// calls after one restart.
		restart();
		byte[] temp = new byte[] {IAC, SB};
		setDataToSend(temp);
		setDataToSend(data, startIndex, count);
		temp = new byte[] {IAC, SE};
		setDataToSend(temp);			
	}
	
	void setDontOption(int option) throws NetException {
		sendOption(DONT, (byte) option);
	}

	void setTransparent(boolean transparentFlag) {
		transparent = transparentFlag;
	}

	void setUrgentData(byte[] data) {
		// urgent data is ignored
	}	
	
	void setUrgentData(byte[] data, int startIndex, int count) throws NetException {
		// urgent data is ignored
	}

	void setWillOption(int option) throws NetException {
		sendOption(WILL, (byte) option);
	}
	
	void setWontOption(int option) throws NetException {
		sendOption(WONT, (byte) option);
	}

}
