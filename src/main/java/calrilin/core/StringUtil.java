/*
 * Holds static string helpers shared by the program. They repair request text that the container
 * decoded as ISO-8859-1 into the local charset, read request parameters, normalise paths and URLs,
 * escape text for HTML, XML, Java, JavaScript and SQL literals, split and join arrays, vectors and
 * tables, and handle dates, ids, hex and Base64. Most methods map null to "" or null instead of
 * throwing, so calls can be chained. The only shared state is one Random and the sequence counter,
 * which is updated under the class lock.
 */
package calrilin.core;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.resources.CalrilinResources;

/**
 * StringUtil holds the static string, path, request and encoding helpers used across the program.
 * Text from requests and files is in the local charset (CalrilinResources.getLocal(), GBK by default).
 */
public class StringUtil {

  /** the UTF-8 byte order mark as a string */
  public static final String utf8BomHeadStr = "\uFEFF";

  /**
   * One shared generator for randomString; it is not seeded, so output differs from run to run.
   */
  private static final Random random = new Random();
  /**
   * Last value returned by getSequnceInt; read and written only inside that synchronized method.
   */
  private static int sequence = 0;

  /** Parses a trimmed int; null or non-numeric text gives -1, which callers test as "no number". */
  public static int parseInt(String s) {
    if (s == null) {
      return -1;
    }
    try {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
      return -1;
    }
  }

