package calrilin.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

class CIPPortNoFirewall extends CBase {
  private static final int STATE_IDLE = 1;
  private static final int STATE_CONNECTING = 2;
  private static final int STATE_CONNECTED = 3;
  private static final int STATE_DISCONNECTING = 4;

  private static final int CONNECT_WAIT = 0;
  private static final int CONNECT_NO_WAIT = 1;

  private static final int MODE_IDLE = 0;
  private static final int MODE_DIRECT = 1;
  private static final int MODE_RETRY = 2;
  private static final int MODE_SENDING = 3;
  private static final int MODE_CANCELLING = 4;

  private int state=STATE_IDLE, sendMode=MODE_IDLE, connectMode;
  private Ipport listener;

  private String remoteHost="", localHost="";
  private int remotePort=0, localPort=0, inBufferSize=2048, outBufferSize=2048,
              maxLineLength=2048, bytesSent=0, reuseTimeout=1;
  private Socket socket;
  private WriterThread writerThread;
  private ReaderThread readerThread;
  private byte[] eol=CBase.BYTE0;

  private boolean acceptData=true, linger=true, keepAlive=false, sendRejected;

  /** Class used to read data in from the server on a different thread. */
  private class ReaderThread extends Thread {
    private static final int STATE_STARTING=1, STATE_RUNNING=2, STATE_WAITING=3,
                             STATE_IDLE=4, STATE_STOPPED=5;

    private int state=STATE_IDLE, maxLine, lineLength;
    private Socket socket=null;
    private boolean hasData, ready, idle=true;
    private byte[] buffer, eolBytes;
    private InputStream input;
    private boolean dataAvailable;  // set when buffered data may hold lines not yet delivered

    private int bufStart,  // start of current line of data in buffer
              scanPos,
              bufEnd;   // bufEnd is 1 beyond the actual data

    private void reset() {
      state=STATE_RUNNING;
      eolBytes=eol;
      maxLine=getMaxLineLength();
      hasData=false;
      ready=true;
      lineLength=maxLine;
      buffer=new byte[lineLength+1];
      dataAvailable=false;
      bufStart=bufEnd=scanPos=0;
    }

    private void setSocket(Socket socket) {
      this.socket=socket;
      state=STATE_STARTING;
      syncObj.notifyAll();
    }

    private void setEol(byte[] eol) {
      eolBytes=eol;
      ready=false;
    }

    private void setMaxLine(int maxLine) {
      this.maxLine=maxLine;
      ready=hasData=false;
    }

    private void wakeUp() {
      if (state==STATE_STOPPED) return;
      state=STATE_IDLE;
      syncObj.notifyAll();
    }

    private void terminate() { state=STATE_STOPPED; }
    private boolean isIdle() { return (idle && state!=STATE_STOPPED); }

    // Ring buffer index arithmetic
    private int wrap(int val, int add) {
      // Corrects only one wrap, so add must lie within plus or minus buffer.length.
      val+=add;
      if (val<0)
        val+=buffer.length;
      else
      if (val>=buffer.length)
        val-=buffer.length;
      return val;
    }

    private void copyOut(byte[] dst, int length) {
      if (bufEnd>bufStart) {
        System.arraycopy(buffer, bufStart, dst, 0, length);
      }
      else {
        if (bufStart+length<=buffer.length)
          System.arraycopy(buffer, bufStart, dst, 0, length);
        else {
          // Data crossing the array end is copied in two parts: with a 9-byte buffer, bufStart 7
          // and length 4, two bytes from 7 and two from 0.
          System.arraycopy(buffer, bufStart, dst, 0, buffer.length-bufStart);
          int len=length-(buffer.length-bufStart);
          System.arraycopy(buffer, 0, dst, buffer.length-bufStart, len);
        }
      }
    }

