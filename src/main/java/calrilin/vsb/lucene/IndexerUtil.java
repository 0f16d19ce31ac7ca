/*
 * Helpers for the keyword word list. getWordStock reads one text column from the row whose owner
 * is 0 and splits it into a set of words. getSet reads a GBK text file line by line into a set,
 * and writeFile writes a set back out one word per line, also in GBK. main merges five word files
 * into one output file, so words repeated across files appear once.
 */
package calrilin.vsb.lucene;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.util.StringHelper;

public class IndexerUtil {

    /**
     * 从数据库读取词库，按逗号、分号和空格拆分成词
     */
    public static HashSet getWordStock() {
        // Returned empty when the query finds no row or any exception is caught.
        HashSet set = new HashSet();
        try {
            List listc = BasePeer
                    .executeQuery("select wbwordstock from wbbasecomponent where owner=0");
            if (!listc.isEmpty()) {
                Record record = (Record) listc.get(0);
                String words = record.getValue("wbwordstock").asString();
                int length = words.length();
                int current = 0;
                char comma = ',';
                char semicolon = ';';
                char space = ' ';
                // Each comma, semicolon or space ends a word that began just after the previous
                // separator. For "a,b;c", the ',' at index 1 yields "a" and the ';' at index 3
                // yields "b"; the trailing "c" is handled after the loop.
                for (int i = 0; i < length; i++) {
                    char temp = words.charAt(i);
                    if (temp == comma||temp==semicolon||temp==space) {
                        String word = words.substring(current, i);
                        // Moving current past the separator makes consecutive separators produce
                        // empty substrings, which the isEmpty check skips.
                        current = i+1;
                        if (!StringHelper.isEmpty(word)) {
                            set.add(word.trim());
                        }
                    }
                }
                // Picks up the last word when the text does not end with a separator. If it does
                // end with one, current equals length and nothing is added.
                if (current != length) {
                    String word = words.substring(current, length);
                    System.out.println("找到的关键词:" + word);
                    set.add(word.trim());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return set;
    }

    public static HashSet getSet(File file) {
        HashSet hs = new HashSet();
        try {
            String theWord = null;
            FileInputStream fis = new FileInputStream(file);
            // Lines are decoded as GBK, matching writeFile. They are trimmed before insertion, so
            // lines that differ only in surrounding whitespace count once.
            BufferedReader bfur = new BufferedReader(new InputStreamReader(fis,
                    "GBK"), 512);
            do {
                theWord = bfur.readLine();
                if (theWord != null) {
                    theWord = theWord.trim();
                    hs.add(theWord);
                }
            } while (theWord != null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hs;
    }

    public static void writeFile(File file, HashSet hs) {
        // Output order follows the HashSet's iteration, not the order words were read.
        Iterator it = hs.iterator();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,
                    "GBK"), 512);
            while (it.hasNext()) {
                String word = (String) it.next();
                bw.write(word);
                bw.newLine();
            }
            // Closing flushes the buffered writer; without it the last buffered words would never
            // reach the file.
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        File file1 = new File("d:/word/1.txt");
        File file2 = new File("d:/word/2.txt");
        File file3 = new File("d:/word/3.txt");
        File file4 = new File("d:/word/4.txt");
        File file5 = new File("d:/word/5.txt");
        File outFile = new File("d:/word/6.txt");
        HashSet hs = new HashSet();
        // Adding all five sets into one removes words that appear in several input files.
        hs.addAll(getSet(file1));
        hs.addAll(getSet(file2));
        hs.addAll(getSet(file3));
        hs.addAll(getSet(file4));
        hs.addAll(getSet(file5));
        writeFile(outFile, hs);
    }
}
