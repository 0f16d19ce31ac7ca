/*
 * Declares an empty class in the media util package, with no members.
 */
package calrilin.wbst.com.media.util;

public class DownloadUtil {
}