    // Call when bufStart=scanPos
    private void prepareNextLine() {
      // Buffered byte count across the wrap: with a 9-byte buffer, bufStart 7 and bufEnd 2 it is
      // 2-7+9 = 4. When hasData is set the limit shrinks to what is buffered, so takeChunk hands
      // all of it over even without an eol; otherwise the limit is maxLine.
      lineLength=(hasData? wrap(bufEnd, -bufStart): maxLine);
      // The buffer only grows; growing copies the pending bytes to index 0 so the indices stay
      // valid in the new array.
      if (lineLength+1>buffer.length) {
        byte[] temp=new byte[lineLength+1];
        copyOut(temp, wrap(bufEnd, -bufStart));
        bufEnd=wrap(bufEnd, -bufStart);
        bufStart=0;
        buffer=temp;
      }
      eol=eolBytes;
      scanPos=bufStart;
      dataAvailable=true;
      ready=true;
      hasData=false;
    }

    // Returns the next line terminated by eol, or null if no complete line is buffered
    private byte[] takeLine() {
      if (eol.length==0)
        return null;
      else {
        // The first pass tests scanPos as it stands, later passes step one byte. When no eol is
        // found, scanPos is left at the first untested position, so the next call resumes there
        // instead of rescanning from bufStart.
        for (int step=0; advanceScan(step); step=1) {
          int pos=scanPos, k=0;
          for (; k<eol.length && buffer[pos]==eol[k]; pos=wrap(pos, 1), k++)
            ;
          if (k==eol.length) {
            // The line excludes the eol: with bufStart 0 and two bytes followed by a two-byte eol,
            // pos ends at 4 and len is 2. scanPos moves past the eol, but bufStart moves only once
            // deliver accepts the line.
            int len=wrap(pos, -bufStart)-eol.length;
            byte[] temp=new byte[len];
            copyOut(temp, len);
            scanPos=pos;
            return temp;
          }
        }
        return null;
      }
    }

    // If max line length is reached, give up what is currently read
    private byte[] takeChunk() {
      int len;
      // A full line limit goes out as a partial line of exactly lineLength bytes; with an empty
      // eol any buffered bytes go out as one chunk.
      if (wrap(bufEnd, -bufStart)>=lineLength) {
        byte[] temp=new byte[lineLength];
        copyOut(temp, lineLength);
        scanPos=wrap(bufStart, lineLength);
        return temp;
      }
      else
      if (eol.length==0 && bufStart!=bufEnd) {
        len=wrap(bufEnd, -bufStart);
        byte[] temp=new byte[len];
        copyOut(temp, len);
        scanPos=bufEnd;
        return temp;
      }
      else
        return null;
    }

    // Advances scanPos; returns true if enough data is left to hold an eol
    private boolean advanceScan(int start) {
      scanPos=wrap(scanPos, start);
      return (wrap(bufEnd, -scanPos)>=eol.length);
    }

    // Read data until one would block or an error occurs
    private boolean readInto() throws IOException {
      int bytesRead, length;
      // read from bufEnd to end of buffer
      if (bufEnd>=bufStart) {
        length=buffer.length-bufEnd;
        // One slot is always left empty so bufEnd never catches up with bufStart; bufStart==bufEnd
        // therefore means empty, which is why the buffer holds lineLength+1 bytes.
        if (bufStart==0) --length;
        try {
          bytesRead=input.read(buffer, bufEnd, length);
        }
        catch (InterruptedIOException e) {
          return true;  // read timed out
        }
        if (bytesRead==-1) return false;  // EOF, return false to terminate
        bufEnd=wrap(bufEnd, bytesRead);
        dataAvailable=true;
      }
      // read from bufEnd to bufStart-1
      if (bufEnd<bufStart) {
        // Stops one byte short of bufStart for the same reason; no wrap is needed since bufEnd
        // cannot pass bufStart-1.
        length=bufStart-bufEnd-1;
        try {
          bytesRead=input.read(buffer, bufEnd, length);
        }
        catch (InterruptedIOException e) {
          return true;  // read timed out
        }
        if (bytesRead==-1) return false;  // EOF
        bufEnd+=bytesRead;
        dataAvailable=true;
      }
      return true;
    }

    private boolean updateHasData() {
      hasData=(wrap(bufEnd, -bufStart)!=0);
      return hasData;
    }

