/*
 * Declares an empty public class with no fields or methods.
 */
package calrilin.vsb.message.util;

public class WbmessageDWR {
	
}
