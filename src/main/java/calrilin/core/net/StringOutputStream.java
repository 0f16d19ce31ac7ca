/*
 * Collects written bytes in an in-memory array that starts at 4096 bytes and grows by half
 * whenever full (4096, 6144, 9216); getBytes returns a trimmed copy of only the written bytes and
 * toString decodes them with the platform default charset.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.OutputStream;

class StringOutputStream extends OutputStream {

	private byte buffer[];

	private int count;

	private int capacity;

	public StringOutputStream() {
		this.count = 0;
		this.capacity = 4096;
		this.buffer = new byte[this.capacity];
	}

	public byte[] getBytes() {
		byte bytes[] = new byte[this.count];
		System.arraycopy(this.buffer, 0, bytes, 0, this.count);
		return bytes;
	}

	public String toString() {
		return new String(this.buffer, 0, this.count);
	}

	public void write(int b) throws IOException {
		if (this.count == this.capacity) {
			byte oldBuffer[] = this.buffer;
			int oldCapacity = this.capacity;
			this.capacity += this.capacity / 2;
			this.buffer = new byte[this.capacity];
			System.arraycopy(oldBuffer, 0, this.buffer, 0, oldCapacity);
		}
		this.buffer[this.count++] = (byte) b;
	}
}