    private void deliver(byte[] line, boolean newLine) {
      synchronized (syncObj) {
        if (state!=STATE_RUNNING) return;
        if (acceptData && ready) {
          fireDataIn(line, newLine);
          // The listener runs while syncObj is held.
          bufStart=scanPos;
          // After a flush with the shrunken limit, the maxLine limit is restored.
          if (lineLength!=maxLine)
            prepareNextLine();
        }
        else {
          if (!acceptData)
            try { syncObj.wait(); }
            catch (InterruptedException e) { }
          // Nothing is consumed; scanPos is rewound so the same bytes are scanned again, with new
          // eol or line-length settings if those changed meanwhile.
          scanPos=bufStart;
        }
      }
    }

    private void reportError(NetException e) {
      synchronized (syncObj) {
        if (state==STATE_RUNNING)
          fireError(e);
      }
    }

    /**
     * Waits up to reuseTimeout ms for a new socket; if none arrives the thread stops, run exits,
     * and startConnect starts a new thread.
     */
    private void waitForStart() {
      synchronized (syncObj) {
        for (long begin=System.currentTimeMillis(); ;) {
          long waitTime=begin+reuseTimeout-System.currentTimeMillis();
          if (state==STATE_STARTING) { reset(); return; }
          if (waitTime<=0) { state=STATE_STOPPED; return; }
          state=STATE_IDLE;
          try { syncObj.wait(waitTime); }
          catch (InterruptedException e) { }
        }
      }
    }

    private void connect() {
      boolean newConnection;

      synchronized (syncObj) {
        if (state!=STATE_RUNNING)
          return;
      }

      // A socket supplied through setSocket is used as is; only when none was given is one created
      // here.
      newConnection=(socket==null);
      try {
        // connect to server
        if (newConnection) {
          InetAddress localAddr;
          if (remoteHost.length()==0)
            throw new UnknownHostException("\"\"");
          // mark this thread busy while the socket is being created
          synchronized (syncObj) {
            if (state!=STATE_RUNNING) return;
            idle=false;
          }
          try {
            if (localHost.length()!=0)
              localAddr=InetAddress.getByName(localHost);
            else
              // no local address specified, bind to the address of this machine
              localAddr=InetAddress.getLocalHost();
            socket=new Socket(remoteHost, remotePort, localAddr, localPort);
          }
          catch (Exception e) {
            // fall back to the address of this machine
            try {
              localAddr=InetAddress.getLocalHost();
              socket=new Socket(remoteHost, remotePort, localAddr, localPort);
            }
            catch (Exception f) {
              // fall back to letting the OS choose the local address and port
              socket=new Socket(remoteHost, remotePort);
            }
          }
        }
        CJDKIndependent.cJDKSocketsIndependent.socketSetSendBufferSize(socket,outBufferSize);
        CJDKIndependent.cJDKSocketsIndependent.socketSetReceiveBufferSize(socket,inBufferSize);
        // without linger, close the socket with an immediate reset
        if (!getLinger())
          socket.setSoLinger(true, 0);
        // Reads time out every 100 ms; readInto treats InterruptedIOException as no data, so the
        // loop keeps checking state and settings while the peer is silent.
        socket.setSoTimeout(100);
        socket.setTcpNoDelay(true);
        input=socket.getInputStream();
        // inform the port that the connection succeeded
        synchronized (syncObj) {
          // The writer is started before connectSucceeded, so it exists when ready-to-send fires
          // and data is appended.
          if (state==STATE_RUNNING)
            startWriter(socket);
          // If the connection was cancelled meanwhile, only a socket this thread created is
          // closed; one supplied through setSocket is not.
          if (state==STATE_RUNNING)
            connectSucceeded();
          // the connection was cancelled while connecting
          else if (newConnection)
            try { socket.close(); }
            catch (IOException e) { }
          idle=true;
        }
      }
      catch (IOException e) {
        // ensure no socket resources are left over
        if (newConnection && socket!=null)
          try { socket.close(); }
          catch (IOException f) { }
        synchronized (syncObj) {
          if (state==STATE_RUNNING) {
            connectFailed(new NetException(e));
            // Leaving the running state makes readLoop return at once.
            state=STATE_DISCONNECTING;
          }
          idle=true;
        }
      }
      // The next cycle creates its own socket unless setSocket supplies one.
      socket=null;
    }

