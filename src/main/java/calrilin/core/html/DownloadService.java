/*
 * Fetches URLs with a caller's Commons HttpClient, either into a file or into a string. Both paths
 * first run escapeUrl, which rebuilds the query string with each value percent-encoded in GBK
 * unless it already looks encoded. downloadFile copies the body to disk in 4096-byte chunks and
 * throws on a non-2xx status. getText decodes the body with a charset guessed from a meta tag in
 * the first chunk, and extends each chunk up to a byte below 64 so a multibyte character is not
 * split between chunks.
 */
package calrilin.core.html;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;

/**
 * @describe 下载服务
 */
public class DownloadService{

    /**
     * Chunk size for both copy loops. getText's buffer is five times this, so a chunk plus up to
     * MAX_SEARCH_LENGTH extra bytes (4096 + 16384 = 20480) fits.
     */
    static final int BUF_SIZE = 4096;

    /**
     * Cap on the extra bytes getText reads one at a time past a chunk while it looks for a
     * boundary byte.
     */
    static final int MAX_SEARCH_LENGTH = 16384;

    public static void downloadFile(HttpClient client, String url, String path) throws MalformedURLException, IOException {
        BufferedInputStream fsrc = null;
        GetMethod method = null;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream fdesc = null;
        try {
            url = escapeUrl(url);
            method = new GetMethod(url);
            // The socket timeout of 1800000 ms (30 minutes) is set on the client's own parameters,
            // so it stays on that client for later requests until changed; getText sets 120000 ms.
            client.getParams().setSoTimeout(1800000);
            int status = client.executeMethod(method);
            // Any status outside 200-299 throws before the target file is opened.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP status " + status + " for " + url);
            }
            is = method.getResponseBodyAsStream();
            fsrc = new BufferedInputStream(is);
            // The parent-directory check runs before the stream is opened; FileOutputStream then
            // replaces any existing contents at path.
            BaseFileSystem.checkFileFatherDirExist(path);
            fos = new FileOutputStream(path);
            fdesc = new BufferedOutputStream(fos);
            byte b[] = new byte[BUF_SIZE];
            int size;
            while ( (size = fsrc.read(b, 0, BUF_SIZE)) != -1) {
                fdesc.write(b, 0, size);
            }
            fdesc.flush();
        } finally {
            // Each close has its own try, so one failing close does not skip the rest. Close
            // errors are dropped, while errors from the request or the copy still reach the
            // caller.
            try {
                if (fsrc != null) {
                    fsrc.close();
                }
            }
            catch (IOException ex3) {
            }
            try {
                if (fdesc != null) {
                    fdesc.close();
                }
            }
            catch (IOException ex2) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ex1) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException ex) {
            }
            // releaseConnection runs last, after the streams are closed, and hands the connection
            // back to the client.
            if (method != null) {
                method.releaseConnection();
            }
        }
    }

    /**
     * Treats bytes 0 to 63 as boundaries. Java bytes are signed, so any byte with the high bit set
     * is negative and never counts.
     */
    static boolean isSingleChar(byte c) {
        if (c >= 0 && c < 64) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns null, or a URL without '?', untouched. Example: "a.jsp?q=x y&id=5" keeps "a.jsp" and
     * rebuilds "q=x+y&id=5", with pairs in the Hashtable's iteration order rather than the
     * original order.
     */
    public static String escapeUrl(String url) throws UnsupportedEncodingException {
        if (url == null) {
            return url;
        }
        // Only the first '?' splits the URL; any later '?' stays in the query part.
        int pos = url.indexOf("?");
        if (pos == -1) {
            return url;
        }
        String prefix = url.substring(0, pos);
        String endfix = url.substring(pos + 1);

        // If parsing yields null, the query part is appended back unchanged.
        Hashtable params = StringUtil.stringToHashtable(endfix, "&", "=");
        if (params != null) {
            Iterator iterator = params.keySet().iterator();
            StringBuffer endfixs = new StringBuffer();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                String value = (String) params.get(name);
                if (value == null) {
                    value = "";
                }
                if (endfixs.length() > 0) {
                    endfixs.append("&");
                }
                // Names are written as given; only values pass through encodeParam.
                endfixs.append(name).append("=").append(encodeParam(value, "GBK"));
            }
            endfix = endfixs.toString();
        }
        return new StringBuffer().append(prefix).append("?").append(endfix).toString();
    }

    /**
     * 对参数值进行编码
     * @param
     * param 参数值
     * @param encode 使用的编码类型
     * @return
     */
    private static String encodeParam(String param, String encode) throws UnsupportedEncodingException {
        // Skipping values that already look encoded avoids double encoding: "a%2Fb" stays as it is
        // instead of becoming "a%252Fb".
        if (!isEncoded(param)) {
            param = URLEncoder.encode(param, encode);
        }
        return param;
    }

    /**
     * 判断url是否已经被编码
     * @param param
     * @return
     */
    private static boolean isEncoded(String param) {
        // True only if every char is unreserved or begins a %XX escape. "50%" fails because the
        // '%' lacks two following chars, so it is encoded to "50%25"; an empty value passes and is
        // returned unchanged.
        for (int i = 0; i < param.length(); i++) {
            char c = param.charAt(i);
            if (c != '%' && !isUnreserved(c)) {
                return false;
            }
            if (c == '%') {
                // A '%' must be followed by two hex digits: "%2F" and "%2f" pass.
                if (i + 2 >= param.length() || !isHexDigit(param.charAt(i + 1)) || !isHexDigit(param.charAt(i + 2))) {
                    return false;
                }
                else {
                    i += 2;
                }
            }
        }
        return true;
    }

    private static boolean isHexDigit(char c) {
        if ( (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f') || (c >= '0' && c <= '9')) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * '+' and '*' count as unreserved here, so a value such as "a+b" is treated as encoded and
     * sent unchanged.
     */
    private static boolean isUnreserved(char c) {
        if ( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '~' || c == '.' || c == '+' || c == '*') {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the decoded body, or null if any step throws; the exception is only logged.
     */
    public static String getText(HttpClient client, String url) {
        String content = null;
        HttpMethod method = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        try {
            url = escapeUrl(url);
            method = new GetMethod(url);
            client.getParams().setSoTimeout(120000);
            client.executeMethod(method);
            is = method.getResponseBodyAsStream();
            bis = new BufferedInputStream(is);
            byte b[] = new byte[BUF_SIZE * 5];
            StringBuffer ret = new StringBuffer();
            String charset = null;
            int size = 0;
            // Each pass reads at most BUF_SIZE bytes into the start of b, which overwrites the
            // previous chunk after it was appended.
            while ( (size = bis.read(b, 0, BUF_SIZE)) != -1) {
                // The charset is guessed once, from the first chunk only, and reused for every
                // later chunk.
                if (charset == null) {
                    charset = guessCharset(b, size);
                }
                // 继续逐字节读取，直到遇到单字节字符，避免截断多字节字符
                int i = 0;
                for (i = 0; i < MAX_SEARCH_LENGTH; i++) {
                    // When read returns -1, the short-circuit skips size++, so size counts only
                    // bytes actually read. Otherwise the new byte is kept, and the loop stops once
                    // that byte is below 64.
                    if ( (bis.read(b, size, 1) == -1) || (isSingleChar(b[size++]))) {
                        break;
                    }
                }
                // i stays below the cap whenever the loop broke early, either at end of stream or
                // on a boundary byte.
                if (i < MAX_SEARCH_LENGTH) {
                    ret.append(new String(b, 0, size, charset));
                }
                else {
                    // If 16384 extra bytes pass without a boundary byte, the text so far is
                    // appended and then the thrown exception aborts the read, so the method
                    // returns null.
                    ret.append(new String(b, 0, size, charset));
                    throw new Exception("太长的中文字符串！无法解析！");
                }
            }

            content = ret.toString();
        } catch (Exception e) {
            // Any failure, including an unsupported guessed charset name, leaves content null.
            Log.error(e.toString());
        } finally {
            if (method != null) {
                method.releaseConnection();
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            }
            catch (IOException ex1) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            }
            catch (IOException ex2) {
            }
        }
        return content;
    }

    /**
     * Decodes at most the first 1000 bytes as ISO-8859-1, which maps each byte to one char, so
     * ASCII markup reads correctly whatever the real encoding is.
     */
    private static String guessCharset(byte[] b, int size) {
        //未知字符集
        String charset = "GBK";
        try {
            String guessString = new String(b, 0, size < 1000 ? size : 1000, "8859_1");
            HtmlTree tree = new HtmlTree();
            tree.setCheckLink(false);
            tree.setFileterTag(new String[] {
                               "meta"});
            tree.load(new StringBuffer(guessString));
            for (int i = 0; i < tree.size(); i++) {
                HtmlNode node = tree.getNode(i);
                // Only the first open meta tag whose http-equiv is Content-Type is used; the loop
                // breaks there even when no charset is found.
                if (node.getType() == HtmlNode.TAG_OPEN_TYPE &&
                    node.getTag().equalsIgnoreCase("meta")) {
                    String attr = node.getAttr("http-equiv");
                    if (attr != null &&
                        attr.equalsIgnoreCase("Content-Type")) {
                        // Example: content "text/html; charset=UTF-8" is lower-cased, the group
                        // matches "utf-8", and "UTF-8" is returned.
                        Pattern pattern = Pattern.compile(
                                "charset\\s*=\\s*([\\w|\\-]+)");
                        Matcher matcher = pattern.matcher(node.getAttr(
                                "content").toLowerCase());
                        if (matcher.find()) {
                            charset = matcher.group(1).toUpperCase();
                        }
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception while parsing or matching falls back to GBK.
            charset = "GBK";
            e.printStackTrace();
        }

        // GB2312 is widened to GBK, a superset that also decodes its characters.
        if (charset != null && charset.equalsIgnoreCase("gb2312")) {
            charset = "GBK";
        }

        return charset;
    }

}
