/*
 * Splits a URL by hand. The protocol is everything before the first "://". The authority runs to
 * the first '/' or '?'. The path runs from there to the first '?', and the query text is dropped.
 * The authority is split at its last '@' into user info and host[:port], and host[:port] is split
 * at its last ':' unless a ']' follows it, so bracketed IPv6 hosts keep their colons. Nothing is
 * decoded.
 */
package calrilin.core.urlparse;

/**
 * URLParse splits a URL of the form protocol://[user[:password]@]host[:port][/path][?query] into
 * its parts. Unlike java.net.URI it accepts the local paths of file: URLs as they are typed
 * (spaces, backslashes, non-ASCII characters); the parts are returned without decoding.
 */
public class URLParse {

  private String protocol;
  private String authority = "";
  private String userInfo = null;
  private String host = "";
  private int port = -1;
  private String path = "";

  public URLParse(String url) throws URLParseException {
    if (url == null) {
      throw new URLParseException("URL is null");
    }
    int pos = url.indexOf("://");
    // pos 0 means an empty protocol, as in "://host", which is rejected like a URL with no "://"
    // at all.
    if (pos <= 0) {
      throw new URLParseException("URL has no protocol: " + url);
    }
    protocol = url.substring(0, pos);
    String rest = url.substring(pos + 3);
    int end = rest.indexOf('/');
    int q = rest.indexOf('?');
    if (q >= 0 && (end < 0 || q < end)) {
      end = q;
    }
    authority = end < 0 ? rest : rest.substring(0, end);
    path = end < 0 ? "" : rest.substring(end);
    q = path.indexOf('?');
    if (q >= 0) {
      path = path.substring(0, q);
    }
    String hostPort = authority;
    // The last '@' is used, so "a@b:p@host" gives user info "a@b:p".
    int at = authority.lastIndexOf('@');
    if (at >= 0) {
      userInfo = authority.substring(0, at);
      hostPort = authority.substring(at + 1);
    }
    int colon = hostPort.lastIndexOf(':');
    // "[::1]:80" gives host "[::1]" and port 80, while "[::1]" stays whole as the host because a
    // ']' follows its last ':'.
    if (colon >= 0 && hostPort.indexOf(']', colon) < 0) {
      host = hostPort.substring(0, colon);
      String p = hostPort.substring(colon + 1);
      // A trailing ':' with no digits leaves port at -1 and the host without the colon.
      if (p.length() > 0) {
        try {
          port = Integer.parseInt(p);
        }
        catch (NumberFormatException e) {
          throw new URLParseException("Bad port in URL: " + url);
        }
      }
    }
    else {
      host = hostPort;
    }
  }

  public String getProtocol() {
    return protocol;
  }

  /** [user[:password]@]host[:port] */
  public String getAuthority() {
    return authority;
  }

  /** user[:password], or null */
  public String getUserInfo() {
    return userInfo;
  }

  public String getHost() {
    return host;
  }

  /** the port, or -1 when the URL has none */
  public int getPort() {
    return port;
  }

  /** the path from its leading '/', without the query; "" when there is none */
  public String getPath() {
    return path;
  }
}
