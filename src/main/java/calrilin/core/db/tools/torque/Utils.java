/*
 * Static file and text helpers. loadProps and fileContentsToString return empty results instead of
 * throwing. stringSubstitution fills ${name} placeholders from a Hashtable, and
 * fileContentsToCommentString chains these, substituting macros into a file's text and then that
 * text into a template. invoke calls a named public no-argument method reflectively and turns
 * every failure into null.
 */
package calrilin.core.db.tools.torque;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * File and text helpers of the schema tools: properties and template files, ${name}
 * substitution and reflective calls of the parser methods.
 */
public class Utils {

    /** the properties of the file; empty when it cannot be read */
    public static Properties loadProps(String file) {
        return loadProps(new File(file));
    }

    public static Properties loadProps(File file) {
        Properties p = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            p.load(in);
        } catch (IOException e) {
            // A missing or unreadable file is reported on standard output, and p is returned as it
            // stands.
            System.out.println("Utils.loadProps: can't read " + file + ": " + e);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        return p;
    }

    /** the text of the file (UTF-8); empty when it cannot be read */
    public static String fileContentsToString(String file) {
        try {
            return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** the comment file's text put into the template's ${comment}, with the macros substituted */
    public static String fileContentsToCommentString(String file, String template, Properties macros) {
        String text = fileContentsToString(file);
        // An empty or unreadable file gives "" even when a template is given, so the template is
        // never filled with an empty comment.
        if (text.length() == 0)
            return "";
        // The macros are copied because stringSubstitution takes a Hashtable; propertyNames also
        // yields keys from the Properties' defaults.
        Hashtable h = new Hashtable();
        for (Enumeration e = macros.propertyNames(); e.hasMoreElements();) {
            String k = (String) e.nextElement();
            h.put(k, macros.getProperty(k));
        }
        text = stringSubstitution(text, h).toString();
        if (template == null || template.length() == 0)
            return text;
        h.put("comment", text);
        return stringSubstitution(template, h).toString();
    }

    /** replaces each ${name} by its value in the table (by nothing when it has none) */
    public static StringBuffer stringSubstitution(String text, Hashtable values) {
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        while (true) {
            int start = text.indexOf("${", pos);
            // The closing brace is searched only after start, so "a ${x} b" with x=1 gives "a 1
            // b"; an unmatched "${" ends substitution, and it is copied unchanged with the rest of
            // the text.
            int end = start < 0 ? -1 : text.indexOf('}', start);
            if (start < 0 || end < 0) {
                sb.append(text.substring(pos));
                return sb;
            }
            String name = text.substring(start + 2, end);
            Object v = values.get(name);
            sb.append(text.substring(pos, start));
            // A name missing from the table is replaced by nothing, not kept as ${name}. Scanning
            // resumes after the brace, so a value that itself contains ${y} is not substituted
            // again.
            sb.append(v == null ? "" : v.toString());
            pos = end + 1;
        }
    }

    /** the text without its last n characters */
    public static String chop(String s, int n) {
        return s.length() <= n ? "" : s.substring(0, s.length() - n);
    }

    /** runs of blank lines become one line break */
    public static String collapseNewlines(String s) {
        // In "a\n  \n\nb" the run from the first line break through the blank lines, including
        // spaces that start the next line, becomes that first break, giving "a\nb"; a single line
        // break is kept.
        return s.replaceAll("(\\r?\\n)[ \\t]*(\\r?\\n[ \\t]*)+", "$1");
    }

    /** runs of spaces become one space */
    public static String collapseSpaces(String s) {
        return s.replaceAll(" {2,}", " ");
    }

    public static String replace(String s, String from, String to) {
        return s.replace(from, to);
    }

    /** calls the object's public no-argument method of that name; null when there is none or it fails */
    public static Object invoke(Object obj, String methodName) {
        Method m;
        try {
            m = obj.getClass().getMethod(methodName);
        } catch (NoSuchMethodException e) {
            return null;
        }
        try {
            return m.invoke(obj);
        } catch (Exception e) {
            System.out.println("Utils.invoke " + methodName + ": " + e);
            return null;
        }
    }
}
