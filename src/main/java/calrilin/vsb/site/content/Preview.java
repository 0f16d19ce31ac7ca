/*
 * Parses a position string, taken from the position request parameter or else from VsbSys, into a
 * prefix and a relative path. It then builds the URL of that path under the owner's _webprj
 * directory. init must run before any getter; with no position, every field stays empty.
 */
package calrilin.vsb.site.content;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.vsb.sys.VsbSys;

public class Preview {

    HttpServletRequest request;

    HttpServletResponse response;

    String curposition = "";

    String param = "";

    String realpath = "";

    String prex = "";
    //是否是文件夹、文件或为空
    String fprex = "";

    String elmtfilePos = "";

    String elmtunusePos = "";

    VsbSys sys;

    /**
     * 初始化
     *  
     */
    public void init(HttpServletRequest request, HttpServletResponse response,
            VsbSys sys) {
        this.request = request;
        this.response = response;
        this.sys = sys;

        param = request.getParameter("position");
        if (param == null)
            param = sys.getCurPosition();

        if (param == null || param.trim().length() <= 0)
            return;

        // The first five characters are the prefix, e.g. FILE: or ELMT:; the rest is the position
        // body.
        curposition = param.substring(5); // 如FILE:aaa
        String temp = "";
        prex = param.substring(0, 5);

        int paraidx = curposition.indexOf("&");
        int fidx = curposition.indexOf("*");
        // Anything from the first & on is dropped, so FILE:news|list.htm&x=1 gives temp
        // news|list.htm.
        if (paraidx != -1) {
            temp = curposition.substring(0, paraidx);
        } else
            temp = curposition;

        if (prex.equals("FILE:")) {
            // | stands for /, so news|list.htm becomes news/list.htm; a path containing a
            // parent-directory segment is cleared.
            realpath = temp.replace('|', '/');
            if (!isRelativeInside(realpath))
                realpath = "";
        }

        //[*] 表示后有要元素前缀
        if (fidx != -1 && prex.equals("ELMT:")) {
            // For ELMT:5*FILE:a|b.jsp, fidx is 1, elmtfPos is FILE:a|b.jsp, fprex is FILE: and
            // elmtfilePos ends up as a/b.jsp.
            String elmtfPos = temp.substring(fidx + 1);
            fprex = elmtfPos.substring(0, 5);
            if (fprex.equals("FILE:"))
                elmtfilePos = elmtfPos.substring(5);
            if (fprex.equals("ELFD:"))
                elmtunusePos = elmtfPos.substring(5);

            elmtfilePos = elmtfilePos.replace('|', '/');
            if (!isRelativeInside(elmtfilePos))
                elmtfilePos = "";
          
        }
    }

    private static boolean isRelativeInside(String path) {
        // Splits on both slash kinds and rejects any segment that is .. or a percent-encoded form
        // of it, compared in lower case, so %2E%2E is rejected as well.
        String[] parts = path.replace('\\', '/').split("/");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].toLowerCase();
            if (part.equals("..") || part.equals("%2e%2e")
                    || part.equals(".%2e") || part.equals("%2e."))
                return false;
        }
        return true;
    }

    public String getPrex() {
        return prex;
    }

    public String getfprex() {
        return fprex;
    }

    public String getelmtFpath() {
        return elmtfilePos;
    }

    public String getelmtFurl() {
        return buildRealUrl(getelmtFpath());
    }

    public String getunuseElmtFpath() {
        return elmtunusePos;
    }

    public String getRealPath() {
        return realpath;
    }

    public String getRealUrl() {
        return buildRealUrl(getRealPath());
    }

    /**
     * With owner name abc and path news/list.htm this yields
     * /system/_owners/abc/_webprj/news/list.htm; an empty path points at the _webprj root.
     */
    private String buildRealUrl(String path) {
        return new StringBuffer().append("/system/_owners/").append(
                sys.getOwnerName()).append("/_webprj/").append(path)
                .toString();
    }

    public void redirect() throws IOException {
        // encodeRedirectURL may add the session id to the URL before sendRedirect.
        response.sendRedirect(response.encodeRedirectURL(getRealUrl()));
    }

}
