/*
 * Wraps an OutputStream, forwarding every write to it and then telling an OutputStreamListener how
 * many bytes went out. The listener hears of a write only after the target accepts it. Close and
 * flush pass straight through without notifying the listener.
 */
package calrilin.vsb.fileshare.util;

import java.io.IOException;
import java.io.OutputStream;

public class MonitoredOutputStream  extends OutputStream {
    private OutputStream target;
    private OutputStreamListener listener; 

    public MonitoredOutputStream(OutputStream target,
                                 OutputStreamListener listener) {
    	this.target = target;
		this.listener = listener;
    }

    public void write(byte[] b, int off, int len) throws IOException {
    	target.write(b, off, len);
        listener.bytesRead(len);
    }

    public void write(byte[] b) throws IOException {
    	target.write(b);
    	listener.bytesRead(b.length);
    }

    public void write(int b) throws IOException {
    	target.write(b);
    	listener.bytesRead(1);
    }

    public void close() throws IOException {
        target.close();
    }

    public void flush() throws IOException {
        target.flush();
    }

}
