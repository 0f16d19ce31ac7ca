package calrilin.core.net;

import java.util.EventObject;

/**
 * Fields are filled in after construction, so errorCode stays 0 and description stays null unless
 * they are set.
 */
public class WhoisErrorEvent 
	extends EventObject 
{
	
	///////////////////////////////////
	// Constructors 
	///////////////////////////////////
	WhoisErrorEvent( Object source ) 
    { 
        super ( source ); 
    }
    
	////////////////////////////////////
	// Public Fields
	////////////////////////////////////
    
    /** An error code... */
        public int errorCode = 0;
    
    /** A description of the error... */
        public String description = null;
    
}
