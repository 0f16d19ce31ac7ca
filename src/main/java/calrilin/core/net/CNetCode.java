/*
 * Encodes and decodes data as uuencode, Base64, quoted-printable or URL form, moving bytes between
 * the in-memory encodedData and either decodedData or files on disk. Callers set the properties
 * (format, fileName, mode, intelliCode, maxFileSize, overwrite) and then call a do_ method. Each
 * do_ method goes through setAction, which claims the object under syncObj so that one action runs
 * at a time. setAction then dispatches to encode, decode or decodeToFile, and always returns to
 * idle. Progress goes to the Netcode listener through fireProgress and ends with 100. A decode
 * rewrites fileName and fileCnt, so after an action they describe the output, not the input.
 */
package calrilin.core.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

import com.sun.mail.util.UUDecoderStream;
import com.sun.mail.util.UUEncoderStream;

/**
 * Engine of the Netcode bean, also used by CIPPort for the Base64 proxy login. Encoded data is
 * always held in memory; the decoded side is either in memory (the ...ToString actions) or in the
 * file fileName (the ...ToFile actions). The coding itself is handed on to javax.mail
 * (uuencode, quoted-printable), java.util.Base64 and java.net.URLEncoder.
 */
class CNetCode {

	/**
	 * Values of format. encode and decode treat any value other than BASE64, URL and QP as
	 * uuencode.
	 */
	static final int FMT_UUENCODE = 0;
	static final int FMT_BASE64 = 1;
	static final int FMT_QP = 2;
	static final int FMT_URL = 3;

	/**
	 * Values of action. setAction starts a new action only while the current value is IDLE.
	 */
	static final int ACTION_IDLE = 0;
	static final int ACTION_DECODE_TO_FILE = 1;
	static final int ACTION_ENCODE_TO_FILE = 2;
	static final int ACTION_DECODE_TO_STRING = 3;
	static final int ACTION_ENCODE_TO_STRING = 4;

	/** Read directly by CIPPort. */
	int format = FMT_UUENCODE;

	/**
	 * May be null; fireProgress then drops every event.
	 */
	private Netcode listener;
	/**
	 * Shared lock for action, so the busy check in setAction and the later reset to IDLE cannot
	 * interleave with another thread's check.
	 */
	private Object syncObj;
	private int action = ACTION_IDLE;
	/**
	 * Both arrays start empty rather than null, so their lengths can be read before any data is
	 * set.
	 */
	private byte[] decodedData = new byte[0];
	private byte[] encodedData = new byte[0];
	/**
	 * Input name for ENCODE_TO_FILE and for the uuencode begin line. After a decode it holds the
	 * comma-separated names decoded or written.
	 */
	private String fileName = "";
	/**
	 * Number of uuencoded blocks after decode, or of files written (pieces included) after
	 * decodeToFile.
	 */
	private int fileCnt;
	private boolean intelliCode = true;
	/**
	 * A value of 0 or less means decodeToFile writes each part whole.
	 */
	private int maxFileSize;
	/**
	 * Read through Integer.parseInt, so after trimming it must hold only digits, or a uuencode
	 * with a fileName throws NumberFormatException.
	 */
	private String mode = "0755";
	private boolean overwrite;
	/**
	 * Smallest gain in percent between two progress events; 1 passes every change.
	 */
	private int progressStep = 1;
	/**
	 * Last percent reported; reset to 0 at the start of each action.
	 */
	private int lastProgress;

	CNetCode(Netcode listener, Object syncObj) {
		this.listener = listener;
		this.syncObj = syncObj;
	}

	void setAction(int action) throws NetException {
		// Only the check and the claim are under syncObj; the work runs outside the lock.
		synchronized (syncObj) {
			if (this.action != ACTION_IDLE)
				throw new NetException(166);
			this.action = action;
		}
		try {
			// Resets the throttle, so the first event of this action is measured from 0.
			lastProgress = 0;
			switch (action) {
				case ACTION_DECODE_TO_FILE: decodeToFile(); break;
				// An empty decodedData means the input is read from the file fileName.
				case ACTION_ENCODE_TO_FILE: encodedData = encode(decodedData.length > 0 ? decodedData : readFile(fileName)); break;
				// All decoded parts, such as several uuencoded blocks, are joined end to end into
				// one array.
				case ACTION_DECODE_TO_STRING: decodedData = concat(decode()); break;
				case ACTION_ENCODE_TO_STRING: encodedData = encode(decodedData); break;
			}
			// Every non-idle action ends with a 100 event, which fireProgress always lets through.
			if (action != ACTION_IDLE)
				fireProgress(100);
		} catch (IOException e) {
			// Wrapped exceptions take the code IO_ERROR.
			throw new NetException(e);
		} catch (MessagingException e) {
			throw new NetException(e);
		} finally {
			// Runs on failure too, so a failed action never leaves the object busy.
			synchronized (syncObj) {
				this.action = ACTION_IDLE;
			}
		}
	}

