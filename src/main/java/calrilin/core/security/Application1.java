/*
 * Command-line demo of a round trip: a sample string is encrypted with StringEncryption, written
 * as lowercase hex, parsed back into bytes, then decrypted and printed using the platform default
 * charset.
 */
package calrilin.core.security;

import calrilin.core.security.weakencryption.StringEncryption;

public class Application1 { 
  boolean packFrame = false; 
  public static String to16String(byte[] bytes){ 
    String ret = ""; 
    for(int i=0; i<bytes.length; i++){ 
      // Masking with 0xFF maps negative bytes to 0 to 255. Single digits are zero-padded, so byte
      // -1 gives "ff" and byte 10 gives "0a".
      String temp = Integer.toHexString(bytes[i] & 0xFF);      
      if(temp.length()==1) temp = "0"+ temp; 
      ret+=temp; 
    } 
    return ret; 
  } 
  public static byte[] toByte(String s){ 
    int len=s.length(); 
    byte[] ret = new byte[len/2]; 
    for(int i=0; i< len/2; i++){ 
      // Reads two hex digits from the front of s on each pass. An odd trailing character is
      // dropped because len/2 rounds down, and "ff" parses to 255, which the cast turns into -1.
      ret[i] = (byte)Integer.parseInt(s.substring(0, 2), 16); 
      s = s.substring(2); 
    } 
    return ret; 
  } 
  public static void main(String[] args) throws Exception{ 
    byte[] code = new byte[100]; 
    byte[] decode = new byte[100]; 
    System.out.println("the app is running..."); 
    try{ 
      StringEncryption se = new  StringEncryption(); 
      code= se.encryptString("03ad sfkdk"); 
      String code1 = to16String(code); 
      byte[] code2 = toByte(code1); 
      // Calls decrypt directly, so decryptString's empty-input check and its error mapping are not
      // applied.
      decode = se.decrypt(code2); 
       String d= new String(decode); 
      System.out.print(d); 
    }catch(ChainedException e){   e.printStackTrace(); } 
    System.out.println("Ok,the app is finished"); 
  } 
}
