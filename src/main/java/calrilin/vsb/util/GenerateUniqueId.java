/*
 * Builds short base-36 identifiers from a six-character random part, a three-character part for a
 * two-second time bucket, and a counter within that bucket. The static sequence and lastTimeVal
 * persist between calls, and the static synchronized getIdentifier serializes access to them.
 */
package calrilin.vsb.util;

import java.security.SecureRandom;
import java.util.Random;

public class GenerateUniqueId {

  private static int sequence=0;
  private static long lastTimeVal=0;

  private static Random random=new SecureRandom();

  public static final long maxRandomLen=46656L*46656L;

  // maximum lifespan of the time component in tics
  public static final long maxSessionLifespanTics=46656L;

  // time difference in miliseconds
  public static final long ticDifference=2000L;

  /**
   * Generate an encoded identifier.
   *
   * Format:
   *   1. Random number below 2176782336, base36 encoded (6 chars)
   *   2. Current time in tics modulo maxSessionLifespanTics, base36 encoded (3 chars)
   *   3. Sequence number within the same tic, base36 encoded
   */
  public static synchronized String getIdentifier() {
    StringBuffer sessionId=new StringBuffer();

    long time;

    // get the random component
    time = random.nextLong();
    if(time < 0L) { time=-time; }
    time %= maxRandomLen;
    // Adding 36^6 always gives seven base-36 digits starting with "1", and dropping that digit
    // leaves a zero-padded six-character part: 5 becomes "1000005", then "000005".
    time += maxRandomLen;
    sessionId.append(Long.toString(time,36).substring(1));

    // get the time component
    time=System.currentTimeMillis()/ticDifference;
    time %= maxSessionLifespanTics;
    // This uses the same padding with 36^3, so the time part wraps after 46656 two-second tics,
    // about 26 hours.
    time += maxSessionLifespanTics;
    sessionId.append(Long.toString(time,36).substring(1));

    // A new tic restarts the counter, so the first id in each tic ends in "1".
    if(lastTimeVal!=time)
    {
      lastTimeVal=time;
      sequence=0;
    }

    // generate sequence number
    sessionId.append(Long.toString(++sequence,36));

    return(sessionId.toString());
  }

  public synchronized String getIdentifier(String jsIdent) {
    if((jsIdent==null) || (jsIdent.length() <= 0))
      return(getIdentifier());
    return (getIdentifier()+"."+jsIdent);
  }

  public static void main(String [] arg ) {

      System.out.println(GenerateUniqueId.getIdentifier());
      System.out.println(GenerateUniqueId.getIdentifier());
      System.out.println(GenerateUniqueId.getIdentifier());
      System.out.println(GenerateUniqueId.getIdentifier());
  }

}
