package calrilin.core.net;

import calrilin.core.CalrilinFileSystem;

/////////////////////////////////////////////////////////////////////////
//Webupload - UI-Independent Component 
//Description: The Webupload component allows you to upload files and form
//variables to an HTTP server.
//Webupload implements client-side upload of HTML forms in 
//"multipart/form-data" encoding as required by Web browsers. If an 
//HTTP server receives a form variable upload in "multipart/form-data"
//encoding then it is likely that the upload was sent by a typical 
//Web browser, so the server should expect it contains form variables
//and files and be able to handle them appropriately.
////////////////////////////////////////////////////////////////////////
class CWebUpload extends CHTTP {

	// constants
	private static final int actionIdle = 0;
	private static final int actionUpload = 1;
	private static final int actionReset = 2;

	// vars
	private int action = actionIdle;
	/**
	 * formVarNames/formVarValues and fileVarNames/fileNames are parallel pairs of equal length,
	 * replaced as a whole by the set*Count methods.
	 */
	private String[] formVarNames = new String[0];
	private String[] formVarValues = new String[0];
	private String[] fileVarNames = new String[0];
	private String[] fileNames = new String[0];
	private int spare1;
	private int spare2;
	protected CMIME mime;

	// events
	private Webupload sink;

	CWebUpload(Webupload sink, Object sync) {
		super(null, sync);
		this.sink = sink;
		mime = new CMIME(null, sync);
	}

	/**
	 * Takes a 0-based index; callers convert from the 1-based public index first.
	 */
	private void checkFileIndex(int index) throws NetException {
		if((index < 0) || (index >= fileVarNames.length)) {
			throw new NetException(158);
		}
	}

	private void checkFormIndex(int index) throws NetException {
		if((index < 0) || (index >= formVarNames.length)) {
			throw new NetException(159);
		}
	}

	/**
	 * Appends by growing the count by one and then filling the new last slot. With 2 files, the
	 * new one goes to slot 3.
	 */
	void do_AddFileVar(String var, String fileName) throws NetException {
		int index = getFileCount()+1;

		setFileCount(index);
		setFileVarNames(index, var);
		setFileNames(index, fileName);
	}

	void do_AddFormVar(String var, String value) throws NetException {
		int index = getFormVarCount()+1;

		setFormVarCount(index);
		setFormVarNames(index, var);
		setFormVarValues(index, value);
	}

	void do_Interrupt() throws NetException {
		setAction(actionIdle);
	}

	void do_Reset() throws NetException {
		setAction(actionReset);
	}

	void do_Upload() throws NetException {
		setAction(actionUpload);
	}

	void do_UploadTo(String url) throws NetException {
		setURL(url);
		setAction(actionUpload);
	}

	/**
	 * Without an exception the sink gets code 0 and "OK".
	 */
	void fireConnected(NetException ex) {
		super.fireConnected(ex);

		if(sink != null) {
			if(ex != null) {
				sink.fireConnected(ex.getCode(), ex.getMessage());
			}
			else {
				sink.fireConnected(0, "OK");
			}
		}
	}

	void fireDisconnected(NetException ex) {
		super.fireDisconnected(ex);

		if(sink != null) {
			if(ex != null) {
				sink.fireDisconnected(ex.getCode(), ex.getMessage());
			}
			else {
				sink.fireDisconnected(0, "OK");
			}
		}
	}

	/**
	 * These overrides are empty, so these events never reach the sink.
	 */
	void fireEndTransfer() {
	}

	void fireEndTransfer(int direction) {
	}

	void fireError(int code, String desc) {
	}

	void fireHeader(String name, String value) {
	}

	void fireSetCookie(String name, String value, String domain,
	String path, String expires, boolean secure) {
	}

	void fireStartTransfer() {
	}

	void fireStartTransfer(int direction) {
	}

	void fireTransfer(int direction, int count, byte[] data) {
	}

	void fireTransfer(int count, byte[] data) {
	}

	void fireUploadProgress(int percentCompleted) {
	}

	int getAction() {
		return action;
	}

	int getFileCount() {
		return fileVarNames.length;
	}

	String getFileNames(int index) throws NetException {
		index--; //convert back to 0-based array index

		checkFileIndex(index);
		return fileNames[index];
	}

	String getFileVarNames(int index) throws NetException {
		index--; //convert back to 0-based array index

		checkFileIndex(index);
		return fileVarNames[index];
	}

	int getFormVarCount() {
		return formVarNames.length;
	}

	String getFormVarNames(int index) throws NetException {
		index--; //convert back to 0-based array index

		checkFormIndex(index);
		return formVarNames[index];
	}

	String getFormVarValues(int index) throws NetException {
		index--; //convert back to 0-based array index

		checkFormIndex(index);
		return formVarValues[index];
	}

	void setAction(int action) throws NetException {
		performAction(action);
	}

