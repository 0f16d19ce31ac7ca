/*
 * Lets a bean builder show and edit Netcode's integer format property as one of four named
 * encodings, pairing each name with its value by array position.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public
  class NetcodeFormatPropertyEditor
  extends PropertyEditorSupport
	{


	        private static String[] tags={"fmtUUEncode",
                                                "fmtBASE64",
                                                "fmtQP",
                                                "fmtURL"};
	        /**
	         * Must stay the same length and order as tags.
	         */
	        private static int[] values={Netcode.fmtUUEncode,
                                                Netcode.fmtBASE64,
                                                Netcode.fmtQP,
                                                Netcode.fmtURL};
	        public
          String getAsText()
	                {
	                // Requires an Integer value; a value with no match, such as 9, returns an
	                // empty string.
	                int index=((Integer)getValue()).intValue();
	                for (int i=0; i < values.length; i++) {
	                        if(index==values[i])
	                                return tags[i];
	                        }
	                return "";
	                }
	        public
          String getJavaInitializationString()
	                {
	                // Gives the number, so fmtQP becomes "2".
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
	                        // Only an exact, case-sensitive name is accepted; anything else
	                        // throws.
	                        if(text.equals(tags[i]))
	                                {
	                                setValue(new Integer(values[i]));
	                                return;
	                            }
	                        }
	                throw new IllegalArgumentException("bad property value");
		        }
	}