  public static boolean isNumber(String s) {
    if (s == null || s.trim().length() == 0) {
      return false;
    }
    s = s.trim();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // An optional leading minus followed by digits passes, e.g. "-12" true, "-" false, "1.5"
      // false; the int range is not checked.
      if ((c < '0' || c > '9') && !(i == 0 && c == '-' && s.length() > 1)) {
        return false;
      }
    }
    return true;
  }

  /** Replaces every occurrence of from by to; null text gives null. */
  public static String replace(String s, String from, String to) {
    // An empty from would match at every index and never end the loop, so s comes back unchanged.
    if (s == null || from == null || from.length() == 0) {
      return s;
    }
    if (to == null) {
      to = "";
    }
    int pos = s.indexOf(from);
    if (pos < 0) {
      return s;
    }
    StringBuffer sb = new StringBuffer(s.length());
    int last = 0;
    // Matches are found left to right and inserted text is never rescanned, e.g. replace("aaa",
    // "aa", "b") gives "ba".
    while (pos >= 0) {
      sb.append(s, last, pos).append(to);
      last = pos + from.length();
      pos = s.indexOf(from, last);
    }
    sb.append(s.substring(last));
    return sb.toString();
  }

  /** null gives "" */
  public static String fixString(String s) {
    return s == null ? "" : s;
  }

  public static String notNull(String s) {
    return fixString(s);
  }

  // ---------------------------------------------------------------- charsets

  /**
   * Turns text that the container read as ISO-8859-1 into the local charset. Text that already
   * holds characters above 0xFF, or whose bytes are no valid text in the local charset, was decoded
   * correctly and is returned as is. null gives "".
   */
  public static String toLocal(String s) {
    if (s == null) {
      return "";
    }
    // A character above 0xFF cannot come from an ISO-8859-1 decode, so such text was already
    // decoded properly.
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) > 0xFF) {
        return s;
      }
    }
    // ISO-8859-1 gives back the original bytes one per character; the REPORT actions make bad
    // sequences throw instead of turning into replacement characters.
    try {
      // text whose bytes are no valid local-charset text was not mis-read: it stays as it is
      return Charset.forName(CalrilinResources.getLocal()).newDecoder()
          .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)
          .decode(ByteBuffer.wrap(s.getBytes("ISO-8859-1"))).toString();
    }
    catch (Exception e) {
      return s;
    }
  }

  /** The reverse of toLocal: the local-charset bytes of s as ISO-8859-1 text. null gives "". */
  public static String to8859(String s) {
    if (s == null) {
      return "";
    }
    try {
      // Each local-charset byte becomes one character in 0x00..0xFF, e.g. one two-byte GBK
      // character becomes two characters.
      return new String(s.getBytes(CalrilinResources.getLocal()), "ISO-8859-1");
    }
    catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  public static String removeUTF8Bom(String s) {
    // Only a single leading mark is removed.
    if (s != null && s.startsWith(utf8BomHeadStr)) {
      return s.substring(utf8BomHeadStr.length());
    }
    return s;
  }

  // ---------------------------------------------------------------- request

  /** A request parameter in the local charset; a missing one gives "". */
  public static String getParameter(HttpServletRequest request, String name) {
    return toLocal(request.getParameter(name));
  }

  /** A request parameter in the local charset; a missing or empty one gives def. */
  public static String getParameter(HttpServletRequest request, String name, String def) {
    // An empty value returns def before any charset repair; a value of only blanks is kept.
    String v = request.getParameter(name);
    if (v == null || v.length() == 0) {
      return def;
    }
    return toLocal(v);
  }

  /** A request parameter as int; a missing or non-numeric one gives def. */
  public static int getParameterInt(HttpServletRequest request, String name, int def) {
    String v = request.getParameter(name);
    // isNumber screens the text first; the catch still covers numbers outside the int range.
    if (v == null || !isNumber(v)) {
      return def;
    }
    try {
      return Integer.parseInt(v.trim());
    }
    catch (NumberFormatException e) {
      return def;
    }
  }

  /** All request parameters in the local charset; several values are joined with commas. */
  public static HashMap getParameters(HttpServletRequest request) {
    HashMap hm = new HashMap();
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      String[] values = request.getParameterValues(name);
      StringBuffer sb = new StringBuffer();
      // Repeated values, e.g. a=1&a=2, become "1,2", so a value that itself holds a comma cannot
      // be told apart afterwards.
      for (int i = 0; values != null && i < values.length; i++) {
        if (i > 0) {
          sb.append(",");
        }
        sb.append(toLocal(values[i]));
      }
      hm.put(name, sb.toString());
    }
    return hm;
  }

  // ---------------------------------------------------------------- paths and urls

  /** Uses the platform separator throughout; null gives "". */
  public static String localPath(String path) {
    if (path == null) {
      return "";
    }
    // Both slash kinds become the platform separator, so mixed input such as "a/b\\c" ends up
    // uniform.
    return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
  }

  /** A directory path in local form ending with one separator; null or "" gives "". */
  public static String fixPath(String path) {
    if (path == null || path.length() == 0) {
      return "";
    }
    path = localPath(path);
    if (!path.endsWith(File.separator)) {
      path += File.separator;
    }
    return path;
  }

  /** Uses '/' throughout and folds doubled slashes (but not those of "scheme://"). */
  public static String fixUrl(String url) {
    if (url == null) {
      return "";
    }
    url = url.replace('\\', '/');
    int start = url.indexOf("://");
    start = start < 0 ? 0 : start + 3;
    StringBuffer sb = new StringBuffer(url.substring(0, start));
    char last = 0;
    for (int i = start; i < url.length(); i++) {
      char c = url.charAt(i);
      if (c == '/' && last == '/') {
        continue;
      }
      sb.append(c);
      last = c;
    }
    return sb.toString();
  }

  /** The part of s before the last token; without the token the whole of s. */
  public static String getPrefix(String s, String token) {
    if (s == null) {
      return null;
    }
    // e.g. getPrefix("a.b.c", ".") gives "a.b" and getEndfix("a.b.c", ".") gives ".c".
    int pos = s.lastIndexOf(token);
    return pos < 0 ? s : s.substring(0, pos);
  }

  /** The part of s from the last token on (token included); without the token the whole of s. */
  public static String getEndfix(String s, String token) {
    if (s == null) {
      return null;
    }
    int pos = s.lastIndexOf(token);
    return pos < 0 ? s : s.substring(pos);
  }

  /**
   * Makes the absolute link href relative to the folder of basePath (or of baseHref when given),
   * e.g. ("/a/b/index.htm", "", "/a/c/d.gif") gives "../c/d.gif". Links that are not absolute
   * paths come back unchanged.
   */
  public static String getRelateiveURL(String basePath, String baseHref, String href) {
    if (href == null || !href.startsWith("/")) {
      return href;
    }
    // baseHref wins only when it is itself an absolute path; otherwise basePath is used.
    String base = (baseHref != null && baseHref.startsWith("/")) ? baseHref : basePath;
    if (base == null || !base.startsWith("/")) {
      return href;
    }
    base = fixUrl(base);
    // Drops the file name so only folders remain, e.g. "/a/b/index.htm" gives "/a/b/" and from =
    // ["a","b"], as the trailing slash adds no element.
    base = base.substring(0, base.lastIndexOf('/') + 1);
    String[] from = stringToArray(base.substring(1), '/');
    String path = fixUrl(href);
    String tail = "";
    // Query and fragment are set aside so their slashes do not count as folders; they are appended
    // unchanged at the end.
    int q = indexOfAny(path, "?#");
    if (q >= 0) {
      tail = path.substring(q);
      path = path.substring(0, q);
    }
    String[] to = stringToArray(path.substring(1), '/');
    int n = 0;
    // the last element of to is the file name, never a common folder
    while (n < from.length && n < to.length - 1 && from[n].equals(to[n])) {
      n++;
    }
    StringBuffer sb = new StringBuffer();
    // One "../" per base folder past the common ones, then the rest of href: from ["a","b"], to
    // ["a","c","d.gif"], n = 1 gives "../c/d.gif".
    for (int i = n; i < from.length; i++) {
      sb.append("../");
    }
    for (int i = n; i < to.length; i++) {
      if (i > n) {
        sb.append("/");
      }
      sb.append(to[i]);
    }
    // stringToArray drops the trailing empty part, so a folder link's final slash is put back
    // here.
    if (path.endsWith("/")) {
      sb.append("/");
    }
    return sb.append(tail).toString();
  }

  private static int indexOfAny(String s, String chars) {
    for (int i = 0; i < s.length(); i++) {
      if (chars.indexOf(s.charAt(i)) >= 0) {
        return i;
      }
    }
    return -1;
  }

  /** URL-encodes in the local charset */
  public static String encodeURL(String s) {
    // URLEncoder turns blanks into "+"; an unknown charset name returns s unencoded.
    return encodeURL(s, CalrilinResources.getLocal());
  }

  public static String encodeURL(String s, String charset) {
    if (s == null) {
      return "";
    }
    try {
      return URLEncoder.encode(s, charset);
    }
    catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  /** A file name for the Content-disposition header, encoded the way the browser reads it. */
  public static String encodeDownloadFileName(HttpServletRequest request, String fileName) {
    String agent = request.getHeader("User-Agent");
    try {
      // Agents naming "MSIE" get UTF-8 percent-encoding with "+" turned into "%20"; all others get
      // the local-charset bytes as ISO-8859-1 text.
      if (agent != null && agent.indexOf("MSIE") >= 0) {
        return replace(URLEncoder.encode(fileName, "UTF-8"), "+", "%20");
      }
      return to8859(fileName);
    }
    catch (UnsupportedEncodingException e) {
      return fileName;
    }
  }

  /** Zip entry names are stored URL-encoded (UTF-8) so that any file name survives the archive. */
  public static String encodeEntryName(String name) {
    return encodeURL(name, "UTF-8");
  }

  /**
   * Text that is not valid percent-encoding comes back unchanged.
   */
  public static String decodeEntryName(String name) {
    try {
      return URLDecoder.decode(name, "UTF-8");
    }
    catch (Exception e) {
      return name;
    }
  }

  // ---------------------------------------------------------------- escaping

  /** Escapes text for an HTML attribute value (quoted with " or '). */
  public static String escapeForValue(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Puts a blank between adjacent commas and before a leading comma, so that a StringTokenizer on
   * "," still yields a (blank) token for an empty column.
   */
  public static String keepEmptyColumns(String s) {
    // s must not be null; the loop is needed because one replace pass on ",,," leaves ", ,,", and
    // the second gives ", , ,".
    if (s.startsWith(","))
      s = " " + s;
    while (s.indexOf(",,") >= 0)
      s = s.replace(",,", ", ,");
    return s;
  }

  /** Replaces '<' and '>' by their entities; null gives "". */
  public static String escapeHTMLTags(String s) {
    if (s == null) {
      return "";
    }
    return replace(replace(s, "<", "&lt;"), ">", "&gt;");
  }

  /** Plain text as HTML: tags escaped, line breaks as &lt;br&gt;. */
  public static String strFilter(String s) {
    if (s == null) {
      return "";
    }
    // '&' goes first, or the '&' of the "&lt;" and "&gt;" added next would itself become "&amp;".
    s = replace(s, "&", "&amp;");
    s = escapeHTMLTags(s);
    s = replace(s, "\r\n", "\n");
    s = replace(s, "\n", "<br>");
    // Pairs of blanks become "&nbsp; " so a browser keeps runs of spaces, e.g. four blanks give
    // "&nbsp; &nbsp; ".
    return replace(s, "  ", "&nbsp; ");
  }

  /**
   * Text that may stand in an XML CDATA section: characters that XML 1.0 does not allow become
   * spaces, and "]]&gt;" is split over two CDATA sections so that it cannot end the one it is in.
   */
  public static String validUnicodeString(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Tab, newline and carriage return are the only characters below 0x20 that XML 1.0 allows;
      // U+FFFE and U+FFFF are excluded as well.
      if ((c < ' ' && c != '\t' && c != '\n' && c != '\r') || c == '\uFFFE' || c == '\uFFFF') {
        c = ' ';
      }
      sb.append(c);
    }
    // e.g. "a]]>b" becomes "a]]]]><![CDATA[>b", which inside a CDATA wrapper reads back as
    // "a]]>b".
    return replace(sb.toString(), "]]>", "]]]]><![CDATA[>");
  }

  /** Escapes text for a Java string literal. */
  public static String escapeForJava(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** Escapes text for a JavaScript string literal quoted with ' or ". */
  public static String escapeForJavaScript(String s) {
    // Quotes are escaped after escapeForJava, so the backslash added here is not doubled again.
    return replace(escapeForJava(s), "'", "\\'");
  }

  /** Escapes text for an SQL string literal: single quotes are doubled. */
  public static String escape(String s) {
    // null gives "", so the result can go straight between quotes.
    return replace(fixString(s), "'", "''");
  }

  /**
   * Cuts s to at most len bytes, counting characters above 0xFF as two, and marks a cut with "...".
   */
  public static String fixStrLen(String s, int len) {
    if (s == null) {
      return "";
    }
    // The first pass measures the whole text; text whose width is at most len, exactly len
    // included, is returned as is.
    int bytes = 0;
    for (int i = 0; i < s.length(); i++) {
      bytes += s.charAt(i) > 0xFF ? 2 : 1;
    }
    if (bytes <= len) {
      return s;
    }
    StringBuffer sb = new StringBuffer();
    int n = 0;
    for (int i = 0; i < s.length(); i++) {
      int w = s.charAt(i) > 0xFF ? 2 : 1;
      // Two of the len units are held back for the marker, e.g. "abcdefgh" with len 6 keeps "abcd"
      // and returns "abcd...".
      if (n + w > len - 2) {
        break;
      }
      sb.append(s.charAt(i));
      n += w;
    }
    return sb.append("...").toString();
  }

  // ---------------------------------------------------------------- arrays, vectors, tables

  /** Splits at c; null gives null, "" an empty array, a trailing c adds no empty element. */
  public static String[] stringToArray(String s, char c) {
    return stringToArray(s, String.valueOf(c));
  }

  /** Splits at the string token; null gives null. */
  public static String[] stringToArray(String s, String token) {
    if (s == null) {
      return null;
    }
    Vector v = stringToVector(s, token);
    return (String[]) v.toArray(new String[v.size()]);
  }

  public static String[] stringToStringArray(String s, String token) {
    return stringToArray(s, token);
  }

  /** Splits at the string token (empty parts kept, a trailing token adds none); null gives an empty vector. */
  public static Vector stringToVector(String s, String token) {
    Vector v = new Vector();
    // "" also gives an empty vector, not one empty element.
    if (s == null || s.length() == 0) {
      return v;
    }
    int last = 0;
    int pos;
    // token must not be empty, since an empty token matches at last on every pass and the loop
    // never ends.
    while ((pos = s.indexOf(token, last)) >= 0) {
      // e.g. "a,,b," split at "," gives ["a", "", "b"].
      v.add(s.substring(last, pos));
      last = pos + token.length();
    }
    if (last < s.length()) {
      v.add(s.substring(last));
    }
    return v;
  }

  /** Joins with commas. */
  public static String arrayToString(String[] a) {
    return arrayToString(a, ",");
  }

  public static String arrayToString(String[] a, String token) {
    if (a == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < a.length; i++) {
      if (i > 0) {
        sb.append(token);
      }
      // A null element is written as "null".
      sb.append(a[i]);
    }
    return sb.toString();
  }

  /** Joins with commas; quote puts each element in single quotes (for an SQL IN list). */
  public static String arrayToString(String[] a, boolean quote) {
    if (a == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < a.length; i++) {
      if (i > 0) {
        sb.append(",");
      }
      if (quote) {
        // Each element goes through escape, e.g. {"a", "o'k"} gives "'a','o''k'".
        sb.append("'").append(escape(a[i])).append("'");
      }
      else {
        sb.append(a[i]);
      }
    }
    return sb.toString();
  }

  public static String vectorToString(Vector v, boolean quote) {
    if (v == null) {
      return "";
    }
    String[] a = new String[v.size()];
    for (int i = 0; i < a.length; i++) {
      // String.valueOf turns null elements into "null" before joining.
      a[i] = String.valueOf(v.elementAt(i));
    }
    return arrayToString(a, quote);
  }

  /** The index of s in a, or -1. */
  public static int findArrayString(String[] a, String s) {
    for (int i = 0; a != null && i < a.length; i++) {
      // Null-aware comparison, so a null s finds the first null element.
      if (a[i] == null ? s == null : a[i].equals(s)) {
        return i;
      }
    }
    return -1;
  }

  public static int getIndex(String[] a, String s) {
    return findArrayString(a, s);
  }

  public static boolean contains(String[] a, String s) {
    return findArrayString(a, s) >= 0;
  }

  /**
   * "name=value|name=value" as a table (token1 "|", token2 "="). Names and values are trimmed; a
   * part without token2 ends the parse; a repeated name joins its values with commas.
   */
  public static Hashtable stringToHashtable(String s, String token1, String token2) {
    Hashtable ht = new Hashtable();
    if (s == null) {
      return ht;
    }
    // e.g. "a=1|b=2|a=3" gives {a: "1,3", b: "2"}.
    Vector parts = stringToVector(s.trim(), token1);
    for (int i = 0; i < parts.size(); i++) {
      String part = (String) parts.elementAt(i);
      int pos = part.indexOf(token2);
      if (pos < 0) {
        break;
      }
      String name = part.substring(0, pos).trim();
      String value = part.substring(pos + token2.length()).trim();
      if (ht.containsKey(name)) {
        value = ht.get(name) + "," + value;
      }
      ht.put(name, value);
    }
    return ht;
  }

  /** The reverse of stringToHashtable. */
  public static String hashtableToString(Hashtable ht, String token1, String token2) {
    StringBuffer sb = new StringBuffer();
    if (ht == null) {
      return "";
    }
    // Entries follow the Hashtable's enumeration order, not the order they were added in.
    for (Enumeration e = ht.keys(); e.hasMoreElements(); ) {
      Object key = e.nextElement();
      if (sb.length() > 0) {
        sb.append(token1);
      }
      sb.append(key).append(token2).append(ht.get(key));
    }
    return sb.toString();
  }

  // ---------------------------------------------------------------- numbers, dates, ids

  /** n with leading zeros to at least digits places, e.g. (7,3) gives "007". */
  public static String formatNumber(int n, int digits) {
    StringBuffer sb = new StringBuffer(String.valueOf(n));
    // Longer numbers are never cut, e.g. (1234, 3) gives "1234".
    while (sb.length() < digits) {
      sb.insert(0, '0');
    }
    return sb.toString();
  }

  /** yyyy-MM-dd HH:mm:ss; null gives "". */
  public static String formatDate(Date d) {
    return formateDate(d);
  }

  /** Reads "yyyy-MM-dd HH:mm:ss" (a fraction after it is ignored) or "yyyy-MM-dd"; other text gives null. */
  public static Date parseDate(String s) {
    if (s == null) {
      return null;
    }
    s = s.trim();
    // Only the length picks the pattern, so text over 10 characters that has a time without
    // seconds fails to parse and yields null.
    String pattern = s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
    try {
      // A new formatter per call, as SimpleDateFormat instances are not thread-safe.
      return new SimpleDateFormat(pattern).parse(s);
    }
    catch (java.text.ParseException e) {
      return null;
    }
  }

  /** true for a name that ends in .jpg, .jpeg, .gif, .png or .bmp, in any case */
  public static boolean isImageFileName(String name) {
    // Locale.ENGLISH keeps lower-casing independent of the default locale; name must not be null.
    String lower = name.toLowerCase(Locale.ENGLISH);
    return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
        || lower.endsWith(".png") || lower.endsWith(".bmp");
  }

  /** yyyy-MM-dd HH:mm:ss; null gives "". */
  public static String formateDate(Date d) {
    return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
  }

  /** "zh_CN", "en" or "en_US" as a Locale; null or "" gives the default locale. */
  public static Locale getLocale(String s) {
    if (s == null || s.trim().length() == 0) {
      return Locale.getDefault();
    }
    // '-' becomes '_' so "zh-CN" works like "zh_CN"; parts after the third are ignored.
    String[] p = stringToArray(s.trim().replace('-', '_'), '_');
    if (p.length == 1) {
      return new Locale(p[0]);
    }
    if (p.length == 2) {
      return new Locale(p[0], p[1]);
    }
    return new Locale(p[0], p[1], p[2]);
  }

  /** len random letters and digits */
  public static String randomString(int len) {
    String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
    StringBuffer sb = new StringBuffer(len);
    for (int i = 0; i < len; i++) {
      sb.append(chars.charAt(random.nextInt(chars.length())));
    }
    return sb.toString();
  }

  /** An int that grows with each call, from the time in seconds. */
  public static synchronized int getSequnceInt() {
    // Returns the current second unless that is not above the last value, then last + 1; three
    // calls in one second give n, n+1, n+2, so the value can run ahead of the clock.
    int now = (int) (System.currentTimeMillis() / 1000);
    sequence = now > sequence ? now : sequence + 1;
    return sequence;
  }

  /** A UUID without dashes */
  public static String getRawUUID() {
    // 32 hex digits.
    return replace(java.util.UUID.randomUUID().toString(), "-", "");
  }

  /** The factor between id_table.next_id and the keys handed out (setting idbroker.multiple, 1). */
  public static int getIdBrokerMultiple() {
    // Values below 1 fall back to 1, so keys are never scaled by zero or a negative number.
    int m = CalrilinResources.getInt("idbroker.multiple", 1);
    return m < 1 ? 1 : m;
  }

  // ---------------------------------------------------------------- bytes

  public static String toHexString(byte[] b) {
    StringBuffer sb = new StringBuffer(b.length * 2);
    for (int i = 0; i < b.length; i++) {
      // Two lower-case hex digits per byte, high nibble first; the masks undo sign extension, e.g.
      // (byte) -1 gives "ff".
      sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
    }
    return sb.toString();
  }

  /** The reverse of toHexString */
  public static byte[] toByte(String hex) {
    // An even count of hex digits is expected; an odd last digit is ignored.
    byte[] b = new byte[hex.length() / 2];
    for (int i = 0; i < b.length; i++) {
      b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    }
    return b;
  }

  public static String encodeBase64(byte[] b) {
    return Base64.getEncoder().encodeToString(b);
  }

  public static String encodeBase64(String s, String charset) {
    try {
      return encodeBase64(s.getBytes(charset));
    }
    catch (UnsupportedEncodingException e) {
      // An unknown charset name falls back to the platform default charset.
      return encodeBase64(s.getBytes());
    }
  }

  public static byte[] decodeBase64Bytes(byte[] b) {
    // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet, so
    // wrapped text still decodes.
    return Base64.getMimeDecoder().decode(b);
  }

  public static String decodeBase64(String s, String charset) {
    try {
      // Base64 text is ASCII, so ISO-8859-1 yields its bytes one to one.
      return new String(decodeBase64Bytes(s.getBytes("ISO-8859-1")), charset);
    }
    catch (UnsupportedEncodingException e) {
      return new String(decodeBase64Bytes(s.getBytes()));
    }
  }
}
