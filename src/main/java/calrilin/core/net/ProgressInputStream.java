/*
 * Wraps an input stream and reports read progress to a CMIME object, scaling the bytes read out of
 * a known total length onto the range start to end. A report is sent while holding the shared
 * lock, once more than step bytes have been read since the last one.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {
	private InputStream in;
	private long length;
	private int start, end;
	private int bytesRead = 0;
	private long lastReported = 0;
	private long step;
	private Object lock;
	private CMIME cmime;  /* receives progress events */
	
	ProgressInputStream(InputStream in, long length, int start, int end, CMIME cmime, Object lock) {
		this.in = in;
		this.length = length;
		this.start = start;
		this.end = end;
		this.cmime = cmime;
		this.lock = lock;
		// step is the number of bytes per progress unit. For example, length 5000 with the range
		// 10 to 60 gives 100; an empty or reversed range uses 1000000.
		step = (end <= start ? 1000000 : length/(end-start));
	} // ProgressInputStream constructor

	public void close() throws IOException {
		in.close();
	} // close

	public int read() throws IOException {
		int value = in.read();
		updateProgress(1);
		return value;
	} // read

	public int read(byte b[]) throws IOException {
		int count = in.read(b);
		updateProgress(count);
		return count;
	} // read

	public int read(byte b[], int off, int len) throws IOException {
		int count = in.read(b, off, len);
		updateProgress(count);
		return count;
	} // read

	public long skip(long n) throws IOException {
		long value = in.skip(n);
		bytesRead += n;
		return value;
	} // skip

	private void updateProgress(int count) {
		bytesRead += count;
		if (bytesRead-lastReported > step) {
			synchronized(lock) {
				// Continuing that example, 101 bytes read reports 10 + 101*50/5000 = 11. The long
				// multiply keeps bytesRead*(end-start) from overflowing int.
				cmime.fireProgress(start + (int)(((long)bytesRead)*(end-start)/length));
				lastReported = bytesRead;
			} // synchronized
		} // if
	} // updateProgress
} // ProgressInputStream
