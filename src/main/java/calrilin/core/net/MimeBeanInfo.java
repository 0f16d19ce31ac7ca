/*
 * Describes the bean class named calrilin.core.net.Mime to JavaBeans introspection: getIcon maps
 * the four standard icon kinds to GIF resources, and getPropertyDescriptors returns twenty
 * descriptors, with every indexed one hidden along with message and partCount. The bean class is
 * looked up by name when the first instance is constructed and is cached in a static field that
 * later instances reuse. The two property editor classes are cached the same way, but only once
 * getPropertyDescriptors first runs. A class that cannot be found escapes as NoClassDefFoundError,
 * while an accessor that does not match makes getPropertyDescriptors print the trace and return
 * null.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class MimeBeanInfo extends SimpleBeanInfo {

   /**
    * Runs on every construction but reflects only once: the static fields below are set to null at
    * class initialization, before any instance exists, so the first construction loads the class
    * and stores it and later ones reuse the cached value.
    */
   Class beanClass = mimeClass == null ? (mimeClass = classForName("calrilin.core.net.Mime")) : mimeClass;
   /**
    * Static caches shared by all instances; each stays null until it is first needed and then
    * holds the loaded Class.
    */
   static Class mimeClass = null;
   static Class mimeActionPropertyEditorClass = null;
   static Class mimePartEncodingPropertyEditorClass = null;

   /**
    * SimpleBeanInfo.loadImage resolves each path as a resource relative to this class's package,
    * so the GIFs must sit under an img directory beside it; any iconType other than the four
    * handled constants returns null, meaning there is no icon of that kind.
    */
   public Image getIcon (int iconType) {
      switch (iconType)
      {
         case BeanInfo.ICON_COLOR_16x16:
            return loadImage ("img/gif16c/mime.gif");
         case BeanInfo.ICON_COLOR_32x32:
            return loadImage ("img/gif32c/mime.gif");
         case BeanInfo.ICON_MONO_16x16:
            return loadImage ("img/gif16bw/mime.gif");
         case BeanInfo.ICON_MONO_32x32:
            return loadImage ("img/gif32bw/mime.gif");
      }
      return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors() {
     try {
        // Each PropertyDescriptor constructor looks up the named getter and setter on beanClass
        // and throws IntrospectionException if either is missing or mismatched, so renaming an
        // accessor on the bean without changing its name here makes the whole method return null.
        PropertyDescriptor aboutPd = new PropertyDescriptor ("About", beanClass, "getAbout", "setAbout");

       // This property is not hidden.
          PropertyDescriptor action = new PropertyDescriptor ("action", beanClass, "getAction", "setAction");
          action.setShortDescription ("Controls the operation of MIME component.");
             // classForName throws NoClassDefFoundError rather than IntrospectionException when
             // the editor class is absent, so the catch below does not handle that failure.
             action.setPropertyEditorClass( mimeActionPropertyEditorClass == null ? (mimeActionPropertyEditorClass = classForName("calrilin.core.net.MimeActionPropertyEditor")) : mimeActionPropertyEditorClass );

       // This property is not hidden.
   PropertyDescriptor boundary = new PropertyDescriptor ("boundary", beanClass, "getBoundary", "setBoundary");
   boundary.setShortDescription ("The boundary separating the MIME parts. Maximum length of 80.");

       // This property is not hidden.
   PropertyDescriptor contentType = new PropertyDescriptor ("contentType", beanClass, "getContentType", "setContentType");
   contentType.setShortDescription ("The value of the content-type header of the message which was encoded/decoded.");

       // This property is not hidden.
   PropertyDescriptor contentTypeAttr = new PropertyDescriptor ("contentTypeAttr", beanClass, "getContentTypeAttr", "setContentTypeAttr");
   contentTypeAttr.setShortDescription ("The attributes for content-type header of the message which was encoded/decoded.");

       // This property is hidden.
      PropertyDescriptor message = new PropertyDescriptor ("message", beanClass, "getMessage", "setMessage");
      message.setShortDescription ("Filename holding the encoded message or the encoded message itself.");
      // Hidden descriptors are still returned; setHidden only marks the property as one that tools
      // should not show to users.
      message.setHidden (true);

       // This property is not hidden.
   PropertyDescriptor messageHeaders = new PropertyDescriptor ("messageHeaders", beanClass, "getMessageHeaders", "setMessageHeaders");
   messageHeaders.setShortDescription ("The headers of the MIME message.");

       // This property is hidden.
   IndexedPropertyDescriptor partContentDisposition = new IndexedPropertyDescriptor ("partContentDisposition", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartContentDisposition", "setPartContentDisposition");
   partContentDisposition.setShortDescription ("Content Disposition for each part 0 to PartCount -1.");
   partContentDisposition.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partContentDispositionAttr = new IndexedPropertyDescriptor ("partContentDispositionAttr", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartContentDispositionAttr", "setPartContentDispositionAttr");
   partContentDispositionAttr.setShortDescription ("Array holding the content disposition\'s attributes, if any, for each part, numbered 0 to PartCount -1.");
   partContentDispositionAttr.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partContentId = new IndexedPropertyDescriptor ("partContentId", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartContentId", "setPartContentId");
   partContentId.setShortDescription ("Content type for each part 0 to PartCount -1.");
   partContentId.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partContentType = new IndexedPropertyDescriptor ("partContentType", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartContentType", "setPartContentType");
   partContentType.setShortDescription ("Content type for each part 0 to PartCount -1.");
   partContentType.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partContentTypeAttr = new IndexedPropertyDescriptor ("partContentTypeAttr", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartContentTypeAttr", "setPartContentTypeAttr");
   partContentTypeAttr.setShortDescription ("Array holding the content type attributes, if any, for each part, numbered 0 to PartCount -1.");
   partContentTypeAttr.setHidden (true);

       // This property is hidden.
      PropertyDescriptor partCount = new PropertyDescriptor ("partCount", beanClass, "getPartCount", "setPartCount");
      partCount.setShortDescription ("The number of MIME parts in the encoded message.");
      partCount.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partDecodedFile = new IndexedPropertyDescriptor ("partDecodedFile", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartDecodedFile", "setPartDecodedFile");
   partDecodedFile.setShortDescription ("Array holding the filenames with the decoded data numbered 0 to PartCount -1.");
   partDecodedFile.setHidden (true);

       // Array property. It is hidden.
   IndexedPropertyDescriptor partDecodedString = new IndexedPropertyDescriptor ("partDecodedString", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartDecodedString", "setPartDecodedString");
    partDecodedString.setShortDescription ("Array property. It holds the actual content of each part, numbered 0 to PartCount -1.");
    partDecodedString.setHidden (true);
   partDecodedString.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partEncoding = new IndexedPropertyDescriptor ("partEncoding", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartEncoding", "setPartEncoding");
   partEncoding.setShortDescription ("The actual content encoding type for each part 0 to PartCount -1.");
   partEncoding.setHidden (true);
       // The editor works on one element's encoding, mapping tags such as pe7Base64 to the
       // integers 0 to 4.
       partEncoding.setPropertyEditorClass( mimePartEncodingPropertyEditorClass == null ? (mimePartEncodingPropertyEditorClass = classForName("calrilin.core.net.MimePartEncodingPropertyEditor")) : mimePartEncodingPropertyEditorClass );

       // This property is hidden.
   IndexedPropertyDescriptor partFilename = new IndexedPropertyDescriptor ("partFilename", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartFilename", "setPartFilename");
   partFilename.setShortDescription ("The filename attribute specified in the headers of the part.");
   partFilename.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partHeaders = new IndexedPropertyDescriptor ("partHeaders", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartHeaders", "setPartHeaders");
   partHeaders.setShortDescription ("Headers for each MIME part, numbered 0 to PartCount -1.");
   partHeaders.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partName = new IndexedPropertyDescriptor ("partName", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartName", "setPartName");
   partName.setShortDescription ("The name given to a part, such as the filename.");
   partName.setHidden (true);

       // This property is hidden.
   IndexedPropertyDescriptor partSize = new IndexedPropertyDescriptor ("partSize", beanClass, null/*readMethod*/, null/*writeMethod*/, "getPartSize", null/*indexedSetter*/);
   partSize.setShortDescription ("The size of each PartDecodedFile or PartDecodedString .");
   partSize.setHidden (true);

         // A new array is built on every call, with About last; tools see properties in this
         // order, and a descriptor left out of the array is not reported at all.
         PropertyDescriptor[] pds = {
            action,  boundary,  contentType,  contentTypeAttr,  message,  messageHeaders,  partContentDisposition,  partContentDispositionAttr,  partContentId,  partContentType,  partContentTypeAttr,  partCount,  partDecodedFile,  partDecodedString,  partEncoding,  partFilename,  partHeaders,  partName,  partSize,
     aboutPd
            };
       return pds;
     }
     catch (IntrospectionException ex) {
       // A null result tells the Introspector to analyze the bean class through its own methods,
       // so the descriptions, hidden flags and editors set above are all lost.
       ex.printStackTrace();
       return null;
     }
   }

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that carries it
 * as the cause, so the lookup can run inside field initializers; the cast is needed because
 * initCause returns Throwable.
 */
static Class classForName(String className) {
   try {
      return Class.forName(className);
   }
   catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
   }
}

}
