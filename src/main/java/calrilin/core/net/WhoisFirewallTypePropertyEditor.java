/*
 * Converts the integer firewall type to and from the names fwNone through fwSOCKS5, using two
 * parallel arrays so tools can offer a fixed choice list.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class WhoisFirewallTypePropertyEditor 
	extends PropertyEditorSupport 
{

    public String getAsText ( ) 
    {
        // The value must be an Integer; a value with no matching tag yields an empty string.
        int x = ( (Integer) getValue ( ) ).intValue ( );
        int i;
        
        for ( i=0; i < tagValues.length; i++ ) {
            if ( x == tagValues [i] ) return tags [i];
        }
        return "";
    }


    public String getJavaInitializationString ( ) 
    {
        return getValue ( ).toString ( );
    }


    public String [] getTags ( ) 
    {
        return tags;
    }


    public void setAsText ( String str ) throws IllegalArgumentException 
    {
        for ( int i=0; i<tags.length; i++ ) {
            if ( str.equals ( tags [i] ) ) {
                // Example: "fwSOCKS4" sits at index 2, so the stored value becomes Integer 2.
                setValue ( new Integer ( tagValues [i] ) );
                return;
            }
        }
        throw new IllegalArgumentException ( "bad property value" );
    }

    static private String [] tags = { "fwNone", "fwTunnel", "fwSOCKS4", "fwSOCKS5" };
    static private int [] tagValues = { 0, 1, 2, 3 };

}