    private void readLoop() {
      NetException e=null;  // used to track exception with readInto() on this thread
      boolean streamOpen=true;  // false once the stream has ended or failed
      byte[] line=null;

      while (true) {
        synchronized (syncObj) {
          if (state!=STATE_RUNNING)
            return;
          if (!ready || hasData)
            prepareNextLine();
        }

        // deliver lines/chunks of buffered data first
        if (dataAvailable) {
          if ((line=takeLine())!=null) {
            deliver(line, true);
            continue;
          }
          else
          if ((line=takeChunk())!=null) {
            deliver(line, false);
            continue;
          }
          else
            dataAvailable=false;
        }

        // read from the socket
        if (streamOpen) {
          try {
            streamOpen=readInto();
          }
          catch (IOException ex) {
            streamOpen=false;
            e=new NetException(ex);
          }
        }

        // keep going while the stream is open or buffered data is still pending
        if (!streamOpen) {
          synchronized (syncObj) {
            // After end of stream the loop goes on only while settings are pending or bytes
            // remain; updateHasData makes the next prepareNextLine flush the leftovers as a final
            // chunk.
            if (!ready) continue;
            if (updateHasData()) continue;
          }
        }
        else
          continue;

        // report exception from reading outside any synchronisation
        if (e!=null)
          reportError(e);
        // the stream has ended, disconnect
        synchronized (syncObj) {
          if (state!=STATE_RUNNING) continue;
          try {
            // The read error becomes pendingException only if nothing was recorded first and the
            // port still counted as connected.
            if (pendingException==null && CIPPortNoFirewall.this.state==STATE_CONNECTED)
              pendingException=e;
            // stopConnection wakes this thread out of RUNNING, so the next pass returns.
            setConnected(false, 0);
          }
          catch (NetException f) {
          }
        }
      }
    }

    public void run() {
      while (state!=STATE_STOPPED) {
        connect();
        readLoop();
        waitForStart();
      }
    }

    ReaderThread() { }
  }

  /** Class used to write data out to the server on a different thread. */
  private class WriterThread extends Thread {
    private static final int STATE_STARTING = 1, STATE_RUNNING = 2, STATE_WAITING = 3,
                             STATE_IDLE = 4, STATE_STOPPED = 5;

    private int state = STATE_IDLE;
    private Socket socket;
    private OutputStream output;
    private byte[] current;
    private byte currentIndex;  // index of the buffer currently being filled
    private byte[][] buffers;
    private int fill, written;
    // these two are guarded by syncObj
    private boolean resizePending, needsReadyEvent;
    private boolean active = true;

    private void setSocket(Socket newSocket) {
      socket = newSocket;
      state = STATE_STARTING;
      // set up the double buffers for current length outBufferSize
      written = 0;
      buffers = new byte[2][outBufferSize];
      currentIndex = 0;
      current = buffers[currentIndex];
      fill = 0;
      resizePending = false;
      needsReadyEvent = false;
      // indicate that the writer is set up to write data
      active = true;
      try { output = newSocket.getOutputStream(); }
      catch (IOException e) { output = null; fireError(new NetException(e));}
    }

    private void deactivate() { active = false; }

    private void wakeUp() {
      if (state == STATE_STOPPED) return;
      state = STATE_WAITING;
      // Without linger the socket is closed at once from the calling thread instead of after
      // buffered data has been written.
      if (!linger && socket != null) closeSocket();
      syncObj.notifyAll();
    }

    private void terminate() {
      state = STATE_STOPPED;
      active = false;
    }
    
    private void closeSocket() {
      NetException exception = null;
      try {
        socket.close();
      }
      catch (IOException e) { exception = new NetException(e); }
      socket = null;
      synchronized (syncObj) {
        if (active) disconnected(exception);
      }
    }

    private int getWritten() { return written; }
    private boolean isIdle() { return state == STATE_IDLE; }
    
