/*
 * Wraps a CMIME core as a serializable bean, and every property, per-part accessor and encode or
 * decode action forwards to that core. Only progress notices travel the other way, from
 * fireProgress to the single registered MimeEventListener. Message parts are addressed by index,
 * and the part count is itself a property held by the core. The action codes declared here match,
 * value for value, the tags offered by MimeActionPropertyEditor.
 */
package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

/**
 * <p>Title: MIME component</p>
 * <p>Description: Multipurpose Internet Mail Extensions component for MIME-compliant processing of e-mail messages</p>
 */

public class Mime implements Serializable
{
  /**
   * Starts null and becomes an empty string the first time setAction gets a non-zero code. It is
   * transient, so default serialization does not write it.
   */
  private transient String actionSet = null;
  /**
   * Action codes from 0 to 5, where 0 is mimeIdle. setAction and getAction pass them to and from
   * the core unchanged.
   */
  public static final int mimeIdle = 0;
  public static final int mimeDecodeFromFile = 1;
  public static final int mimeDecodeFromString = 2;
  public static final int mimeEncodeToFile = 3;
  public static final int mimeEncodeToString = 4;
  public static final int mimeResetData = 5;
  /**
   * A separate set of codes from 0 to 4, so their values overlap the action codes. Both sets are
   * plain ints, so nothing tells a value from one set apart from a value in the other.
   */
  public static final int pe77Bit = 0;
  public static final int pe7QuotedPrintable = 1;
  public static final int pe7Base64 = 2;
  public static final int pe78Bit = 3;
  public static final int pe7Binary = 4;
  /**
   * Owns all message and part state. Unlike the listener, it is not transient.
   */
  private CMIME core = null;
  private transient MimeEventListener listener = null;

  public Mime()
  {
    try {
      // The core receives this instance for both arguments. The defaults give a zero-length
      // message instead of null.
      core = new CMIME(this, this);
      // initialize default property values
      core.setBoundary("");
      core.setContentType("");
      core.setContentTypeAttr("");
      core.setMessage(new byte[0]);
      core.setMessageHeaders("");
    }
    catch (NetException e) {}
  }

  public Mime(String about)
  {
    this();
  }

  /**
   * Stores one listener, and a later call replaces it.
   */
  public synchronized void addMimeEventListener(MimeEventListener listener) throws TooManyListenersException
  {
    this.listener = listener;
  }

  /**
   * Each action method calls the matching do_ routine on the core and lets its NetException reach
   * the caller.
   */
  public void decodeFromFile() throws NetException
  {
    core.do_DecodeFromFile();
  }

  public void decodeFromString() throws NetException
  {
    core.do_DecodeFromString();
  }

  public void encodeToFile() throws NetException
  {
    core.do_EncodeToFile();
  }

  public void encodeToString() throws NetException
  {
    core.do_EncodeToString();
  }

  /**
   * Wraps percentDone in a MimeProgressEvent without checking its range and sends it on. With no
   * listener nothing is sent, and any exception from the handler is caught and dropped.
   */
  public void fireProgress(int percentDone)
  {
    if (listener != null) {
      MimeProgressEvent e = new MimeProgressEvent(this);
      e.percentDone = percentDone;
      try { listener.progress(e); }
      catch (Throwable t) {}
    }
  }

  public String getAbout()
  {
    return "calrilin.core.net-www.component-vendor.example";
  }

  public int getAction()
  {
    return core.getAction();
  }

  public String getBoundary()
  {
    return core.getBoundary();
  }

  public String getContentType()
  {
    return core.getContentType();
  }

  public String getContentTypeAttr()
  {
    return core.getContentTypeAttr();
  }

  /**
   * Returns the array the core hands back; this wrapper makes no copy.
   */
  public byte[] getMessage()
  {
    return core.getMessage();
  }

  public String getMessageHeaders()
  {
    return core.getMessageHeaders();
  }

  /**
   * Every per-part getter takes a part index and leaves index checking to the core. Any
   * NetException the core throws reaches the caller.
   */
  public String getPartContentDisposition(int index) throws NetException
  {
    return core.getPartContentDisposition(index);
  }

  public String getPartContentDispositionAttr(int index) throws NetException
  {
    return core.getPartContentDispositionAttr(index);
  }

  public String getPartContentId(int index) throws NetException
  {
    return core.getPartContentId(index);
  }

