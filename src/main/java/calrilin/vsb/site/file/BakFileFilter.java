/*
 * Picks numbered backups of one file out of a directory listing: plain files whose path is the
 * given path followed by ".bak~" and an integer. Each accepted file raises a running count and
 * maximum, so getNum and getMax are read after the listing has run through accept.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileFilter;

class BakFileFilter implements FileFilter {

    private String bakPrefix;

    /**
     * Starts at 0, so with no matches, or only negative numbers such as ".bak~-2", getMax returns
     * 0.
     */
    private int maxNum = 0;

    private int count = 0;

    public BakFileFilter(String filepath) {
        bakPrefix = new StringBuffer().append(filepath).append(".bak~")
                .toString();
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return false;
        String name = f.getPath();
        if (!name.startsWith(bakPrefix))
            return false;
        String numText = name.substring(bakPrefix.length());
        int n;
        try {
            n = Integer.parseInt(numText);
        } catch (NumberFormatException e) {
            return false;
        }
        maxNum = Math.max(maxNum, n);
        count++;
        return true;
    }

    public int getNum() {
        return count;
    }

    public int getMax() {
        return maxNum;
    }
}
