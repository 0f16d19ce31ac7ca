package calrilin.core;

import java.security.SecureRandom;
import java.util.Random;

/**
* Generates unique identifiers, e.g. for sessions.
* An identifier consists of six random base 36 digits, followed by three base 36 digits
* taken from the current time (counted in tics of <code>ticDifference</code> milliseconds),
* followed by a base 36 counter which is reset whenever the tic changes.
* An additional ID can be specified, which will be appended to the end, preceded by a .
*/
public class GenerateUniqueId {

    private static int counter = 0;     // count every request
    private static long lastTimeVal = 0;
    private static Random random = new SecureRandom();

    public static final long maxRandomLen = 2176782336L;  // (36^6) Give 6 full digits worth of range
    public static final long maxSessionLifespanTics = 46656;   // (36^3) Give 3 full digits worth of range
    public static final long ticDifference = 2000;   // milliseconds per tic.  Change to increase session lifespan

    /**
     * Synchronized on the class so that counter and lastTimeVal change together; two calls within
     * one tic can never get the same counter.
     */
    public synchronized static String getIdentifier() {
        StringBuffer sessionId = new StringBuffer();
        long n = random.nextLong();
        if (n < 0) {
            n = -n;
        }
        n = n % maxRandomLen;   // Cap at 36^6 exactly.
        // Adding 36^6 makes this a seven-digit base 36 number beginning with 1, so substring(1)
        // keeps exactly six digits with leading zeros (e.g. 35 gives "100000z", which becomes
        // "00000z").
        n = n + maxRandomLen;  // Force it over the max so we can directly use the radix string

        sessionId.append(Long.toString(n, 36).substring(1));

        long timeVal = System.currentTimeMillis() / ticDifference;
        timeVal = timeVal % maxSessionLifespanTics;
        // Same padding, three digits. The time part repeats every 46656 tics of 2000 ms, about 26
        // hours.
        timeVal = timeVal + maxSessionLifespanTics;
        sessionId.append(Long.toString(timeVal, 36).substring(1));

        if (lastTimeVal != timeVal) {
            lastTimeVal = timeVal;

            // New tic, set counter back to 0.
            counter = 0;
        }
        // Pre-increment, so the first ID in a tic ends in "1". The counter is not padded: IDs are
        // ten characters up to 35 per tic and grow after that.
        sessionId.append(Long.toString(++counter, 36));

        return sessionId.toString();
    }

    public synchronized String getIdentifier(String jsIdent) {
        if ((jsIdent != null) && (jsIdent.length() > 0)) {
            return new StringBuffer().append(getIdentifier()).append(".").append(jsIdent).toString();
        } else {
            return getIdentifier();
        }
    }

    public static void main(String[] args) {
        System.out.println(getIdentifier());
        System.out.println(getIdentifier());
        System.out.println(getIdentifier());
        System.out.println(getIdentifier());
    }
}