  public String getPartContentType(int index) throws NetException
  {
    return core.getPartContentType(index);
  }

  public String getPartContentTypeAttr(int index) throws NetException
  {
    return core.getPartContentTypeAttr(index);
  }

  public int getPartCount()
  {
    return core.getPartCount();
  }

  public String getPartDecodedFile(int index) throws NetException
  {
    return core.getPartDecodedFile(index);
  }

  public byte[] getPartDecodedString(int index) throws NetException
  {
    return core.getPartDecodedString(index);
  }

  public int getPartEncoding(int index) throws NetException
  {
    return core.getPartEncoding(index);
  }

  public String getPartFilename(int index) throws NetException
  {
    return core.getPartFilename(index);
  }

  public String getPartHeaders(int index) throws NetException
  {
    return core.getPartHeaders(index);
  }

  public String getPartName(int index) throws NetException
  {
    return core.getPartName(index);
  }

  public int getPartSize(int index) throws NetException
  {
    return core.getPartSize(index);
  }

  void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException
  {
  }

  /**
   * Clears the stored listener, whatever argument is passed.
   */
  public synchronized void removeMimeEventListener(MimeEventListener listener)
  {
    this.listener = null;
  }

  public void resetData() throws NetException
  {
    core.do_ResetData();
  }

  public void setAbout(String value)
  {
  }

  /**
   * Example: setAction(mimeEncodeToString), which is 4, sets the marker, while
   * setAction(mimeIdle), which is 0, leaves it as it is. In both cases the code is then passed to
   * the core.
   */
  public void setAction(int value) throws NetException
  {
    if ((actionSet == null) && (value != 0)) actionSet = "";
    core.setAction(value);
  }

  public void setBoundary(String value) throws NetException
  {
    core.setBoundary(value);
  }

  public void setContentType(String value) throws NetException
  {
    core.setContentType(value);
  }

  public void setContentTypeAttr(String value) throws NetException
  {
    core.setContentTypeAttr(value);
  }

  public void setMessage(byte[] value) throws NetException
  {
    core.setMessage(value);
  }

  /**
   * Range form: start and length go to the core unchanged, and this layer checks no bounds.
   */
  public void setMessage(byte[] value, int start, int length) throws NetException
  {
    core.setMessage(value, start, length);
  }

  public void setMessageHeaders(String value) throws NetException
  {
    core.setMessageHeaders(value);
  }

  public void setPartContentDisposition(int index, String value) throws NetException
  {
    core.setPartContentDisposition(index, value);
  }

  public void setPartContentDispositionAttr(int index, String value) throws NetException
  {
    core.setPartContentDispositionAttr(index, value);
  }

  public void setPartContentId(int index, String value) throws NetException
  {
    core.setPartContentId(index, value);
  }

  public void setPartContentType(int index, String value) throws NetException
  {
    core.setPartContentType(index, value);
  }

  public void setPartContentTypeAttr(int index, String value) throws NetException
  {
    core.setPartContentTypeAttr(index, value);
  }

  /**
   * Sets the part count held by the core, which getPartCount reads back.
   */
  public void setPartCount(int value) throws NetException
  {
    core.setPartCount(value);
  }

  public void setPartDecodedFile(int index, String value) throws NetException
  {
    core.setPartDecodedFile(index, value);
  }

  public void setPartDecodedString(int index, byte[] value) throws NetException
  {
    core.setPartDecodedString(index, value);
  }

  /**
   * Range form of the decoded-data setter; the index, start and length are all passed on
   * unchanged.
   */
  public void setPartDecodedString(int index, byte[] value, int start, int length) throws NetException
  {
    core.setPartDecodedString(index, value, start, length);
  }

  /**
   * Takes a code such as pe7Base64, which is 2, and does not check it against the declared range
   * here.
   */
  public void setPartEncoding(int index, int value) throws NetException
  {
    core.setPartEncoding(index, value);
  }

  public void setPartFilename(int index, String value) throws NetException
  {
    core.setPartFilename(index, value);
  }

  public void setPartHeaders(int index, String value) throws NetException
  {
    core.setPartHeaders(index, value);
  }

  public void setPartName(int index, String value) throws NetException
  {
    core.setPartName(index, value);
  }

  void writeObject(ObjectOutputStream oos) throws IOException
  {
  }
}
