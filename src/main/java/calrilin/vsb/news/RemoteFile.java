/*
 * Scans the HTML for img tags whose src is an absolute http or https URL, downloads each distinct
 * one into a folder under the site's webprj root, and rewrites the tag with a link built from the
 * system webprj path; a tag whose download fails keeps its original URL.
 */
package calrilin.vsb.news;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calrilin.core.Log;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.select.SelectImage;
import calrilin.vsb.sys.VsbSys;

/**
 * Fetches the remote images that an article's HTML links to into the site's resource folder
 * (_webprj + relative path) and rewrites their links to the local copies.
 */
public class RemoteFile {
    /**
     * Group 1 is the tag up to the equals sign and spacing, group 2 the opening quote or nothing,
     * and group 3 the URL; the back reference makes the closing quote match the opening one.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "(<img\\b[^>]*?\\bsrc\\s*=\\s*)([\"']?)(https?://[^\"'\\s>]+)\\2",
            Pattern.CASE_INSENSITIVE);

    private VsbSys sys;
    private String relativePath = "";

    public RemoteFile(VsbSys sys) {
        this.sys = sys;
    }

    /**
     * @param html the article's HTML
     * @param relpath the article's resource folder (starts with '/'); created by date when empty
     * @return the HTML with the links of the fetched images pointing at the local copies
     */
    public String DoRemote(String html, String relpath) {
        // Kept on the instance so that getRelativePath reports the folder used, including one
        // created below; empty HTML leaves it as given.
        relativePath = relpath == null ? "" : relpath;
        if (html == null || html.length() == 0) {
            return html;
        }
        if (relativePath.length() == 0) {
            relativePath = SelectImage.createResourceRelativePath();
        }
        SiteContext context = sys.getSiteContext();
        String localRoot = context.getWebprjRoot() + relativePath;
        String showRoot = context.getSystemWebprj() + relativePath;
        // Maps URL to local link for this call: a repeated URL is fetched once, while a failed one
        // is not stored and is tried again at each occurrence.
        HashMap done = new HashMap();
        Matcher m = IMG_SRC.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String url = m.group(3);
            String local = (String) done.get(url);
            // URLs containing /system/_owners/ are left as they are.
            if (local == null && url.indexOf("/system/_owners/") == -1) {
                String name = fileName(url, done.size());
                if (download(url, new File(localRoot, name))) {
                    local = showRoot + "/" + name;
                    done.put(url, local);
                }
            }
            String link = local == null ? url : local;
            // quoteReplacement keeps any dollar sign or backslash in the URL from being read as a
            // group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2) + link + m.group(2)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public String getRelativePath() {
        return relativePath;
    }

    private static String fileName(String url, int no) {
        String path = url;
        int pos = path.indexOf('?');
        if (pos != -1) {
            path = path.substring(0, pos);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String ext = "";
        pos = name.lastIndexOf('.');
        if (pos != -1) {
            ext = name.substring(pos).replaceAll("[^.A-Za-z0-9]", "");
        }
        return "remote" + Long.toHexString(System.currentTimeMillis()) + no + ext;
    }

    private static boolean download(String url, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection con = new URL(url).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(30000);
            in = con.getInputStream();
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.warn("RemoteFile: " + url + " not fetched: " + e);
            // Removes a partial file so that a failed download leaves nothing behind.
            target.delete();
            return false;
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) {}
            try { if (out != null) out.close(); } catch (Exception e) {}
        }
    }
}