    private void writeLoop() {
      while (true) {
        synchronized (syncObj) {
          // wait for data to be loaded
          if (fill == 0) {
            // Returns only once fill is 0, so data already buffered is still written after the
            // state leaves RUNNING.
            if (state != STATE_RUNNING) return;
            try { syncObj.wait(); }
            catch (InterruptedException e) { }
          }
          // perform a resize if there is a resize pending
          if (resizePending) {
            resizePending = false;
            // The new size applies from the next buffer swap on.
            buffers = new byte[2][outBufferSize];
          }
        }
        // output the current buffer if there is anything loaded in it
        if (fill > 0) {
          try {
            byte[] buffer;
            int length;
            // Swapping under the lock lets callers fill the other buffer while this one is written
            // outside it.
            synchronized (syncObj) {
              buffer = current;
              length = fill;
              // switch to the other buffer
              currentIndex = (byte)(1 - currentIndex);
              current = buffers[currentIndex];
              fill = 0;
            }
            output.write(buffer, 0, length);
            // fire the ready to send event
            afterWrite();
          }
          catch (IOException e) {
            synchronized (syncObj) {
              if (active) fireError(new NetException(e));
            }
          }
        }
      }
    }

    private void afterWrite() {
      synchronized (syncObj) {
        if (active && needsReadyEvent) {
          needsReadyEvent = false;
          notifyReadyToSend();
        }
      }
    }

    private void requestResize() { resizePending = true; }  // caller must lock

    private void waitForStart() {
      synchronized (syncObj) {
        for (long begin = System.currentTimeMillis(); ;) {
          long waitTime = begin + reuseTimeout - System.currentTimeMillis();
          if (state == STATE_STARTING) {
            // Without an output stream the thread stops; setSocket has already reported the error.
            state = (output != null) ? STATE_RUNNING : STATE_STOPPED;
            return;
          }
          if (waitTime <= 0) {
            state = STATE_STOPPED;
            return;
          }
          state = STATE_IDLE;
          try { syncObj.wait(waitTime); }
          catch (InterruptedException e) { }
        }
      }
    }

    private void append(byte[] data) throws NetException {
      // these two lines count the number of bytes loaded
      written = Math.min(current.length - fill, data.length);
      System.arraycopy(data, 0, current, fill, written);
      fill += written;
      if (written < data.length) {
        // afterWrite then raises ready-to-send once a buffer has been written, so the caller can
        // retry the rest.
        needsReadyEvent = true;
        throw new NetException(135);
      }
    }

    private void append(byte[] data, int start, int length) throws NetException {
      // these two lines count the number of bytes loaded
      written = Math.min(current.length - fill, length);
      System.arraycopy(data, start, current, fill, written);
      fill += written;
      if (written < length) {
        needsReadyEvent = true;
        throw new NetException(135);
      }
    }

    public void run() {
      while (state != STATE_STOPPED) {
        waitForStart();
        writeLoop();
        synchronized (syncObj) {
          // After a normal exit the socket is closed here, which raises the disconnected event.
          if (socket != null) closeSocket();
        }
      }
    }
  }

  CIPPortNoFirewall(Ipport ipport, Object syncObj) { this(ipport, null, syncObj); }

  /**
   * A socket given here is handed to the reader on the next connect instead of opening a new one;
   * stopConnection clears it.
   */
  CIPPortNoFirewall(Ipport ipport, Socket connectedSocket, Object syncObj) {
    super(syncObj);
    listener = ipport;
    socket = connectedSocket;
  }

  private void startConnect() {
    state = STATE_CONNECTING;
    sendMode = MODE_IDLE;
    // replace a reader thread that is still busy
    if (readerThread != null && !readerThread.isIdle()) {
      readerThread.terminate();
      readerThread = null;
    }
    if (readerThread == null) {
      readerThread = new ReaderThread();
      readerThread.start();
    }
    if (writerThread != null) {
      // Deactivated first so the old writer's socket close raises no disconnected event.
      writerThread.deactivate();
      writerThread.wakeUp();
    }
    // setSocket calls syncObj.notifyAll, so callers must hold syncObj, as for every method here
    // that notifies.
    readerThread.setSocket(socket);
  }

  private void stopConnection() {
    state = STATE_DISCONNECTING;
    if (readerThread != null) readerThread.wakeUp();
    if (writerThread != null) writerThread.wakeUp();
    socket = null;
  }

  void fireConnected(NetException e) {
    if (listener != null) {
      if (e != null) listener.fireConnected(e.getCode(), e.getMessage());
      else           listener.fireConnected(0, "OK");
    }
  }

  void fireDataIn(byte[] data, boolean complete) {
    if (listener != null) listener.fireDataIn(data, complete);
  }

  void fireDataOut(int bytes, byte[] data) { }