	/**
	 * Each entry point runs its action in the calling thread and returns when it is done.
	 */
	void do_DecodeToFile() throws NetException { setAction(ACTION_DECODE_TO_FILE); }
	void do_EncodeToFile() throws NetException { setAction(ACTION_ENCODE_TO_FILE); }
	void do_DecodeToString() throws NetException { setAction(ACTION_DECODE_TO_STRING); }
	void do_EncodeToString() throws NetException { setAction(ACTION_ENCODE_TO_STRING); }

	/**
	 * Base64 and URL are encoded in one call. QP and uuencode stream the data through a javax.mail
	 * encoder in 4096-byte chunks.
	 */
	private byte[] encode(byte[] data) throws IOException, MessagingException {
		switch (format) {
			case FMT_BASE64:
				return Base64.getEncoder().encode(data);
			case FMT_URL:
				// ISO-8859-1 maps each byte to one char, so binary data survives the trip through
				// String. URLEncoder then writes each char back as itself, as '+' for a space, or
				// as %XX of the same byte value.
				return URLEncoder.encode(new String(data, "ISO-8859-1"), "ISO-8859-1").getBytes("ISO-8859-1");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out;
		// Only the last path segment of fileName goes into the begin line, so no folders appear in
		// it.
		if (format == FMT_QP)
			out = MimeUtility.encode(bytes, "quoted-printable");
		else if (fileName.length() > 0)
			// the begin line carries the octal digits of mode as they are written, e.g. 0755 -> 755
			out = new UUEncoderStream(bytes, new File(fileName).getName(), Integer.parseInt(mode.trim()));
		else
			out = new UUEncoderStream(bytes);
		// Progress is reported before the chunk at pos. For 10000 bytes the events are 0, 40 and
		// 81 percent, and the final 100 comes from setAction. Empty data skips the loop, so there
		// is no division by zero.
		for (int pos = 0; pos < data.length; pos += 4096) {
			out.write(data, pos, Math.min(4096, data.length - pos));
			fireProgress((int) (pos * 100L / data.length));
		}
		// close flushes the encoder and writes its trailing lines, such as the uuencode end line,
		// so it must come before toByteArray.
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Decodes encodedData. For uuencode each begin..end block is one file (only the first one
	 * unless intelliCode is set); fileName then lists their names, comma separated.
	 */
	private List decode() throws IOException, MessagingException {
		List parts = new ArrayList();
		// fileCnt is reset here. For Base64, URL and QP it stays 0 and fileName is left as it was.
		fileCnt = 0;
		switch (format) {
			case FMT_BASE64:
				// The MIME decoder ignores line breaks and other characters outside the Base64
				// alphabet, so wrapped mail bodies decode.
				parts.add(Base64.getMimeDecoder().decode(encodedData));
				return parts;
			case FMT_URL:
				parts.add(URLDecoder.decode(new String(encodedData, "ISO-8859-1"), "ISO-8859-1").getBytes("ISO-8859-1"));
				return parts;
			case FMT_QP:
				// encodedData.length serves as the progress total. The decoded size is not known
				// in advance, so readAll caps the estimate at 99.
				parts.add(readAll(MimeUtility.decode(new ByteArrayInputStream(encodedData), "quoted-printable"), encodedData.length));
				return parts;
		}
		String text = new String(encodedData, "ISO-8859-1");
		StringBuffer names = new StringBuffer();
		// A block starts at a line beginning with "begin ". Later blocks are found by searching
		// for "\nbegin ", so the first block can only sit at offset 0 or just after a newline.
		int start = text.startsWith("begin ") ? 0 : text.indexOf("\nbegin ");
		while (start >= 0) {
			// start + 1 steps past the current match, so next is the newline before the following
			// begin line, or -1.
			int next = text.indexOf("\nbegin ", start + 1);
			// With intelliCode off, the one block read runs to the end of the text. With it on,
			// each block stops where the next one begins.
			int end = (next < 0 || !intelliCode) ? text.length() : next;
			// String offsets equal byte offsets here, because ISO-8859-1 maps one byte to one
			// char.
			UUDecoderStream in = new UUDecoderStream(new ByteArrayInputStream(encodedData, start, end - start));
			parts.add(readAll(in, encodedData.length));
			// The name is read after the stream is drained, when its begin line has been parsed.
			names.append(names.length() > 0 ? "," : "").append(in.getName());
			fileCnt++;
			start = intelliCode ? next : -1;
		}
		// Text without any begin line is an error, not an empty result.
		if (fileCnt == 0)
			throw new IOException("No uuencoded data found");
		// The caller's fileName is replaced by the begin-line names, e.g. "a.txt,b.bin";
		// decodeToFile reads them back.
		fileName = names.toString();
		return parts;
	}

	/**
	 * Writes the decoded data to fileName, or for uuencode to the names of the begin lines, placed
	 * in the folder of the former fileName. With maxFileSize set, larger output is cut into
	 * name, name.2, name.3, ...
	 */
	private void decodeToFile() throws IOException, MessagingException, NetException {
		// The folder is taken before decode overwrites fileName. With no fileName, dir is null and
		// uuencoded files land relative to the working directory.
		File dir = fileName.length() > 0 ? new File(fileName).getAbsoluteFile().getParentFile() : null;
		String target = fileName;
		List parts = decode();
		// One begin-line name per decoded part, in the same order.
		String[] names = format == FMT_UUENCODE ? fileName.split(",") : new String[] {target};
		StringBuffer written = new StringBuffer();
		int count = 0;
		for (int i = 0; i < parts.size(); i++) {
			byte[] data = (byte[]) parts.get(i);
			// Only the last segment of a begin-line name is used, so the file is placed directly
			// in dir.
			File file = format == FMT_UUENCODE ? new File(dir, new File(names[i]).getName()) : new File(target);
			// Without a limit each part is one piece. The max with 1 keeps the step positive for
			// an empty part.
			int size = maxFileSize > 0 ? maxFileSize : Math.max(data.length, 1);
			// The pos == 0 condition lets an empty part still produce one empty file. For example,
			// 2500 bytes with maxFileSize 1000 are written as name (0–999), name.2 (1000–1999) and
			// name.3 (2000–2499).
			for (int pos = 0, piece = 1; pos < data.length || pos == 0; pos += size, piece++) {
				File out = piece == 1 ? file : new File(file.getPath() + "." + piece);
				// Checked for each piece. With overwrite off, an existing file stops the action at
				// that piece, after the earlier pieces have been written.
				if (out.exists() && !overwrite)
					throw new NetException(NetException.IO_ERROR, "File exists: " + out.getPath());
				OutputStream os = new FileOutputStream(out);
				try {
					os.write(data, pos, Math.min(size, data.length - pos));
				} finally {
					os.close();
				}
				written.append(written.length() > 0 ? "," : "").append(out.getPath());
				count++;
				if (data.length == 0)
					break;
			}
		}
		// After the action, fileName lists every file written, comma separated, and fileCnt counts
		// them.
		fileName = written.toString();
		fileCnt = count;
	}

	/**
	 * Reads the stream to its end. A positive total turns the byte count into a percent capped at
	 * 99, leaving 100 to setAction; a total of 0 sends no events.
	 */
	private byte[] readAll(InputStream in, int total) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			if (total > 0)
				fireProgress((int) Math.min(99, out.size() * 100L / total));
		}
		return out.toByteArray();
	}

