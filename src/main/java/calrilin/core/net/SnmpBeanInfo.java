/*
 * Serves bean tools that inspect the Snmp component through the java.beans Introspector, which
 * pairs a bean with a class named after it plus BeanInfo. The Snmp class and each editor class are
 * looked up by name on first use and kept in static fields shared by all instances, so later
 * instances and calls skip the lookup. getPropertyDescriptors binds every property name to
 * accessor names on that class, hides those meant only for code and attaches editors. A missing
 * class surfaces as NoClassDefFoundError, and a missing accessor yields a null descriptor array.
 */
package calrilin.core.net;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for calrilin.core.net.Snmp: supplies its icons, its property list and custom editors for
 * four of those properties. The Snmp class and the editors are resolved by name at run time.
 */
public class SnmpBeanInfo extends SimpleBeanInfo {
	/**
	 * Runs at every construction: the first instance calls loadClass and stores the result in the
	 * static cache, and later instances read the cache. If Snmp cannot be found, the
	 * NoClassDefFoundError escapes the constructor.
	 */
	Class beanClass = (cachedSnmpClass == null) ? (cachedSnmpClass = loadClass("calrilin.core.net.Snmp")) : cachedSnmpClass;
	/**
	 * These caches are null once the class initializes, before any instance field runs, and each
	 * is filled by the ternary at its one use site the first time that site executes.
	 */
	static Class cachedSnmpClass = null;
	static Class cachedActionEditorClass = null;
	static Class cachedObjTypeEditorClass = null;
	static Class cachedSnmpVersionEditorClass = null;
	static Class cachedTrapGenericTypeEditorClass = null;

