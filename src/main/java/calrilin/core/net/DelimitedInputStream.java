package calrilin.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads an InputStream as parts split by a delimiter. read returns -2 at each delimiter and -1 at
 * the end of the stream.
 */
class DelimitedInputStream extends InputStream {

	private InputStream in;
	private boolean more = true;
	private String delimiter;
	private int bufferSize = 20000;
	private int totalRead = 0;
	private int pos = 0; //position of next byte to read
	/**
	 * A delimiterPos past count means there is no delimiter in the buffer. With pos and safeLimit
	 * both 0, the first read fills the buffer.
	 */
	private int delimiterPos = bufferSize+1;
	private int safeLimit = 0; //position up to which bytes can be read
							   //without a partial delimiter match at the
							   //end of the buffer
	private int count = 0; //the number of bytes in the buffer
	private byte[] buffer = new byte[bufferSize];
	IOException ioe = null; //holds any IOException encountered while 
							//reading from the InputStream

	DelimitedInputStream(InputStream in, String delimiter) {
		this.in = in;
		this.delimiter = delimiter;
	}

	public void close() throws IOException {
		in.close();
	}

	/**
	 Recomputes the safe limit and the position of the next delimiter
	 in the buffer.
	*/
	private void updateDelimiterPosition() {
		String s;
		int i;

		// With count 100 and a 4-byte delimiter, safeLimit is 97. A delimiter cut off by the end
		// of the buffer could start at byte 97 or later.
		safeLimit = count-delimiter.length()+1;

		// String offsets equal byte offsets because ISO-8859-1 maps each byte to one
		// char.
		s = new String(buffer, pos, count-pos, StandardCharsets.ISO_8859_1);
		i = s.indexOf(delimiter);
		delimiterPos = (i == -1) ? count+1 : pos+i;
	}

	/**
	 * Bytes handed to the caller: the total taken from the source minus the bytes still unread in
	 * the buffer.
	 */
	long getCurrentPozition() {
		return totalRead-(count-pos);
	}

	public int read() throws IOException {
		// We have an IOException.  Always throw it no matter what happens.
		if(ioe != null) {
			throw ioe;
		}

		// If more is false, then just return the remaining bytes 
		// in the buffer, ignoring delimiters.
		if(!more) {
			return pos >= count ? -1 : buffer[pos++] & 0xFF;
		}

		// At the delimiter: skip it and signal the end of the part.
		if(pos == delimiterPos) {
			// The delimiter bytes are consumed and never returned to the caller.
			pos += delimiter.length();

			updateDelimiterPosition();
			return -2;
		}

		// At the safe limit: refill the buffer first.
		if(pos >= safeLimit) {
			fill();
			updateDelimiterPosition();
			return read();
		}
		else {
			// The most general case: just read the next byte, advance 
			// pointer.
			return buffer[pos++] & 0xFF;
		}
	}

