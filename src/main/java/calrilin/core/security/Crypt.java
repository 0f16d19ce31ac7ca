/*
 * Static helpers that turn a string into the hex text of its StringEncryption ciphertext, and turn
 * such hex text back into a string. Every call builds a new StringEncryption, so the pass key is
 * prepared again each time. A ChainedException is logged and yields an empty string.
 */
package calrilin.core.security;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.core.security.weakencryption.StringEncryption;

public class Crypt {

    public static String encode(String str) {
        String ret = "";
        try {
            StringEncryption se = new StringEncryption();
            // encryptString returns an empty array for null or empty input, so encode never
            // reaches encrypt in that case.
            byte[] code = se.encryptString(str);
            ret = StringUtil.toHexString(code);
        } catch (ChainedException e) {
						Log.error("Crypt-enCrypt:"+e.toString());
        }
        return ret;
    }

    public static String decode(String str) {
        String ret = "";
        try {
            StringEncryption se = new StringEncryption();
            byte[] code = StringUtil.toByte(str);
            // Calls decrypt directly, so there is no empty-input check. Only ChainedException is
            // caught; any other exception from parsing the hex text or decrypting reaches the
            // caller.
            byte[] decode = se.decrypt(code);
            try {
                ret = new String(decode, CalrilinResources.getLocal());
            } catch (java.io.UnsupportedEncodingException ex) {
                ret = new String(decode);
            }
        } catch (ChainedException e) {
						Log.error("Crypt-deCrypt:"+e.toString());
        }
        return ret;
    }

      public static void main(String[] args){
         // Prints the decoding of a fixed hex sample using the current pass key.
         System.out.println(decode("77656262657232335c58190e0d0c001456"));
      }
}
