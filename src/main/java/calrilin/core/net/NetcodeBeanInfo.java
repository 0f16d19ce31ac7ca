/*
 * Describes Netcode to bean tools: which icons to show, which properties exist, which of them are
 * hidden or read-only, and which editors turn the integer action and format properties into named
 * choices. Classes are looked up by name through one helper and cached in static fields, so later
 * calls reuse the class already found.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public
  class NetcodeBeanInfo
  extends SimpleBeanInfo
	{


	    public Image getIcon(int iconKind) {
		// Each icon kind maps to a GIF that SimpleBeanInfo.loadImage loads relative to this class;
		// any other kind yields null, meaning no icon.
		switch (iconKind) {
		case ICON_COLOR_16x16:
		    return loadImage("img/gif16c/netcode.gif");
		case ICON_COLOR_32x32:
		    return loadImage("img/gif32c/netcode.gif");
		case ICON_MONO_16x16:
		    return loadImage("img/gif16bw/netcode.gif");
		case ICON_MONO_32x32:
		    return loadImage("img/gif32bw/netcode.gif");
		}
		return null;
	  }

	        /* property descriptors of the bean.
	         */
	    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
		    // Each descriptor names its getter and setter explicitly; if either cannot be found on
		    // Netcode, IntrospectionException is thrown and caught below.
		    PropertyDescriptor _about = new PropertyDescriptor ( "About", beanClass, "getAbout", "setAbout" );
		    PropertyDescriptor action = new PropertyDescriptor ( "action", beanClass, "getAction", "setAction" );
		    action.setShortDescription ("Controls the operation of NetCode.");
		    // Uses the static cache: the first call loads the editor class by name, and later
		    // calls reuse the stored class.
		    action.setPropertyEditorClass(actionEditorClass == null ? (actionEditorClass = classForName ("calrilin.core.net.NetcodeActionPropertyEditor")) : actionEditorClass);
		    PropertyDescriptor decodedData = new PropertyDescriptor ( "decodedData", beanClass, "getDecodedData", "setDecodedData" );
		    decodedData.setShortDescription ("Filename of the decoded data or the decoded data itself.");
		    // Hidden, so property sheets do not list the raw byte arrays.
		    decodedData.setHidden(true);
		    PropertyDescriptor encodedData = new PropertyDescriptor ( "encodedData", beanClass, "getEncodedData", "setEncodedData" );
		    encodedData.setShortDescription ("Filename of the encoded data or the encoded data itself.");
		    encodedData.setHidden(true);
		    // A null setter name makes fileCnt read-only.
		    PropertyDescriptor fileCnt = new PropertyDescriptor ( "fileCnt", beanClass, "getFileCnt", null );
		    fileCnt.setShortDescription ("Shows the number of encoded files the component has read from or written into.");
		    PropertyDescriptor fileName = new PropertyDescriptor ( "fileName", beanClass, "getFileName", "setFileName" );
		    fileName.setShortDescription ("The destination filename for the encoded data.");
		    PropertyDescriptor format = new PropertyDescriptor ( "format", beanClass, "getFormat", "setFormat" );
		    format.setShortDescription ("Shows the type of encoding to be used.");
		    format.setPropertyEditorClass(formatEditorClass == null ? (formatEditorClass = classForName ("calrilin.core.net.NetcodeFormatPropertyEditor")) : formatEditorClass);
		    PropertyDescriptor intelliCode = new PropertyDescriptor ( "intelliCode", beanClass, "isIntelliCode", "setIntelliCode" );
		    intelliCode.setShortDescription ("Controls whether NetCode should try to interpret several concatenated messages while uudecoding.");
		    PropertyDescriptor maxFileSize = new PropertyDescriptor ( "maxFileSize", beanClass, "getMaxFileSize", "setMaxFileSize" );
		    maxFileSize.setShortDescription ("When decoding, controls whether encoded data should be split into several files and gives the maximum allowed size for these files.");
		    PropertyDescriptor mode = new PropertyDescriptor ( "mode", beanClass, "getMode", "setMode" );
		    mode.setShortDescription ("The UNIX-style filemode when uuencoding / uudecoding.");
		    PropertyDescriptor overwrite = new PropertyDescriptor ( "overwrite", beanClass, "isOverwrite", "setOverwrite" );
		    overwrite.setShortDescription ("Controls whether created file(s) should overwrite already existing file(s).");
		    PropertyDescriptor progressStep = new PropertyDescriptor ( "progressStep", beanClass, "getProgressStep", "setProgressStep" );
		    progressStep.setShortDescription ("Controls the granularity at which the Progress event is fired.  Values 0-100.");
			// About is built first but returned last in the array.
			PropertyDescriptor result [] = new PropertyDescriptor [] { action, decodedData, encodedData, fileCnt, fileName, format, intelliCode, maxFileSize, mode, overwrite, progressStep, _about };
		    return result;
		  } catch (IntrospectionException ex) {
		    ex.printStackTrace();
		    // Returning null tells the Introspector to fall back to reflection over Netcode's
		    // methods.
		    return null;
		}
	  }

	        /**
	         * Set when each instance is created, before any method runs, so getPropertyDescriptors
	         * always has the Netcode class; it draws on the same static cache as the editor
	         * classes.
	         */
	        Class beanClass = netcodeClass == null ? (netcodeClass = classForName ("calrilin.core.net.Netcode")) : netcodeClass;

	        /* class references */
	        static Class netcodeClass;
	        static Class actionEditorClass;
	        static Class formatEditorClass;
		/* end of class references */

	        /* utility methods */
	        static Class classForName(String name) {
		  try {
		    return Class.forName(name);
		  } catch (ClassNotFoundException ex) {
		    // A missing class surfaces as an unchecked NoClassDefFoundError carrying the original
		    // exception as its cause, so callers need no try block; through the field initializer
		    // above, it makes construction fail.
		    throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
		  }
		}
	        /* end of utility methods */
	}
