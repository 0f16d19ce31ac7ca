package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 * The SoapActionPropertyEditor is used by the IDE to allow editing
 * of the "Action" property of the Soap JavaBean.
 */

public class SoapActionPropertyEditor extends PropertyEditorSupport {

/**
 * This private string member array is filled with the phrases that
 * the IDE use to select a given value.
 * <p>
 * They appear in the same order as the values.
 */
private static String actionTags [] = {
	"soapIdle",
	"soapSendRequest",
	"soapReset",
	"soapBuildPacket",
	"soapSendPacket",
	"soapEvalPacket"
};

/**
 * This private integer member array is filled with the values that
 * are selected by the various phrases selected in the IDE.
 * <p>
 * They appear in the same order as the phrases.
 */
private static int actionValues [] = {
	Soap.soapIdle,
	Soap.soapSendRequest,
	Soap.soapReset,
	Soap.soapBuildPacket,
	Soap.soapSendPacket,
	Soap.soapEvalPacket
};

/**
 * This method is used to return the current value as text so that
 * the IDE can display an appropriate tag.
 */
public String getAsText () {
	// getValue must hold an Integer. A null value throws NullPointerException and any other type
	// throws ClassCastException.
	int action = ((Integer) getValue()).intValue();
	for (int i = 0; i < actionValues.length; i++) {
		if (action == actionValues [i]) {
			return (actionTags [i]);
		}
	}
	// A value with no matching entry shows as an empty tag instead of throwing.
	return ("");
}

/**
 * This method returns a string that the IDE can use to initialize
 * the property of the Soap JavaBean.
 */
public String getJavaInitializationString() {
    // Emits the bare number, for example "3" for soapBuildPacket, which works as an int
    // initializer.
    return ((getValue()).toString());
}

/**
 * This method is used to return an array of the various tags that
 * the IDE should use to show the values that can be set for the
 * property.
 */
public String [] getTags () {
	// The shared static array is returned directly, so callers must not change its entries.
	return (actionTags);
}

/**
 * This method is used to set an integer value based upon a selected
 * string value from the IDE.
 */
public void setAsText (String text) throws IllegalArgumentException {
	// The match is exact and case-sensitive. A null text throws NullPointerException, and any
	// unlisted text reaches the IllegalArgumentException below.
	for (int i = 0; i < actionTags.length; i++) {
		if (text.equals (actionTags [i])) {
			setValue (new Integer (actionValues [i]));
			return;
		}
	}
	throw new IllegalArgumentException ("bad property value");
}

} // end of the Java class

// eof: SoapActionPropertyEditor.java
