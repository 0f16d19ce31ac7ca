/*
 * Describes the Xmlp bean to JavaBeans introspection and builder tools through a fixed table of
 * property descriptors, with short descriptions and hidden flags, and four GIF icons. The
 * Introspector calls getPropertyDescriptors and getIcon instead of analysing Xmlp reflectively.
 * Both methods rebuild or reload their result on each call and read only the beanClass field.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class XmlpBeanInfo extends SimpleBeanInfo {
    /**
     * Every descriptor below resolves its named accessor methods against this class, so that class
     * must declare each one.
     */
    Class beanClass = Xmlp.class;

    /**
     * A descriptor with a null read method is write-only; here that is flushText, inputText and
     * resetText. One with a null write method is read-only. Each IndexedPropertyDescriptor passes
     * null for its whole-array accessors, so its values can be read only by index.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    // A descriptor constructor throws IntrospectionException when a named method is missing. The
    // handler prints the trace and returns null, which makes the Introspector fall back to
    // reflective analysis, so none of the descriptions or hidden flags apply.
    try {
// The code below addresses entries by array position. Inserting, removing or reordering an entry
// here moves every later description and hidden flag onto the wrong property; About is index 27.
PropertyDescriptor propDesc[] = {
new PropertyDescriptor("attrCount", beanClass, "getAttrCount", null),
new IndexedPropertyDescriptor("attrName", beanClass, null, null, "getAttrName", null),
new IndexedPropertyDescriptor("attrNamespace", beanClass, null, null, "getAttrNamespace", null),
new IndexedPropertyDescriptor("attrPrefix", beanClass, null, null, "getAttrPrefix", null),
new IndexedPropertyDescriptor("attrValue", beanClass, null, null, "getAttrValue", null),
new PropertyDescriptor("buildDOM", beanClass, "isBuildDOM", "setBuildDOM"),
new PropertyDescriptor("elementCount", beanClass, "getElementCount", null),
new IndexedPropertyDescriptor("elements", beanClass, null, null, "getElements", null),
new PropertyDescriptor("extraNameChars", beanClass, "getExtraNameChars", "setExtraNameChars"),
new PropertyDescriptor("extraSpaceChars", beanClass, "getExtraSpaceChars", "setExtraSpaceChars"),
new PropertyDescriptor("flags", beanClass, "getFlags", "setFlags"),
new PropertyDescriptor("flushOnEOL", beanClass, "isFlushOnEOL", "setFlushOnEOL"),
new PropertyDescriptor("flushText", beanClass, null, "setFlushText"),
new PropertyDescriptor("inputText", beanClass, null, "setInputText"),
new PropertyDescriptor("namespaceCount", beanClass, "getNamespaceCount", null),
new IndexedPropertyDescriptor("namespaces", beanClass, null, null, "getNamespaces", null),
new PropertyDescriptor("offset", beanClass, "getOffset", null),
new IndexedPropertyDescriptor("prefixes", beanClass, null, null, "getPrefixes", null),
new PropertyDescriptor("resetText", beanClass, null, "setResetText"),
new PropertyDescriptor("validate", beanClass, "isValidate", "setValidate"),
new PropertyDescriptor("XChildren", beanClass, "getXChildren", null),
new PropertyDescriptor("XElement", beanClass, "getXElement", null),
new PropertyDescriptor("XNamespace", beanClass, "getXNamespace", null),
new PropertyDescriptor("XParent", beanClass, "getXParent", null),
new PropertyDescriptor("XPath", beanClass, "getXPath", "setXPath"),
new PropertyDescriptor("XPrefix", beanClass, "getXPrefix", null),
new PropertyDescriptor("XText", beanClass, "getXText", null),
new PropertyDescriptor("About", beanClass, "getAbout", "setAbout")};

// Hidden entries stay off ordinary property sheets. The visible ones are buildDOM, flushOnEOL,
// validate, the X-prefixed properties at 20 to 26, and About.
propDesc[0].setHidden(true);
propDesc[0].setShortDescription("Size of attribute values array for the current element.");
propDesc[1].setHidden(true);
propDesc[1].setShortDescription("Array of attribute names for the current element.");
propDesc[2].setHidden(true);
propDesc[2].setShortDescription("Array of attribute namespaces for the current element.");
propDesc[3].setHidden(true);
propDesc[3].setShortDescription("Array of attribute prefixes for the current element.");
propDesc[4].setHidden(true);
propDesc[4].setShortDescription("Array of attribute values for the current element.");
propDesc[5].setShortDescription("When True, an internal object model of the XML document is created.");
propDesc[6].setHidden(true);
propDesc[6].setShortDescription("Number of elements in the current element stack.");
propDesc[7].setHidden(true);
propDesc[7].setShortDescription("The elements in the current element stack.");
propDesc[8].setHidden(true);
propDesc[8].setShortDescription("Extra characters for the parser to consider as name characters.");
propDesc[9].setHidden(true);
propDesc[9].setShortDescription("Extra characters for the parser to consider as white space.");
propDesc[10].setHidden(true);
propDesc[10].setShortDescription("Flags controlling the behaviour of the parser.");
propDesc[11].setShortDescription("If set, the parser flushes its text buffer after every line of text.");
propDesc[12].setShortDescription("When set, the parser flushes all text, and checks its end state.");
propDesc[12].setHidden(true);
propDesc[13].setShortDescription("Provides input to the parser.  Write-only property.");
propDesc[13].setHidden(true);
propDesc[14].setHidden(true);
propDesc[14].setShortDescription("The number of namespaces in the current namespace stack.");
propDesc[15].setHidden(true);
propDesc[15].setShortDescription("The namespaces in the current namespace stack.");
propDesc[16].setHidden(true);
propDesc[16].setShortDescription("Current offset of the document being parsed.");
propDesc[17].setHidden(true);
propDesc[17].setShortDescription("The namespace prefixes in the current namespace stack.");
propDesc[18].setShortDescription("When set, the parser initializes itself to its default state.");
propDesc[18].setHidden(true);
propDesc[19].setShortDescription("When True, the parser checks that the document consists of well-formed XML.");
propDesc[20].setShortDescription("Number of children for the current element.");
propDesc[21].setShortDescription("The name of the current element.");
propDesc[22].setShortDescription("The namespace of the current element.");
propDesc[23].setShortDescription("The parent of the current element.");
propDesc[24].setShortDescription("Provides a way to point to a specific element in the document.");
propDesc[25].setShortDescription("The prefix of the current element.");
propDesc[26].setShortDescription("The text of the current element.");

    return propDesc;
    } catch (IntrospectionException ex) { ex.printStackTrace(); return null; }
    }

// Get the bean's icons

    public java.awt.Image getIcon(int iconKind) {
        // Maps each of the four BeanInfo icon kinds to a GIF under img/. SimpleBeanInfo.loadImage
        // loads it as a resource relative to this class and yields null when the resource is not
        // found.
        switch(iconKind) {
          case BeanInfo.ICON_MONO_16x16:
            return loadImage("img/gif16bw/xmlp.gif");
          case BeanInfo.ICON_MONO_32x32:
            return loadImage("img/gif32bw/xmlp.gif");
          case BeanInfo.ICON_COLOR_16x16:
            return loadImage("img/gif16c/xmlp.gif");
          case BeanInfo.ICON_COLOR_32x32:
            return loadImage("img/gif32c/xmlp.gif");
        }
        // Any other iconKind gets null, meaning no icon of that kind.
        return null;
    }
}
