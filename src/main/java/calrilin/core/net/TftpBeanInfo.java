/*
 * Describes the Tftp bean to JavaBeans introspection. It supplies an icon for each of the four
 * standard icon kinds and a property descriptor for each property, tying its name to a getter and
 * setter pair. The descriptors carry short descriptions, and the action property is given its own
 * editor. The bean and editor classes are looked up by name once and cached in static fields that
 * all instances share.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TftpBeanInfo extends SimpleBeanInfo {
    static Class tftpClass = null;
    static Class tftpEditorClass = null;
    /**
     * Runs for every new instance; only the first one loads the class, and later instances reuse
     * the cached static value.
     */
    Class beanClass = tftpClass == null ?
        tftpClass = loadClass("calrilin.core.net.Tftp") :
        tftpClass;

    public TftpBeanInfo() {
    }

    /**
     * Any kind other than the four icon constants returns null.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
          case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/tftp.gif");
          case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/tftp.gif");
          case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/tftp.gif");
          case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/tftp.gif");
        }
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // About has no short description, unlike the other properties.
            PropertyDescriptor p0 = new PropertyDescriptor("About", beanClass,
                "getAbout", "setAbout");
            PropertyDescriptor p1 = new PropertyDescriptor("action", beanClass,
                "getAction", "setAction");
                p1.setShortDescription("An action code for the control.");
                // The editor class is loaded lazily and cached just like the bean class, so the
                // action property shows the three tag names instead of raw numbers.
                p1.setPropertyEditorClass(tftpEditorClass == null ?
                    tftpEditorClass = loadClass("calrilin.core.net.TftpActionPropertyEditor") :
                    tftpEditorClass);
            PropertyDescriptor p2 = new PropertyDescriptor("localFile", beanClass,
                "getLocalFile", "setLocalFile");
                p2.setShortDescription("The file on the local host to transfer the data to/from.");
            PropertyDescriptor p3 = new PropertyDescriptor("localHost", beanClass,
                "getLocalHost", "setLocalHost");
                p3.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
            PropertyDescriptor p4 = new PropertyDescriptor("maxRetransmits", beanClass,
                "getMaxRetransmits", "setMaxRetransmits");
                p4.setShortDescription("The number of times to retry sending a failed packet before disconnecting.");
            PropertyDescriptor p5 = new PropertyDescriptor("remoteFile", beanClass,
                "getRemoteFile", "setRemoteFile");
                p5.setShortDescription("The file on the remote host.");
            PropertyDescriptor p6 = new PropertyDescriptor("retransmitTimeout", beanClass,
                "getRetransmitTimeout", "setRetransmitTimeout");
                p6.setShortDescription("Maximum time in seconds to wait for a reply packet from the server before retransmitting the last packet.");
            PropertyDescriptor p7 = new PropertyDescriptor("TFTPPort", beanClass,
                "getTFTPPort", "setTFTPPort");
                p7.setShortDescription("The UDP port where the remote TFTP server is listening.");
                // TFTPPort is the only hidden property here, so ordinary property sheets leave it
                // out.
                p7.setHidden(true);
            PropertyDescriptor p8 = new PropertyDescriptor("TFTPServer", beanClass,
                "getTFTPServer", "setTFTPServer");
                p8.setShortDescription("The address of the TFTP server to exchange files with.");
            PropertyDescriptor p9 = new PropertyDescriptor("timeout", beanClass,
                "getTimeout", "setTimeout");
                p9.setShortDescription("A timeout for the component.");
            // About is placed last, after p1 to p9, so the array order is not the p-number order.
            PropertyDescriptor[] ps = {
                p1, p2, p3, p4, p5, p6, p7, p8, p9, p0};
            return ps;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as the
     * cause, so it can be called from field initializers.
     */
    static Class loadClass(String className) {
        // Load a class of name className.
        // Throw a NoClassDefFoundError
        // if something goes wrong during the loading of the class.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            NoClassDefFoundError e = new NoClassDefFoundError();
            e.initCause(ex);
            throw e;
        }
    }
}