  void fireDisconnected(NetException e) {
    if (listener != null) {
      if (e != null) listener.fireDisconnected(e.getCode(), e.getMessage());
      else           listener.fireDisconnected(0, "OK");
    }
  }

  void fireError(NetException e) {
    if (listener != null) {
      if (e != null) listener.fireError(e.getCode(), e.getMessage());
      else           listener.fireError(0, "OK");
    }
  }

  void fireReadyToSend() { if (listener != null) listener.fireReadyToSend(); }

  boolean getAcceptData() { return acceptData; }

  int getBytesSent() {
    synchronized (syncObj) {
      if (state != STATE_CONNECTED) return 0;
      return (sendMode != MODE_DIRECT) ? bytesSent : writerThread.getWritten();
    }
  }

  boolean getConnected() { return state == STATE_CONNECTED; }

  byte[] getEOL() { return eol; }

  int getInBufferSize() { return inBufferSize; }

  boolean getKeepAlive() { return false; } // not implemented

  boolean getLinger() { return linger; }

  String getLocalHost() {
    synchronized (syncObj) {
      // While connected the socket's actual values are reported, otherwise the configured ones.
      if (state == STATE_CONNECTED) return socket.getLocalAddress().getHostAddress();
      else return localHost;
    }
  }

  int getLocalPort() {
    synchronized (syncObj) {
      if (state == STATE_CONNECTED) return socket.getLocalPort();
      else return localPort;
    }
  }

  int getMaxLineLength() { return maxLineLength; }

  int getOutBufferSize() { return outBufferSize; }

  String getRemoteHost() {
    synchronized (syncObj) {
      if (state == STATE_CONNECTED) return socket.getInetAddress().getHostAddress();
      else return remoteHost;
    }
  }

  int getRemotePort() {
    synchronized (syncObj) {
      if (state == STATE_CONNECTED) return socket.getPort();
      else return remotePort;
    }
  }

  boolean isIdle() { return state == STATE_IDLE; }

  private void connectFailed(NetException e) {
    state = STATE_IDLE;
    // a blocking connect reports the failure through pendingException,
    // a non-blocking one through the connected event
    if (connectMode == CONNECT_WAIT) {
      if (pendingException == null) pendingException = e;
      syncObj.notifyAll();
    }
    else fireConnected(e);
  }

  private void connectSucceeded() {
    state = STATE_CONNECTED;
    syncObj.notifyAll();
    fireConnected(null);
    notifyReadyToSend();
  }

  private void startWriter(Socket newSocket) {
    socket = newSocket;
    // replace a writer thread that is still busy
    if (writerThread != null && !writerThread.isIdle()) {
      writerThread.terminate();
      writerThread = null;
    }
    if (writerThread == null) {
      writerThread = new WriterThread();
      writerThread.start();
    }
    writerThread.setSocket(newSocket);
  }

  private void disconnected(NetException e) {
    // A sender waiting to retry is released; its next attempt fails with 1117 since the port is no
    // longer connected.
    if (sendMode == MODE_RETRY) sendMode = MODE_SENDING;
    if (connectMode == CONNECT_WAIT && pendingException == null) pendingException = e;
    // The event fires only if the port was disconnecting; in wait mode it carries e, otherwise the
    // error recorded earlier.
    boolean fire = (state == STATE_DISCONNECTING);
    state = STATE_IDLE;
    if (fire) {
      fireDisconnected((connectMode == CONNECT_WAIT) ? e : pendingException);
    }
    syncObj.notifyAll();  // wake waiting callers
  }
  
  private void notifyReadyToSend() {
    // While a blocking send waits to retry, ready-to-send goes to it instead of the listener.
    if (sendMode == MODE_RETRY) sendMode = MODE_SENDING;
    else fireReadyToSend();
    syncObj.notifyAll();  // allow setDataToSend to return
  }

  void setAcceptData(boolean acceptData) {
    synchronized (syncObj) {
      this.acceptData = acceptData;
      if (state == STATE_CONNECTED && acceptData) {
        // Marks buffered bytes so the woken reader delivers them, an unterminated rest as a chunk.
        readerThread.updateHasData();
        syncObj.notifyAll();
      }
    }
  }