	/**
	 * Reads the whole file into memory without progress events. A missing file raises an
	 * IOException, which setAction wraps.
	 */
	private byte[] readFile(String name) throws IOException {
		File file = new File(name);
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in, 0);
		} finally {
			in.close();
		}
	}

	/**
	 * Joins the parts in list order; an empty list gives an empty array.
	 */
	private static byte[] concat(List parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < parts.size(); i++) {
			byte[] part = (byte[]) parts.get(i);
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/**
	 * Fires when the work has advanced by at least progressStep percent since the last event.
	 */
	private void fireProgress(int percent) {
		// 100 always passes, so completion is never throttled. With progressStep 10 and
		// lastProgress 40, a 45 is dropped and a 50 is sent.
		if (listener != null && (percent == 100 || percent - lastProgress >= progressStep)) {
			lastProgress = percent;
			listener.fireProgress(percent);
		}
	}

	int getAction() { return action; }
	byte[] getDecodedData() { return decodedData; }
	byte[] getEncodedData() { return encodedData; }
	int getFileCnt() { return fileCnt; }
	String getFileName() { return fileName; }
	int getFormat() { return format; }
	boolean getIntelliCode() { return intelliCode; }
	int getMaxFileSize() { return maxFileSize; }
	String getMode() { return mode; }
	boolean getOverwrite() { return overwrite; }
	int getProgressStep() { return progressStep; }

	/**
	 * Stores a copy, so later changes to the caller's array do not affect the stored data.
	 */
	void setDecodedData(byte[] data) { setDecodedData(data, 0, data.length); }

	/**
	 * Copies numBytes starting at offset; a range outside data makes System.arraycopy throw.
	 */
	void setDecodedData(byte[] data, int offset, int numBytes) {
		decodedData = new byte[numBytes];
		System.arraycopy(data, offset, decodedData, 0, numBytes);
	}

	void setEncodedData(byte[] data) throws NetException { setEncodedData(data, 0, data.length); }

	void setEncodedData(byte[] data, int offset, int numBytes) throws NetException {
		encodedData = new byte[numBytes];
		System.arraycopy(data, offset, encodedData, 0, numBytes);
	}

	/**
	 * null is stored as "", which every length check in this class treats as no file name.
	 */
	void setFileName(String fileName) throws NetException { this.fileName = fileName == null ? "" : fileName; }
	void setFormat(int format) throws NetException { this.format = format; }
	void setIntelliCode(boolean intelliCode) throws NetException { this.intelliCode = intelliCode; }
	void setMaxFileSize(int maxFileSize) throws NetException { this.maxFileSize = maxFileSize; }
	/**
	 * Not checked here; a value that is not a number fails only when a uuencode with a fileName
	 * runs.
	 */
	void setMode(String mode) throws NetException { this.mode = mode; }
	void setOverwrite(boolean overwrite) throws NetException { this.overwrite = overwrite; }
	void setProgressStep(int progressStep) throws NetException { this.progressStep = progressStep; }
}
