/*
 * Produces random UUID strings in upper case by calling java.util.UUID through reflection.
 * nextUUID gives the dashed 36-character form. nextRawUUID gives the same 128 bits as 32 hex
 * digits without dashes. The class is looked up once, in the static block. Reflection exceptions
 * inside either method are swallowed, and the method returns null.
 */
package calrilin.core;

import java.lang.reflect.InvocationTargetException;

public class GenerateUUID {
  /**
   * Set only by the static block below, and left null if the class lookup fails.
   */
  public static Class uuidclass;
  static {
    uuidclass = null;
    try {
    	// java.util.UUID is called by reflection.
    	uuidclass = Class.forName("java.util.UUID");
    } catch (ClassNotFoundException e) {
    }
  }

  public GenerateUUID() {
  }

  public static String nextRawUUID(){
    try {
      Object uuidobj = uuidclass.getMethod("randomUUID", null).invoke(uuidclass, null);

      long mostSigBits = ( (Long) (uuidclass.getMethod("getMostSignificantBits", null).invoke(uuidobj, null))).longValue();
      long leastSigBits = ( (Long) (uuidclass.getMethod("getLeastSignificantBits", null).invoke(uuidobj, null))).longValue();

      StringBuffer buf = new StringBuffer();
      // The groups are 8, 4, 4, 4 and 12 hex digits, 32 in total, in the same order as the dashed
      // form. A raw UUID is therefore the standard text with the dashes removed, in upper case.
      buf.append( toHexDigits(mostSigBits >> 32, 8)).append(
          toHexDigits(mostSigBits       >> 16, 4)).append(
          toHexDigits(mostSigBits            , 4)).append(
          toHexDigits(leastSigBits      >> 48, 4)).append(
          toHexDigits(leastSigBits           , 12));

      return buf.toString().toUpperCase();
    }catch (SecurityException ex) {
    }catch (NoSuchMethodException ex) {
    }catch (InvocationTargetException ex) {
    }catch (IllegalArgumentException ex) {
    }catch (IllegalAccessException ex) {
    }
    return null;
  }

  public static String nextUUID() {
    try {
      Object uuidobj = uuidclass.getMethod("randomUUID", null).invoke(uuidclass , null);

      String uuidstr = (String) uuidclass.getMethod("toString", null).invoke(uuidobj, null);

      return uuidstr.toUpperCase();
    }catch (SecurityException ex) {
    }catch (NoSuchMethodException ex) {
    }catch (InvocationTargetException ex) {
    }catch (IllegalArgumentException ex) {
    }catch (IllegalAccessException ex) {
    }
    return null;
  }

  private static String toHexDigits(long val, int digits) {
    long hi = 1L << (digits * 4);
    // Setting bit digits*4 keeps leading zeros, and substring(1) then drops that extra '1'. The
    // mask also cuts away higher bits left over from the shifts. For example, val 0xAB with 4
    // digits gives 0x100AB, which is "100ab" and then "00ab".
    return Long.toHexString(hi | (val & (hi - 1))).substring(1);
  }

    public static void main(String[] args) {

        // Times 100000 calls to nextUUID, prints the elapsed milliseconds, and then prints one
        // sample of each form.
        long starttime = System.currentTimeMillis();
        for (int i = 0; i < 100000; i++) {
            GenerateUUID.nextUUID();
        }
        long endtime = System.currentTimeMillis();
        System.out.println("生成 100000 个 UUID 耗时: " + (endtime - starttime) + " ms");

        System.out.println("RAWUUID:" + GenerateUUID.nextRawUUID());
        System.out.println("UUID   :" + GenerateUUID.nextUUID());
    }
}