  void setConnected(boolean connect) throws NetException {
    synchronized (syncObj) {
      if (connect) {
        if (state == STATE_CONNECTING) throw new NetException(1105);
        if (state == STATE_CONNECTED) throw new NetException(104);
      }
      // The start time doubles as the wait flag; with timeout 0 setConnected does not wait.
      long startTime = (timeout != 0) ? System.currentTimeMillis() : 0;
      setConnected(connect, startTime);
    }
  }

  void setConnected(boolean connect, long startTime) throws NetException {
    // cancel a blocking setDataToSend() and wait until it has returned
    if (sendMode == MODE_SENDING || sendMode == MODE_RETRY) {
      sendMode = MODE_CANCELLING;
      // Waits until setDataToSend's finally block resets sendMode to MODE_IDLE.
      while (sendMode == MODE_CANCELLING) try { syncObj.wait(); }
        catch (InterruptedException e) { }
    }
    
    // startTime is in ms; 0 means do not wait.
    connectMode = (startTime != 0) ? CONNECT_WAIT : CONNECT_NO_WAIT;

    if (connect) {
      pendingException = null;
      startConnect();
    }
    else {
      if (state == STATE_IDLE) return;
      stopConnection();
    }
    // wait until the state changes
    if (connectMode == CONNECT_WAIT) {
      // Waits until state moves off its value here; an error from the wait stops the connection
      // before it propagates.
      for (int startState = state; startState == state;) {
        try { waitWhileProcessingEvents(startTime); }
        catch (NetException e) { stopConnection(); throw e; }
      }
    }
  }

  void setDataToSend(byte[] data) throws NetException {
    if (data == null) return;
    setDataToSend(data, 0, data.length);
  }

  void setDataToSend(byte[] data, int off, int len) throws NetException {
    synchronized (syncObj) {
      // if another thread is already blocking to send data, cancel
      if (sendMode == MODE_SENDING || sendMode == MODE_RETRY || sendMode == MODE_CANCELLING) {
        // sendRejected keeps the blocked send's finally block from overwriting bytesSent.
        sendRejected = true;
        throw new NetException(135);
      }
      if (data == null) return;
      if (timeout == 0) {
        // One attempt only; MODE_DIRECT makes getBytesSent report the writer's count for it, even
        // after a partial load.
        try { trySetDataToSend(data, off, len, REPORT_NOTHING); }
        finally { sendMode = MODE_DIRECT; }
      }
      else setDataToSend(data, off, len, System.currentTimeMillis(), REPORT_NOTHING);
    }
  }

  /**
   * Blocking send: timeout is in seconds and startTime is in ms, so a start of 10000
   * with timeout 5 expires at 15000.
   */
  void setDataToSend(byte[] data, int off, int len, long startTime, int report) throws NetException {
    int sent = 0;

    // cancel out if the time has expired
    if ((startTime + timeout * 1000 - System.currentTimeMillis()) <= 0)
      throw new NetException(201);

    bytesSent = 0;  // records only error-less buffers sent
    sendRejected = false;
    sendMode = MODE_SENDING;  // lock
    try {
      while (true) {
        try {
          if (sendMode == MODE_SENDING) {
            trySetDataToSend(data, off, len, report);
            sent += writerThread.getWritten();  // record the bytes that went into the buffer
            // all remaining bytes were loaded into the buffer
            return;
          }
          else
          // the send was cancelled by setConnected()
          if (sendMode == MODE_CANCELLING) return;
        }
        catch (NetException e) {
          // the buffer is full, keep what fit and retry the rest
          if (e.getCode() == 135) {
            int written = writerThread.getWritten();
            // Bytes that fit are kept and only the remainder is retried.
            off += written;
            len -= written;
            sent += written;
            // While RETRY the loop only waits, until notifyReadyToSend or disconnected turns it
            // back to SENDING.
            sendMode = MODE_RETRY;  // re-attempt when the next ready-to-send arrives
          }
          else throw e;
        }
        waitWhileProcessingEvents(startTime);
      }
    }
    finally {
      sendMode = MODE_IDLE;  // unlock
      // record only errorless buffers-sent
      if (!sendRejected) bytesSent = sent;
      syncObj.notifyAll();  // release a setConnected waiting for the cancel to finish
    }
  }

