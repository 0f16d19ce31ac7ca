/*
 * Classifies a User-Agent string once, in the constructor, into a display name, a version and a
 * platform, which the getters then return unchanged. Both passes scan an ordered marker table and
 * stop at the first hit, so table order settles agents that carry several markers. A null agent
 * keeps the defaults "Unknown", "0" and "Unknown".
 */
package calrilin.core;

/**
 * BrowserDetector reads the browser name, version and platform from a User-Agent header.
 */
public class BrowserDetector {

  private String browserName = "Unknown";
  private String browserVersion = "0";
  private String browserPlatform = "Unknown";

  public BrowserDetector(String userAgent) {
    if (userAgent == null) {
      return;
    }
    // Agents commonly carry several of these markers at once (Chrome also sends "Safari/" and
    // "Mozilla/"), so the more specific ones must stand earlier.
    String[][] browsers = {
        // marker in the user agent, name shown; the first match wins
        {"MSIE ", "MSIE"}, {"Trident/", "MSIE"}, {"Edge/", "Edge"}, {"Edg/", "Edge"},
        {"Opera/", "Opera"}, {"OPR/", "Opera"}, {"Firefox/", "Firefox"}, {"Chrome/", "Chrome"},
        {"Safari/", "Safari"}, {"Netscape", "Netscape"}, {"Mozilla/", "Mozilla"}};
    for (int i = 0; i < browsers.length; i++) {
      int pos = userAgent.indexOf(browsers[i][0]);
      if (pos >= 0) {
        browserName = browsers[i][1];
        String marker = browsers[i][0];
        // Trident agents give their version after "rv:", and Safari after "Version/" when present;
        // if "rv:" is absent pos becomes -1 and the version stays "0".
        if (marker.equals("Trident/")) {
          pos = userAgent.indexOf("rv:");
          marker = "rv:";
        }
        else if (marker.equals("Safari/") && userAgent.indexOf("Version/") >= 0) {
          pos = userAgent.indexOf("Version/");
          marker = "Version/";
        }
        if (pos >= 0) {
          browserVersion = readVersion(userAgent, pos + marker.length());
        }
        break;
      }
    }
    // "Android" stands before "Linux" and "iPhone"/"iPad" before "Mac" because those agents also
    // name the later platform.
    String[][] platforms = {
        {"Windows", "Windows"}, {"Win", "Windows"}, {"Android", "Android"}, {"iPhone", "iOS"},
        {"iPad", "iOS"}, {"Mac", "Macintosh"}, {"Linux", "Linux"}, {"X11", "Unix"}};
    for (int i = 0; i < platforms.length; i++) {
      if (userAgent.indexOf(platforms[i][0]) >= 0) {
        browserPlatform = platforms[i][1];
        break;
      }
    }
  }

  /**
   * Takes the run of digits and dots from start, e.g. "Firefox/115.0 x" read after "Firefox/"
   * gives "115.0"; no digit there gives "0".
   */
  private static String readVersion(String s, int start) {
    int end = start;
    while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
      end++;
    }
    return end > start ? s.substring(start, end) : "0";
  }

  public String getBrowserName() {
    return browserName;
  }

  public String getBrowserVersion() {
    return browserVersion;
  }

  public String getBrowserPlatform() {
    return browserPlatform;
  }
}
