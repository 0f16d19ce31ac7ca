/*
 * Callbacks that follow a transfer: start, byte counts, a failure reason and completion.
 */
package calrilin.vsb.fileshare.util;

public interface OutputStreamListener {    
    void start();    
    void bytesRead(int count);    
    void error(String reason);    
    void done();
}