	/**
	 * A negative count is treated as 0. Entries up to the new length are kept and new slots start
	 * as null.
	 */
	void setFileCount(int count) {
		int index, newLength;
		String oldVarNames[], oldFileNames[];

		newLength = (count >= 0) ? count : 0;

		//thread safety - use copy of variables
		oldVarNames = fileVarNames;
		oldFileNames = fileNames;

		synchronized(syncObj) {
			//allocate new arrays
			fileVarNames = new String[newLength];
			fileNames = new String[newLength];

			//copy old contents to new arrays
			index = (newLength > oldVarNames.length) ? oldVarNames.length : newLength;
			while(index-- > 0) {
				fileVarNames[index] = oldVarNames[index];
				fileNames[index] = oldFileNames[index];
			}
		}
	}

	void setFileNames(int index, String fileName) throws NetException {
		index--; //convert back to 0-based array index

		synchronized(syncObj) {
			checkFileIndex(index);
			fileNames[index] = fileName;
		}
	}

	void setFileVarNames(int index, String fileVarName)
	throws NetException {
		index--; //convert back to 0-based array index
		synchronized(syncObj) {
			checkFileIndex(index);
			fileVarNames[index] = fileVarName;
		}
	}

	void setFormVarCount(int count) {
		int index, newLength;
		String oldVarNames[], oldVarValues[];

		newLength = (count >= 0) ? count : 0;

		//thread safety - use copy of names and values
		oldVarNames = formVarNames;
		oldVarValues = formVarValues;

		synchronized(syncObj) {
			//allocate new arrays
			formVarNames = new String[newLength];
			formVarValues = new String[newLength];

			//copy old contents to new arrays
			index = (newLength > oldVarNames.length) ? oldVarNames.length : newLength;
			while(index-- > 0) {
				formVarNames[index] = oldVarNames[index];
				formVarValues[index] = oldVarValues[index];
			}
		}
	}

	void setFormVarNames(int index, String var) throws NetException {
		index--; //convert back to 0-based array index
		synchronized(syncObj) {
			checkFormIndex(index);
			formVarNames[index] = var;
		}
	}

	void setFormVarValues(int index, String value)
	throws NetException {
		index--; //convert back to 0-based array index
		synchronized(syncObj) {
			checkFormIndex(index);
			formVarValues[index] = value;
		}
	}

	private void performAction(int Action) throws NetException {
		int index, fileIndex, formIndex;

		if(Action == actionIdle) {
			interrupt();
		}
		else {
			// The check and the claim happen under one lock, so only one reset or upload can run
			// at a time.
			synchronized(syncObj) {
				if(action != actionIdle) {
					throw new NetException(532);
				}

				this.restart();
				this.action = Action;
			}

			try {
				switch(Action) {
				case actionReset:
					setFormVarCount(0);
					setFileCount(0);
					super.setAction(4);
					break;

				case actionUpload:
					mime.setAction(5);

					formIndex = getFormVarCount();
					fileIndex = getFileCount();
					// Form variables take parts 0 to formIndex-1 and files follow them. With 2
					// variables and 1 file, the file is part 2.
					mime.setPartCount(formIndex + fileIndex);

					for(index=0; index<formIndex; index++) {
						mime.setPartDecodedString(index,
						formVarValues[index].getBytes());
						mime.setPartEncoding(index, 0);
						mime.setPartHeaders(index,
						"Content-Disposition: form-data; name=\"" + 
						formVarNames[index] + "\"" + "\r\n");
					}

					for(index=0; index<fileIndex; index++) {
						mime.setPartDecodedFile(formIndex + index, fileNames[index]);
						mime.setPartContentDisposition(formIndex + index,
						"form-data");
						mime.setPartContentType(formIndex + index,
						"application/octet-stream");
						mime.setPartEncoding(formIndex + index, 4);
						mime.setPartHeaders(formIndex + index,
						"Content-Disposition: form-data; name=\"" + 
						fileVarNames[index] + "\"; filename=\"" + 
						fileNames[index] + "\"" + "\r\n" +
						"Content-Type: application/octet-stream" 
						+ "\r\n");
					}
					// The message always gets at least two parts.
					if(mime.getPartCount() < 2) {
						mime.setPartCount(2);
					}

					// The message is written to "wup.tmp", which is then attached as the request
					// body and deleted in the finally block.
					mime.setMessage("wup.tmp".getBytes());
					mime.setAction(3);
					setContentType("multipart/form-data; boundary=\"" + 
					mime.getBoundary() + "\"");

					setAttachedFile("wup.tmp");
					super.setPostData("\r\n\r\n".getBytes());
					super.setAction(2);
					break;
				}
			}
			catch(NetException ex) {
				if(pendingException == null) {
					pendingException = ex;
				}
			}
			finally {
				try {
					// SecurityException is ignored so the state reset below still runs.
					CalrilinFileSystem.newFile("wup.tmp").delete();
				}
				catch(SecurityException ignore) {
				}

				synchronized(syncObj) {
					action = actionIdle;
					if(pendingException != null) {
						// For code 201 the connection is dropped before the error is rethrown.
						if(pendingException.getCode() == 201) {
							//force disconnect
							try {
								setConnected(false, 0L);
							}
							catch(NetException ignore) {
							}
						}
						throw pendingException;
					}
				}
			}
		}
	}
}