	/**
	 * Picks one of four GIF images by BeanInfo icon constant. SimpleBeanInfo.loadImage resolves
	 * the path as a resource relative to this class, for example
	 * calrilin/core/net/img/gif16c/snmp.gif, and returns null if that resource is absent, as it
	 * does for any other iconType.
	 */
	public Image getIcon(int iconType) {
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				return loadImage("img/gif16c/snmp.gif");
			case BeanInfo.ICON_COLOR_32x32:
				return loadImage("img/gif32c/snmp.gif");
			case BeanInfo.ICON_MONO_16x16:
				return loadImage("img/gif16bw/snmp.gif");
			case BeanInfo.ICON_MONO_32x32:
				return loadImage("img/gif32bw/snmp.gif");
		}
		return null;
	}

	/**
	 * Each PropertyDescriptor constructor reflects on beanClass for the named getter and setter
	 * and throws IntrospectionException when one is missing or mistyped, which abandons the whole
	 * list, not just that property. A new property needs both a descriptor here and an entry in
	 * the pds array below.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			final PropertyDescriptor _about = new PropertyDescriptor("About", beanClass, "getAbout", "setAbout");
			final PropertyDescriptor _acceptData = new PropertyDescriptor("acceptData", beanClass, "isAcceptData", "setAcceptData");
			_acceptData.setShortDescription("Enables or disables data reception.");
			// Hidden properties stay in the returned array and remain settable from code; the flag
			// only asks tools to leave them out of property sheets.
			_acceptData.setHidden(true);
			final PropertyDescriptor _action = new PropertyDescriptor("action", beanClass, "getAction", "setAction");
			_action.setShortDescription("An action code for the component.");
			// Replaces the default editor for action with the named class, cached like beanClass;
			// a missing editor class throws NoClassDefFoundError here, which the
			// IntrospectionException handler does not catch.
			_action.setPropertyEditorClass((cachedActionEditorClass == null) ? (cachedActionEditorClass = loadClass(
					"calrilin.core.net.SnmpActionPropertyEditor")) : cachedActionEditorClass);
			final PropertyDescriptor _active = new PropertyDescriptor("active", beanClass, "isActive", "setActive");
			_active.setShortDescription("Enables or disables sending and receiving of SNMP packets.");
			_active.setHidden(true);
			final PropertyDescriptor _community = new PropertyDescriptor("community", beanClass, "getCommunity", "setCommunity");
			_community.setShortDescription("The community string used to authenticate SNMP packets.");
			final PropertyDescriptor _errorIndex = new PropertyDescriptor("errorIndex", beanClass, "getErrorIndex", "setErrorIndex");
			_errorIndex.setShortDescription("Index of the first variable (object) that caused an error.");
			_errorIndex.setHidden(true);
			final PropertyDescriptor _errorStatus = new PropertyDescriptor("errorStatus", beanClass, "getErrorStatus", "setErrorStatus");
			_errorStatus.setShortDescription("Status code for outgoing 'GET RESPONSE' packets.");
			_errorStatus.setHidden(true);
			final PropertyDescriptor _inBufferSize = new PropertyDescriptor("inBufferSize", beanClass, "getInBufferSize", "setInBufferSize");
			_inBufferSize.setShortDescription("The size in bytes of the incoming queue of the socket.");
			final PropertyDescriptor _localHost = new PropertyDescriptor("localHost", beanClass, "getLocalHost", "setLocalHost");
			_localHost.setShortDescription("The name of the local host or user-assigned IP interface through which connections are initiated or accepted.");
			final PropertyDescriptor _localPort = new PropertyDescriptor("localPort", beanClass, "getLocalPort", "setLocalPort");
			_localPort.setShortDescription("The UDP port in the local host where the SNMP component listens to.");
			final PropertyDescriptor _maxRepetitions = new PropertyDescriptor("maxRepetitions", beanClass, "getMaxRepetitions", "setMaxRepetitions");
			_maxRepetitions.setShortDescription("Used by 'BULK REQUEST' packets.");
			_maxRepetitions.setHidden(true);
			final PropertyDescriptor _nonRepeaters = new PropertyDescriptor("nonRepeaters", beanClass, "getNonRepeaters", "setNonRepeaters");
			_nonRepeaters.setShortDescription("Used by 'BULK REQUEST' packets.");
			_nonRepeaters.setHidden(true);
			final PropertyDescriptor _objCount = new PropertyDescriptor("objCount", beanClass, "getObjCount", "setObjCount");
			_objCount.setShortDescription("Number of objects in the current request.");
			_objCount.setHidden(true);
			// Null whole-array accessor names mean only getObjId(int) and setObjId(int, value) are
			// looked up, so objId is exposed element by element; objType and objValue follow the
			// same pattern.
			final IndexedPropertyDescriptor _objId = new IndexedPropertyDescriptor("objId", beanClass,
					null, null, "getObjId", "setObjId");
			_objId.setShortDescription("Array of OIDs encoded as strings.");
			_objId.setHidden(true);
			final IndexedPropertyDescriptor _objType = new IndexedPropertyDescriptor("objType", beanClass,
					null, null, "getObjType", "setObjType");
			_objType.setShortDescription("Array of object types.");
			_objType.setHidden(true);
			// The objType editor converts the stored integer codes to names such as otInteger and
			// back through the parallel tables in SnmpObjTypePropertyEditor.
			_objType.setPropertyEditorClass((cachedObjTypeEditorClass == null) ? (cachedObjTypeEditorClass = loadClass(
					"calrilin.core.net.SnmpObjTypePropertyEditor")) : cachedObjTypeEditorClass);
			final IndexedPropertyDescriptor _objValue = new IndexedPropertyDescriptor("objValue", beanClass,
					null, null, "getObjValue", "setObjValue");
			_objValue.setShortDescription("Array of object values.");
			_objValue.setHidden(true);
			_objValue.setHidden(true);
			final PropertyDescriptor _outBufferSize = new PropertyDescriptor("outBufferSize", beanClass, "getOutBufferSize", "setOutBufferSize");
			_outBufferSize.setShortDescription("The size in bytes of the outgoing queue of the socket.");
			final PropertyDescriptor _remoteHost = new PropertyDescriptor("remoteHost", beanClass, "getRemoteHost", "setRemoteHost");
			_remoteHost.setShortDescription("The address of the remote host.  Domain names are resolved to IP addresses.");
			final PropertyDescriptor _remotePort = new PropertyDescriptor("remotePort", beanClass, "getRemotePort", "setRemotePort");
			_remotePort.setShortDescription("The UDP port where the remote SNMP agent is listening.");
			final PropertyDescriptor _requestId = new PropertyDescriptor("requestId", beanClass, "getRequestId", "setRequestId");
			_requestId.setShortDescription("The request-id to mark outgoing packets with.");
			_requestId.setHidden(true);
			final PropertyDescriptor _shareLocalPort = new PropertyDescriptor("shareLocalPort", beanClass, "isShareLocalPort", "setShareLocalPort");
			_shareLocalPort.setShortDescription("If set to True, allows more than one instance of the component to be Active on the same LocalPort .");
			_shareLocalPort.setHidden(true);
			final PropertyDescriptor _SNMPVersion = new PropertyDescriptor("SNMPVersion", beanClass, "getSNMPVersion", "setSNMPVersion");
			_SNMPVersion.setShortDescription("Version of SNMP used for outgoing packets.");
			_SNMPVersion.setPropertyEditorClass((cachedSnmpVersionEditorClass == null) ? (cachedSnmpVersionEditorClass = loadClass(
					"calrilin.core.net.SnmpSNMPVersionPropertyEditor")) : cachedSnmpVersionEditorClass);
			final PropertyDescriptor _trapAgentAddress = new PropertyDescriptor("trapAgentAddress", beanClass, "getTrapAgentAddress", "setTrapAgentAddress");
			_trapAgentAddress.setShortDescription("The address of the object generating the trap.");
			_trapAgentAddress.setHidden(true);
			final PropertyDescriptor _trapEnterprise = new PropertyDescriptor("trapEnterprise", beanClass, "getTrapEnterprise", "setTrapEnterprise");
			_trapEnterprise.setShortDescription("The type of the object generating the trap.");
			_trapEnterprise.setHidden(true);
			final PropertyDescriptor _trapGenericType = new PropertyDescriptor("trapGenericType", beanClass, "getTrapGenericType", "setTrapGenericType");
			_trapGenericType.setShortDescription("The generic type of the trap being sent.");
			_trapGenericType.setHidden(true);
			// trapGenericType shows 0 to 6 as the tgt names of SnmpTrapGenericTypePropertyEditor;
			// trapSpecificType below has no editor and stays a plain number.
			_trapGenericType.setPropertyEditorClass((cachedTrapGenericTypeEditorClass == null) ? (cachedTrapGenericTypeEditorClass = loadClass(
					"calrilin.core.net.SnmpTrapGenericTypePropertyEditor")) : cachedTrapGenericTypeEditorClass);
			final PropertyDescriptor _trapSpecificType = new PropertyDescriptor("trapSpecificType", beanClass, "getTrapSpecificType", "setTrapSpecificType");
			_trapSpecificType.setShortDescription("The specific type of the trap being sent.");
			_trapSpecificType.setHidden(true);
			final PropertyDescriptor _trapTimeStamp = new PropertyDescriptor("trapTimeStamp", beanClass, "getTrapTimeStamp", "setTrapTimeStamp");
			_trapTimeStamp.setShortDescription("Time passed since the agent was initialized (in hundredths of a second).");
			_trapTimeStamp.setHidden(true);
			// The array alone decides which descriptors are returned and in what order: 27
			// entries, with About placed last although it is built first.
			final PropertyDescriptor[] pds = new PropertyDescriptor[]{_acceptData, _action, _active, _community, _errorIndex, _errorStatus, _inBufferSize, _localHost, _localPort, _maxRepetitions, _nonRepeaters, _objCount, _objId, _objType, _objValue, _outBufferSize, _remoteHost, _remotePort, _requestId, _shareLocalPort, _SNMPVersion, _trapAgentAddress, _trapEnterprise, _trapGenericType, _trapSpecificType, _trapTimeStamp, _about};
			return pds;
		} catch (final IntrospectionException ex) {
			// Under the BeanInfo contract a null array tells the Introspector to derive properties
			// by its own reflection, so all descriptions, hidden flags and editors set here are
			// lost at once.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Class.forName resolves and initializes the class through this class's loader; a
	 * ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the original as
	 * its cause, so field initializers and expressions need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

}
