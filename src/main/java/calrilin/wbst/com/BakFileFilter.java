/*
 * Accepts files whose path is the given path plus ".bak~" and an integer, counting them and
 * keeping the largest integer seen, so getNum and getMax cover only files checked so far.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.FileFilter;

class BakFileFilter implements FileFilter {
    private String filePrefix;

    private int maxNum = 0;

    private int num = 0;

    public BakFileFilter(String filepath) {
        filePrefix = filepath + ".bak~";
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return false;

        String name = f.getPath();
        if (!name.startsWith(filePrefix))
            return false;
        // "a.txt.bak~3" gives 3, while "a.txt.bak~x" fails parsing and is rejected uncounted.
        String str = name.substring(filePrefix.length());
        int n;
        try {
            n = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        maxNum = Math.max(maxNum, n);
        num++;

        return true;
    }

    public int getNum() {
        return num;
    }

    public int getMax() {
        return maxNum;
    }
}
