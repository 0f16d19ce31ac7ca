package calrilin.core.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.TooManyListenersException;

public
  class Netcode
  implements
    Serializable
	{



	        /**
	         * Set to "" the first time a non-idle action is requested and never reset here. Being
	         * transient, it is null again in a deserialized copy.
	         */
	        private transient String actionInit=null;
	        /**
	         * Action codes 0-4. NetcodeActionPropertyEditor repeats these in the same order, so
	         * any new code must be added there too.
	         */
	        public static final int netcodeIdle=0;
	        public static final int netcodeDecodeToFile=1;
	        public static final int netcodeEncodeToFile=2;
	        public static final int netcodeDecodeToString=3;
	        public static final int netcodeEncodeToString=4;
	        /**
	         * Format codes 0-3. NetcodeFormatPropertyEditor lists these in the same order.
	         */
	        public static final int fmtUUEncode=0;
	        public static final int fmtBASE64=1;
	        public static final int fmtQP=2;
	        public static final int fmtURL=3;

	        private CNetCode netCode=null;
	        /**
	         * Transient, so a deserialized Netcode starts with no listener and fires no progress
	         * events until one is added.
	         */
	        private transient NetcodeEventListener eventListener=null;
	        /**
	         * Constructor
	         */
	        public Netcode()
	                {
	                super();

	                try
	                        {
	                        // The setters below fix the defaults: uuencode format, no size limit
	                        // (0), mode "0755", no overwrite and a 1 percent progress step. A
	                        // NetException from any of them is swallowed, so construction never
	                        // fails, but the settings after the failing call are not applied.
	                        netCode=new CNetCode(this,this);
	                        // Empty arrays rather than null, so the getters return a zero-length
	                        // array before any data is stored.
	                        netCode.setDecodedData(new byte[]{});
	                        netCode.setEncodedData(new byte[]{});
	                        netCode.setFileName("");
	                        netCode.setFormat(fmtUUEncode);
	                        netCode.setIntelliCode(true);
	                        netCode.setMaxFileSize(0);
	                        netCode.setMode("0755");
	                        netCode.setOverwrite(false);
	                        netCode.setProgressStep(1);
	                        }
	                catch (NetException e)
	                        {}
	                }

	        /**
	         * Constructor
	         */
	        public Netcode(String _about)
	                {
	                // The argument is ignored; this behaves exactly like the no-argument
	                // constructor.
	                this();
	                //no about property.
	                }
	        /**
	         * Adds an event listener. Only one listener is kept; a new one replaces the previous.
	         * @param l The NetcodeEventListener to notify.
	         * @exception java.util.TooManyListenersException Declared for bean conformance.
	         */
	        public synchronized void addNetcodeEventListener(NetcodeEventListener l)
	                throws TooManyListenersException
	                {
	                // This never throws; a second call silently drops the earlier listener.
	                eventListener=l;
	                }
	        /**
	         * Decodes the data into a file.
	         * @exception calrilin.core.net.NetException Thrown if the decode fails.
	         */
	        public void decodeToFile() throws NetException
	                {
	                netCode.do_DecodeToFile();
	                }
	        /**
	         * Decodes the data into memory.
	         * @exception calrilin.core.net.NetException Thrown if the decode fails.
	         */
	        public void decodeToString() throws NetException
	                {
	                netCode.do_DecodeToString();
	                }
	        /**
	         * Encodes the data into a file.
	         * @exception calrilin.core.net.NetException Thrown if the encode fails.
	         */
	        public void encodeToFile() throws NetException 
	                {
	                netCode.do_EncodeToFile();
	                }
	        /**
	         * Encodes the data into memory.
	         * @exception calrilin.core.net.NetException Thrown if the encode fails.
	         */
	        public void encodeToString() throws NetException 
	                {
	                netCode.do_EncodeToString();
	                }
	        /**
	         * Executes a progress event.
	         * @param percentDone The percentage value that should be reported.
	         */
	        public void fireProgress(int percentDone)
	                {
	                // Called during encode and decode. A new event is built for every call, and
	                // the listener field is read once for the null check and again for the call.
	                NetcodeProgressEvent pEvent;
	                if(eventListener!=null)
	                        {
	                        pEvent=new NetcodeProgressEvent(this);
	                        pEvent.percentDone=percentDone;

	                        // Any Throwable from the listener, including errors, is discarded, so
	                        // a failing listener cannot abort the encode or decode that reported
	                        // progress.
	                        try
	                                {
	                                eventListener.progress(pEvent);
	                                }
	                        catch(Throwable t)
	                                {}
	                        }
	                }
	        /**
	         * Returns with the title of the component.
	         * @return String The title.
	         */
	        public String getAbout()
	                {
	                return "calrilin.core.net-www.vendor.example";
	                }
	        /**
	         * Returns with the value of the action property.
	         * @return int The action value.
	         */
	        public int getAction()
	                {
	                return netCode.getAction();
	                }
	        /**
	         * Returns with the decoded data in string form, if you issued a
	         * decodeToString call. ByteArray.length holds the length of the
	         * data if fileCnt is greater than 0.
	         * @return byte[] The decoded data-string.
	         */
	        public byte[] getDecodedData()
	                {
	                return netCode.getDecodedData();
	                }
	        /**
	         * Returns with the encoded data in string form, if you issued an
	         * encodeToString call. ByteArray.length holds the length of the
	         * data if fileCnt is greater than 0.
	         * @return byte[] The encoded data-string.
	         */
	        public byte[] getEncodedData()
	                {
	                return netCode.getEncodedData();
	                }
	        /**
	         * When uudecoding, returns with the number of files received or
	         * transmitted.
	         * @return int The number of files received / transmitted, 0 if none.
	         */
	        public int getFileCnt()
	                {
	                return netCode.getFileCnt();
	                }
	        /**
	         * If you issue an encodeToFile operation, and decodedData is empty, fileName
	         * should correspond to an existing filename which will be encoded. Upon
	         * decodeToFile and encodeToString the fileName variable holds the name
	         * of the output file.When uudecoding a stream, fileName is filled with the name
	         * given in the begin line of the stream if it is a single file, or a comma
	         * delimited string if the stream contains several files.
	         * @return String The input/output filename.
	         */
	        public String getFileName()
	                {
	                return netCode.getFileName();
	                }
	        /**
	         * Returns with the format of the encoded/decoded stream.
	         * @return int fmtUUEncode, fmtBASE64, fmtQP or fmtURL, depending on the currently selected format.
	         */
	        public int getFormat()
	                {
	                return netCode.getFormat();
	                }
	        /**
	         * When decoding, returns with the maximum allowed size for files to generate. If
	         * zero, then doesn't chop up decoded stream.
	         * @return int The maximum size of the files encoded / decoded, or 0 if all.
	         */
	        public int getMaxFileSize()
	                {
	                return netCode.getMaxFileSize();
	                }
	        /**
	         * Returns with the mode of the files to generate in UNIX-notation, e.g. 0755.
	         * @return String The mode of output files in UNIX-notation.
	         */
	        public String getMode()
	                {
	                return netCode.getMode();
	                }
	        /**
	         * Returns with the granularity at which progress events are fired.
	         * @return int The granularity, in percent.
	         */
	        public int getProgressStep()
	                {
	                return netCode.getProgressStep();
	                }
	        /**
	         * Returns with the value of the
	         * intelliCode switch.
	         * @return boolean Value of the intelliCode switch.
	         */
	        public boolean isIntelliCode()
	                {
	                return netCode.getIntelliCode();
	                }
	        /**
	         * Returns with the value of the overwrite switch.
	         * @return boolean Value of the overwrite switch.
	         */
	        public boolean isOverwrite()
	                {
	                return netCode.getOverwrite();
	                }
	        /**
	         * Takes no action, so the stream contents are not read here.
	         */
	        void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException
			{
			}
	        /**
	         * Removes an event listener.
	         * @param l The NetcodeEventListener listener.
	         */
	        public synchronized void removeNetcodeEventListener(NetcodeEventListener l)
	                {
	                // Clears the single listener whatever l is, even if a different listener is
	                // registered.
	                eventListener=null;
	                }
	        /**
	         * Fake property; the given value is ignored.
	         * @param _about Use any value.
	         * @see getAbout
	         */
	        public void setAbout(String _about)
	                {
	                //no about property.
	                }
	        /**
	         * Set this property to perform an operation on an encoded/decoded stream.
	         * @param action The operation to perform - the value must originate from the operation constants.
	         * @exception calrilin.core.net.NetException Thrown in case of an error upon encode/decode.
	         */
	        public void setAction(int action) throws NetException
	                {
	                // Only a non-zero action, meaning not netcodeIdle, marks actionInit; setting
	                // idle first leaves it null.
	                if(actionInit==null && action!=0)
	                        actionInit="";
	                // The work for the requested action is done by netCode, and its NetException
	                // reaches the caller.
	                netCode.setAction(action);
	                }
	        /**
	         * Stores the decoded data.
	         * @param decodedData The decoded data.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setDecodedData(byte[] decodedData) throws NetException 
	                {
	                netCode.setDecodedData(decodedData);
	                }
	        /**
	         * Stores the decoded data.
	         * @param decodedData The decoded data.
	         * @param offset The offset from which to begin reading decodedData.
	         * @param numBytes The number of bytes to be read altogether from decodedData.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setDecodedData(byte[] decodedData,int offset,int numBytes) throws NetException
	                {
	                netCode.setDecodedData(decodedData,offset,numBytes);
	                }
	        /**
	         * Stores the encoded data.
	         * @param encodedData The encoded data.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setEncodedData(byte[] encodedData) throws NetException 
	                {
	                netCode.setEncodedData(encodedData);
	                }
	        /**
	         * Stores the encoded data.
	         * @param encodedData The encoded data.
	         * @param offset The offset from which to begin reading encodedData.
	         * @param numBytes The number of bytes to be read altogether from encodedData.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setEncodedData(byte[] encodedData,int offset,int numBytes) throws NetException
	                {
	                netCode.setEncodedData(encodedData,offset,numBytes);
	                }
	        /**
	         * Sets the destination filename where decoded data should be placed or encoded data
	         * should be read from.
	         * @param fileName The output filename(s).
	         * @exception calrilin.core.net.NetException
	         * @see getFileName
	         */
	        public void setFileName(String fileName) throws NetException 
	                {
	                netCode.setFileName(fileName);
	                }
	        /**
	         * Sets the format of the encoded/decoded stream.
	         * @param format fmtUUEncode, fmtBASE64, fmtQP or fmtURL, depending on the selected format.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setFormat(int format) throws NetException 
	                {
	                netCode.setFormat(format);
	                }
	        /**
	         * Controls whether uudecoding of concatenated messages is attempted.
	         * @param intelliCode Controls whether NetCode should try to interpret several concatenated messages while uudecoding.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setIntelliCode(boolean intelliCode) throws NetException
	                {
	                netCode.setIntelliCode(intelliCode);
	                }
	        /**
	         * Sets the maximum allowed size of each generated file in bytes.
	         * @param maxFileSize The allowed maximum file size.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setMaxFileSize(int maxFileSize) throws NetException
	                {
	                netCode.setMaxFileSize(maxFileSize);
	                }
	        /**
	         * Specifies the mode of the generated, decoded files.
	         * @param mode The mode of the output file.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setMode(String mode) throws NetException 
	                {
	                netCode.setMode(mode);
	                }
	        /**
	         * Controls whether created file(s) should overwrite already existing file(s).
	         * @param overwrite Controls whether created file(s) should overwrite already existing file(s).
	         * @exception calrilin.core.net.NetException
	         */
	        public void setOverwrite(boolean overwrite) throws NetException 
	                {
	                netCode.setOverwrite(overwrite);
	                }
	        /**
	         * Controls the granularity at which the progress event is fired. Values 0-100.
	         * @param progressStep Controls the granularity at which the progress event is fired. Values 0-100.
	         * @exception calrilin.core.net.NetException
	         */
	        public void setProgressStep(int progressStep) throws NetException 
	                {
	                netCode.setProgressStep(progressStep);
	                }
	        /**
	         * Takes no action, so nothing is written to the stream here.
	         */
	        void writeObject(ObjectOutputStream out)
			throws IOException
			{
			}
	}
