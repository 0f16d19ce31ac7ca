/*
 * Lets a bean builder show and edit Netcode's integer action property as one of five named
 * constants. The two parallel arrays map each name to its value by position, and the methods below
 * translate through them in both directions.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public
  class NetcodeActionPropertyEditor
  extends PropertyEditorSupport
	{


	        /**
	         * Kept in the same order as values, so index i in one array pairs with index i in the
	         * other.
	         */
	        private static String[] tags={"netcodeIdle",
                                                "netcodeDecodeToFile",
                                                "netcodeEncodeToFile",
                                                "netcodeDecodeToString",
                                                "netcodeEncodeToString"};
	        private static int[] values={Netcode.netcodeIdle,
                                                Netcode.netcodeDecodeToFile,
                                                Netcode.netcodeEncodeToFile,
                                                Netcode.netcodeDecodeToString,
                                                Netcode.netcodeEncodeToString};

	        public
          String getAsText()
	                {
	                // The edited value must be an Integer, which is the type setAsText stores.
	                int index=((Integer)getValue()).intValue();
	                for (int i=0; i < values.length; i++) {
	                        if(index==values[i])
	                                return tags[i];
	                        }
	                // A number outside the five constants, such as 7, shows as an empty string.
	                return "";
	                }
	        public
          String getJavaInitializationString()
	                {
	                // Emits the bare number, so netcodeEncodeToString becomes "4" in generated
	                // code.
	                return getValue().toString();
	                }
	        public
          String[] getTags()
	                {
	                return tags;
	                }
	        public
          void setAsText(String text)
	                throws IllegalArgumentException
	                {
	                for (int i=0; i < tags.length; i++) {
	                        // Matching is exact and case-sensitive, so "NetcodeIdle" falls through
	                        // to the exception below.
	                        if(text.equals(tags[i]))
	                                {
	                                setValue(new Integer(values[i]));
	                                return;
	                            }
	                        }
	                throw new IllegalArgumentException("bad property value");
		        }
	}
