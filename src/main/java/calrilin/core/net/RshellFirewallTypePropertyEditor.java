/*
 * Translates Rshell's int firewall type to and from the names fwNone, fwTunnel, fwSOCKS4 and
 * fwSOCKS5, matched by position in two parallel arrays, so a builder can offer a choice list.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class RshellFirewallTypePropertyEditor extends PropertyEditorSupport {

	private static String[] firewallTypeNames = {"fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"};
	private static int[] firewallTypeValues = {0,1,2,3};

	public RshellFirewallTypePropertyEditor() {
	}

	public String getAsText() {
		int aValue = ((Integer)getValue()).intValue();
			for ( int i=0; i<firewallTypeValues.length; i++ ) {
				if ( aValue == firewallTypeValues[i] ) {
					return( firewallTypeNames[i] );
				}
			}
		// Values outside 0 to 3 are shown as empty text.
		return ("");
	}

	public String getJavaInitializationString() {
		return ( getValue().toString() );
	}

	public String[] getTags() {
		return (firewallTypeNames);
	}

	public void setAsText(String aString) throws IllegalArgumentException {
		for ( int i=0; i<firewallTypeNames.length; i++ ) {
			if ( aString.equals( firewallTypeNames[i] ) ) {
				// For example, "fwSOCKS4" matches index 2 and stores Integer 2; matching is exact
				// and case-sensitive.
				setValue( new Integer( firewallTypeValues[i] ) );
				return;
			}
		}
		throw new java.lang.IllegalArgumentException( "bad property value" );
	}
}