	/*
	The buffer is used as a sliding window through the input, advancing 
	pos after every read and refilling when the end of the buffer is 
	reached.
	delimiterPos is the offset in the buffer where the next delimiter 
	starts, or count+1 if there is none.
	updateDelimiterPosition must be called when we:
	a) change delimiter
	b) slide over the delimiter
	c) refill or resize the buffer.
	The buffer is refilled before fewer than delimiter.length() bytes 
	remain unread, because the delimiter could cross a window boundary.
	*/
	public int read(byte[] b, int off, int len) throws IOException {
		int n;

		// We have an IOException.  Always throw it no matter what happens.
		if(ioe != null) {
			throw ioe;
		}

		// If more is false, then just return the remaining bytes 
		// in the buffer, ignoring delimiters.
		if(!more) {
			// Once the source is exhausted, delimiters are no longer looked for.
			n = (len >= count-pos) ? (count-pos) : len;
			if(n == 0) {
				return -1;
			}

			System.arraycopy(buffer, pos, b, off, n);
			pos += n;
			return n;
		}

		// At the delimiter: skip it and signal the end of the part.
		if(pos == delimiterPos) {
			pos += delimiter.length();

			updateDelimiterPosition();
			return -2;
		}

		// The delimiter falls within the requested bytes: return the
		// bytes up to the beginning of the delimiter without advancing
		// past it.
		if(pos+len >= delimiterPos && delimiterPos < count) {
			// With pos 10, delimiterPos 15 and len 20, this returns 5 bytes, and the next call
			// returns -2.
			n = delimiterPos-pos;
			System.arraycopy(buffer, pos, b, off, n);
			pos = delimiterPos;
			return n;
		}

		// The buffer does not hold enough bytes for the request:
		// resize it so it can hold the request and a delimiter.
		if(pos+len > count) {
			// Room for len bytes plus a delimiter, so a delimiter at the end of the request can
			// still be detected.
			grow(len+delimiter.length());
			updateDelimiterPosition();
			return read(b, off, len);
		}
		else {
			// The request passes the safe limit: refill the buffer first.
			if(pos+len > safeLimit) {
				fill();
				updateDelimiterPosition();
				return read(b, off, len);
			}
			else {
				// Return the chunk from the buffer.
				System.arraycopy(buffer, pos, b, off, len);
				pos += len;
				return len;
			}
		}
	}

	String readString() throws NetException {
		byte[] b = new byte[20000];
		int count;
		StringBuffer buf = new StringBuffer();

		try {
			// Stops at -1 (end of stream) or -2 (delimiter).
			while((count = read(b)) >= 0) {
				buf.append(new String(b, 0, count));
			}
		}
		catch(IOException e) {
			throw new NetException(e);
		}
		return buf.toString();
	}

	/**
	 * Fill up the buffer using bytes from the underlying stream.
	 */
	private void fill() {
		int read;
		int fill = count-pos;

		// Shift the unread bytes to the beginning of the buffer.
		System.arraycopy(buffer, pos, buffer, 0, fill);

		// Reset buffer pointers
		pos = 0;

		try {
			// An IOException is stored in ioe and thrown on the next read call.
			read = in.read(buffer, fill, bufferSize-fill);
			more = read == -1 ? false : true;
			if(!more) {
				read = 0;
			}
			count = fill+read;
			totalRead += read;
		}
		catch(IOException e) {
			// We don't throw the IOException here but throw it 
			// next time a read method is called.
			ioe = e;
		}
	}

	/**
	 * Resize the buffer and fill it using bytes from the underlying stream.
	 */
	private void grow(int newbufsize) {
		int fill = count-pos;
		byte[] newbuf;
		int read;
		byte[] oldbuf = buffer;

		bufferSize = newbufsize;
		newbuf = new byte[bufferSize];
		buffer = newbuf;

		// Copy the unread bytes to the beginning of the new buffer.
		System.arraycopy(oldbuf, pos, buffer, 0, fill);

		// Reset buffer pointers
		pos = 0;

		try {
			read = in.read(buffer, fill, bufferSize-fill);
			more = read == -1 ? false : true;
			if(!more) {
				read = 0;
			}
			count = fill+read;
			totalRead += read;
		}
		catch(IOException e) {
			// We don't throw the IOException here but throw it 
			// next time a read method is called.
			ioe = e;
		}
	}

	/**
	 * Set the new delimiter.
	 */
	void setDelimiter(String d) {
		delimiter = d;
		// Refills when fewer unread bytes than the delimiter length remain, so the delimiter can
		// be matched.
		if(pos+delimiter.length() > count) {
			//refill in order to match delimiter
			fill();
		}
		updateDelimiterPosition();
	}

	/**
	 * Skip the rest of the current part; returns true if a delimiter
	 * was reached.
	 */
	boolean skipToNext() throws NetException {
		byte[] b = new byte[20000];
		int count;

		try {
			while((count = read(b)) >= 0) {
			}
		}
		catch(IOException e) {
			throw new NetException(5);
		}

		// True means a delimiter ended the part; false means the stream ended.
		return count == -2 ? true : false;
	}
}
