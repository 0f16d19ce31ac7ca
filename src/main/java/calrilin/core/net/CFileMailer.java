/*
 * SMTP sender whose body and attachments are kept as parts of a CMIME object: part 0 holds the
 * text and parts 1 onward hold local files. Setting the send action builds the MIME message into a
 * temporary file when attachments exist, passes it to the CSMTP superclass, and then deletes the
 * file. Setting the idle action interrupts. Events are forwarded to the owning Filemailer when one
 * is set.
 */
package calrilin.core.net;

import java.io.File;

import calrilin.core.CalrilinFileSystem;

class CFileMailer extends CSMTP {

	static final int filemailerIdle = 0;
	static final int filemailerSend = 1;
	private String messageDate = "";
	private Filemailer filemailer;
	private int action = filemailerIdle;
	private CMIME mime;

	CFileMailer(Filemailer filemailer, Object syncObj) {
		super(null, syncObj);
		this.filemailer = filemailer;

		mime = new CMIME(null, syncObj);

		try {
			setAttachmentCount(0);
		} catch (NetException e) {
			;
		}
	}

	void do_AddAttachment(String localFile) throws NetException {
		// The part count grows by one and the new last part is filled; for example, with 2
		// attachments the parts are 0..2 and the new file goes into part 3.
		int attachmentCount = getAttachmentCount();
		setAttachmentCount(attachmentCount + 1);
		setAttachments(attachmentCount + 1, localFile);
	}

	void do_Interrupt() throws NetException {
		setAction(filemailerIdle);
	}

	void do_Send() throws NetException {
		setAction(filemailerSend);
	}

	void fireEndTransfer() {
		if (filemailer != null) {
			filemailer.fireEndTransfer();
		}
	}

	void fireError(int code, String text) {
		if (filemailer != null) {
			filemailer.fireError(code, text);
		}
	}

	void firePITrail(int code, String text) {
		if (filemailer != null) {
			filemailer.firePITrail(code, text);
		}
	}

	void fireStartTransfer() {
		if (filemailer != null) {
			filemailer.fireStartTransfer();
		}
	}

	void fireTransfer(int bytesSoFar) {
		if (filemailer != null) {
			filemailer.fireTransfer(bytesSoFar);
		}
	}

	int getAction() {
		return action;
	}

	int getAttachmentCount() {
		return mime.getPartCount() - 1;
	}

	String getAttachments(int attachmentNumber) throws NetException {
		return new String(mime.getPartDecodedString(attachmentNumber));
	}

	String getMessageDate() {
		return messageDate;
	}

	String getMessageText() {
		try {
			return new String(mime.getPartDecodedString(0));
		} catch (NetException e) {
			return "";
		}
	}

	void setAction(int action) throws NetException {
		performAction(action);
	}

	/**
	 * Because part 0 is the body, n attachments need n+1 parts; a negative count clamps to just
	 * the body.
	 */
	void setAttachmentCount(int attachmentCount) throws NetException {
		mime
				.setPartCount(attachmentCount > -1 ? (attachmentCount + 1)
						: 1);
	}

	void setAttachments(int attachmentNumber, String localFile)
			throws NetException {
		mime.setPartDecodedFile(attachmentNumber, localFile);
		mime.setPartContentType(attachmentNumber, "file/attachment");
		mime.setPartEncoding(attachmentNumber, 2);
	}

	private void performAction(int action) throws NetException {
		if (action == filemailerIdle) {
			interrupt();
			return;
		}

		synchronized (syncObj) {
			// Only one non-idle action may run at a time; a second one fails with code 166. The
			// monitor also guards restart and the state change.
			if (this.action != filemailerIdle) {
				throw new NetException(166);
			}

			restart();
			this.action = action;
		}

		if (action != filemailerSend) {
			return;
		}

		File messageFile = CalrilinFileSystem.newFile("filemail.tmp");

		// find a temporary file name that is not yet taken
		for (int fileIndex = 1; messageFile.exists(); ++fileIndex) {
			if (fileIndex == 10000) {
				throw new NetException(285);
			}

			messageFile = CalrilinFileSystem.newFile("filemail" + fileIndex
					+ ".tmp");
		}

		try {
			try {
				// With attachments, the body becomes plain text in part 0 and the MIME object is
				// given the temp file name and run. Its headers become extra SMTP headers, and the
				// SMTP text is only a preamble with that file attached. Without attachments, the
				// body text is sent directly.
				if (getAttachmentCount() > 0) {
					mime.setPartEncoding(0, 1);
					mime.setPartContentType(0, "text/plain");
					mime.setMessage(messageFile.getName().getBytes());
					mime.setAction(3);
					setOtherHeaders(mime.getMessageHeaders());
					super.setMessageText("\r\nThis is a message encoded in MIME format.\r\n\r\n");
					this.setAttachedFile(messageFile.getName());
				} else {
					super.setMessageText(this.getMessageText());
				}

				// The superclass actions run in this order, 3 then 2. Failures are stored in
				// pendingException, keeping only the first, instead of being thrown.
				super.setAction(3);
				super.setAction(2);
			} catch (NetException e) {
				if (pendingException == null) {
					pendingException = e;
				}
			}
		} finally {
			// This block runs even on failure, so the mailer always returns to idle and the temp
			// file is removed. A delete refused with SecurityException becomes code 304 only when
			// no earlier error is pending.
			this.action = filemailerIdle;

			try {
				messageFile.delete();
			} catch (SecurityException e) {
				if (pendingException == null) {
					throw new NetException(304);
				}
			}
		}
	}

	void setMessageDate(String messageDate) {
		this.messageDate = messageDate == null ? "" : messageDate;
	}

	void setMessageText(String messageText) {
		try {
			// Null text stores an empty body, and MIME errors here are ignored.
			mime.setPartDecodedString(0, messageText != null ? messageText
					.getBytes() : BYTE0);
		} catch (NetException e) {
			;
		}
	}
}