  void setEOL(byte[] eol) {
    synchronized (syncObj) {
      // An empty eol turns line splitting off; data then arrives in chunks.
      if (eol == null) eol = CBase.BYTE0;
      this.eol = eol;
      if (state == STATE_CONNECTED) {
        // The reader picks up the change at its next line boundary.
        readerThread.setEol(eol);
        syncObj.notifyAll();
      }
    }
  }

  // bufferSize is in bytes
  void setInBufferSize(int bufferSize) throws NetException {
    synchronized (syncObj) {
      inBufferSize = bufferSize;
      if (state == STATE_CONNECTED)
      try { CJDKIndependent.cJDKSocketsIndependent.socketSetReceiveBufferSize(socket, bufferSize); }
      catch (SocketException e) { throw new NetException(e); }
    }
  }

  void setKeepAlive(boolean keepAlive) {
    synchronized (syncObj) {
      this.keepAlive = keepAlive;
    }
  }

  void setLinger(boolean linger) throws NetException {
    synchronized (syncObj) {
      this.linger = linger;
      // Matches connect: linger off means SO_LINGER 0, a reset on close.
      if (state == STATE_CONNECTED)
        try { socket.setSoLinger(!linger, 0); }
        catch (IOException e) { throw new NetException(e); }
    }
  }

  void setLocalHost(String localHost) throws NetException {
    synchronized (syncObj) {
      if (!(state == STATE_IDLE || state == STATE_DISCONNECTING))
        throw new NetException(1119);
      this.localHost = (localHost == null) ? "" : localHost;
    }
  }

  void setLocalPort(int localPort) throws NetException {
    synchronized (syncObj) {
      if (!(state == STATE_IDLE || state == STATE_DISCONNECTING))
         throw new NetException(106);
      this.localPort = localPort;
    }
  }

  void setMaxLineLength(int maxLineLength) {
    synchronized (syncObj) {
      if (maxLineLength <= 0) return;
      this.maxLineLength = maxLineLength;
      if (state == STATE_CONNECTED) {
        readerThread.setMaxLine(maxLineLength);
        syncObj.notifyAll();
      }
    }
  }

  // bufferSize is in bytes
  void setOutBufferSize(int bufferSize) throws NetException {
    synchronized (syncObj) {
      outBufferSize = bufferSize;
      if (state == STATE_CONNECTED)
      try {
        CJDKIndependent.cJDKSocketsIndependent.socketSetSendBufferSize(socket, bufferSize);
        // The writer reallocates its buffers on its next loop pass.
        writerThread.requestResize();
      }
      catch (SocketException e) { throw new NetException(e); }
    }
  }

  void setRemoteHost(String remoteHost) throws NetException {
    synchronized (syncObj) {
      if (!(state == STATE_IDLE || state == STATE_DISCONNECTING))
        throw new NetException(101);
      this.remoteHost = (remoteHost == null) ? "" : remoteHost;
    }
  }

  void setRemotePort(int remotePort) throws NetException {
    synchronized (syncObj) {
      if (!(state == STATE_IDLE || state == STATE_DISCONNECTING))
        throw new NetException(100);
      this.remotePort = remotePort;
    }
  }

  void setReuseTimeout(int reuseTimeout) {
    synchronized (syncObj) {
      // At 0 an idle reader or writer is not kept for reuse.
      this.reuseTimeout = (reuseTimeout <= 0) ? 0 : reuseTimeout;
    }
  }
  
  /**
   * report REPORT_NOTHING raises no data-out event, REPORT_DATA_SENT raises one with a copy of the
   * loaded bytes, any other value one with the count only.
   */
  void trySetDataToSend(byte[] data, int off, int len, int report) throws NetException {
    if (state == STATE_CONNECTED) {
      try { writerThread.append(data, off, len); }
      finally {
        // launch data-out statistics event
        if (report != REPORT_NOTHING) {
          int written = writerThread.getWritten();
          byte[] wdata = CBase.BYTE0;
          if (report == REPORT_DATA_SENT) {
            wdata = new byte[written];
            System.arraycopy(data, off, wdata, 0, written);
          }
          fireDataOut(written, wdata);
        }
        syncObj.notifyAll();
      }
    }
    else throw new NetException(1117);
  }
}
