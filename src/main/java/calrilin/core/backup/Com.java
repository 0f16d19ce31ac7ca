/*
 * Static helpers shared by the backup code. They cover path joining and directory listing, string,
 * Vector and array conversions, and set operations on Vectors. They also parse class variables
 * enclosed by classFlag, make a reflective method call, and create tables and import XML data
 * through XMLSchemaToSQL and XMLToDatabase. When a batch of data files is imported, the key map
 * returned for one file is passed into the import of the next.
 */
package calrilin.core.backup;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.DbkeyMap;
import calrilin.core.db.tools.KeyMap;
import calrilin.core.db.tools.XMLToDatabase;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;

/**
 * 备份及导入导出程序共用的静态工具：路径拼接、文件列表、字符串与 Vector/数组的转换、
 * 备份定义中的类变量（classFlag 包围的 id，如 &amp;bak1.class1&amp;）分析，以及表结构和数据的导入。
 */
public class Com {

    /** 类变量的界定符，如 &amp;classes1.class1&amp;。 */
    public static String classFlag = "&";

    // ----------------------------- 输出 -----------------------------

    public static void println(String s) {
        System.out.println(s);
    }

    public static void print(String s) {
        System.out.print(s);
    }

    // ----------------------------- 路径 -----------------------------

    /** 拼接两级路径，中间只保留一个分隔符。 */
    public static String uniteCatalog(String path, String name) {
        // Blank or null parts fall back to the other part, trimmed, so ("", " b ") gives "b" and
        // (null, null) gives "".
        if (path == null || path.trim().equals(""))
            return name == null ? "" : name.trim();
        if (name == null || name.trim().equals(""))
            return path.trim();
        path = path.trim();
        name = name.trim();
        boolean pe = path.endsWith("/") || path.endsWith("\\");
        boolean ns = name.startsWith("/") || name.startsWith("\\");
        // When both sides carry a separator, one is dropped: ("a/", "/b") gives "a/b", and so does
        // ("a/", "\\b"), keeping the path's separator.
        if (pe && ns)
            return path + name.substring(1);
        if (pe || ns)
            return path + name;
        // The platform separator is added only when neither side has one, so the result can mix
        // "/" and "\\".
        return path + File.separator + name;
    }

    /** 去掉最后一级，得到父目录的路径；没有上级时返回原串。 */
    public static String getFileParentNode(String path) {
        if (path == null)
            return "";
        String p = path;
        // Trailing separators are stripped but a lone "/" is kept. "a/b/" becomes "a/b" and then
        // "a", "/a" gives "/", and "abc/" has no inner separator, so the original "abc/" comes
        // back unchanged.
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\")))
            p = p.substring(0, p.length() - 1);
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        if (pos < 0)
            return path;
        if (pos == 0)
            return p.substring(0, 1);
        return p.substring(0, pos);
    }

    /** 相对路径写在括号中，如 (data/news)。 */
    public static boolean isRrelativelyPath(String path) {
        // isHEstr trims first, so " (data/news) " counts as relative; "()" also counts and yields
        // an empty path.
        return isHEstr(path, "(", ")");
    }

    /** 取括号中的相对路径，不是相对路径时返回 ""。 */
    public static String getRrelativelyPath(String path) {
        if (!isRrelativelyPath(path))
            return "";
        return coverStr(path, "(", ")").trim();
    }

    /** 系统的根目录（应用所在目录）。 */
    public static String getSysPath() {
        return ConfigService.getInstance().getAppPath();
    }

    /** 备份的根目录，由设置 backup.file.root 给出，缺省为临时目录下的 backup。 */
    public static String getBakPath() {
        // An unset or blank setting falls back to the "backup" folder under temp.file.root.
        String path = CalrilinResources.getString("backup.file.root");
        if (path == null || path.trim().equals(""))
            path = uniteCatalog(CalrilinResources.getString("temp.file.root"), "backup");
        return path;
    }

    /**
     * 列出目录下的文件名。ext 为 "*.dir" 时列出子目录名；否则列出扩展名为 ext（如 ".xml"）的文件，
     * 返回的名称不带扩展名。目录不存在时返回空 Vector。
     */
    public static Vector listfiles(String path, String ext) {
        Vector v = new Vector();
        // File.listFiles returns null for a missing path or a plain file, and that case yields the
        // empty Vector.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null)
            return v;
        boolean dir = "*.dir".equalsIgnoreCase(ext);
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (dir) {
                if (files[i].isDirectory())
                    v.add(name);
            } else if (files[i].isFile() && name.toLowerCase().endsWith(ext.toLowerCase())) {
                // The suffix test ignores case and then cuts ext.length() characters, so
                // "news.XML" with ".xml" gives "news".
                v.add(name.substring(0, name.length() - ext.length()));
            }
        }
        return v;
    }

    /** 列出目录下扩展名为 ext 的文件，返回的名称带扩展名。 */
    public static Vector listFiles(String path, String ext) {
        Vector v = new Vector();
        File[] files = path == null ? null : new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isFile() && name.toLowerCase().endsWith(ext.toLowerCase()))
                v.add(name);
        }
        return v;
    }

    /** 删除目录及其下所有内容。 */
    public static void deleteFolder(String path) {
        CalrilinFileSystem.deletePath(path);
    }

    // --------------------------- 字符串 ---------------------------

    /** 去掉首尾空白，空串或 null 时返回 ""。 */
    public static String analyseString(String s) {
        return analyseString(s, "");
    }

    /** 去掉首尾空白，空串或 null 时返回缺省值 def。 */
    public static String analyseString(String s, String def) {
        if (s == null || s.trim().equals(""))
            return def;
        return s.trim();
    }

    public static boolean isNumber(String s) {
        if (s == null || s.trim().equals(""))
            return false;
        s = s.trim();
        // Only digit characters pass, so "-1", "1.5" and "1 2" are rejected; Character.isDigit
        // also accepts non-Latin digits.
        for (int i = 0; i < s.length(); i++)
            if (!Character.isDigit(s.charAt(i)))
                return false;
        return true;
    }

    /** 以 head 开头并以 end 结尾。 */
    public static boolean isHEstr(String s, String head, String end) {
        if (s == null)
            return false;
        s = s.trim();
        // The length check stops one short string from matching as both head and end, so "&" alone
        // is not "&...&".
        return s.length() >= head.length() + end.length() && s.startsWith(head) && s.endsWith(end);
    }

    /** 去掉开头的 head 和结尾的 end。 */
    public static String coverStr(String s, String head, String end) {
        // A string without the head or end comes back as given, untrimmed.
        if (!isHEstr(s, head, end))
            return s;
        s = s.trim();
        return s.substring(head.length(), s.length() - end.length());
    }

    /** s 中含有子串 sub。 */
    public static boolean isCovSubStr(String s, String sub) {
        return s != null && sub != null && s.indexOf(sub) >= 0;
    }

    /** 最后一个 tok 之后的部分，如 ("user_12","_") 得到 "12"；没有 tok 时返回原串。 */
    public static String getEndTokFrontString(String s, String tok) {
        int pos = s.lastIndexOf(tok);
        if (pos < 0)
            return s;
        // The whole tok length is skipped, so multi-character tokens work: ("a::b", "::") gives
        // "b".
        return s.substring(pos + tok.length());
    }

    /** 去掉最后一个 tok 及其之后的部分，如 ("a/b/c","/") 得到 "a/b"；没有 tok 时返回原串。 */
    public static String getEndTokAfterString(String s, String tok) {
        int pos = s.lastIndexOf(tok);
        if (pos < 0)
            return s;
        return s.substring(0, pos);
    }

    /** 按分隔符拆分，去掉各项首尾空白，空项不要。 */
    public static Vector stringToVector(String s, String delim) {
        Vector v = new Vector();
        if (s == null)
            return v;
        // StringTokenizer treats each character of delim as a separator and never returns empty
        // tokens. Blank-only tokens are dropped after trimming, so "a, ,b" split on "," gives [a,
        // b].
        StringTokenizer st = new StringTokenizer(s, delim);
        while (st.hasMoreTokens()) {
            String t = st.nextToken().trim();
            if (!t.equals(""))
                v.add(t);
        }
        return v;
    }

    public static String[] stringToArray(String s, String delim) {
        return VectorToArray(stringToVector(s, delim));
    }

    public static String arrayToString(String[] arr, String delim) {
        return StringUtil.arrayToString(arr, delim);
    }

    // ------------------------- Vector 与数组 -------------------------

    public static String[] VectorToArray(Vector v) {
        if (v == null)
            return new String[0];
        // Every element must be a String, otherwise the cast throws ClassCastException; a null
        // Vector gives an empty array.
        String[] arr = new String[v.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = (String) v.get(i);
        return arr;
    }

    public static Vector arraryToVector(Object[] arr) {
        Vector v = new Vector();
        if (arr != null)
            v.addAll(Arrays.asList(arr));
        return v;
    }

    public static void sortArray(String[] arr) {
        if (arr != null)
            Arrays.sort(arr);
    }

    /** 去掉含有 s 的项（如表的续文件 wbnews-1）。 */
    public static Vector checkVector(Vector v, String s) {
        Vector r = new Vector();
        for (int i = 0; v != null && i < v.size(); i++) {
            String item = (String) v.get(i);
            // Matching is a case-sensitive substring test, so s = "-" removes every name with a
            // hyphen.
            if (item.indexOf(s) < 0)
                r.add(item);
        }
        return r;
    }

    /** 交集。 */
    public static Vector VectorIntersection(Vector a, Vector b) {
        Vector r = new Vector();
        // Keeps the order of a and drops repeats; a null b gives an empty result.
        for (int i = 0; a != null && i < a.size(); i++)
            if (b != null && b.contains(a.get(i)) && !r.contains(a.get(i)))
                r.add(a.get(i));
        return r;
    }

    /** 差集 a - b。 */
    public static Vector VectorSubtration(Vector a, Vector b) {
        Vector r = new Vector();
        // Repeats in a survive, and a null b returns a copy of a.
        for (int i = 0; a != null && i < a.size(); i++)
            if (b == null || !b.contains(a.get(i)))
                r.add(a.get(i));
        return r;
    }

    /** 并集。 */
    public static Vector VectorAddition(Vector a, Vector b) {
        Vector r = new Vector();
        if (a != null)
            r.addAll(a);
        // All of a is kept as is, including its repeats, followed by the items of b not yet
        // present.
        for (int i = 0; b != null && i < b.size(); i++)
            if (!r.contains(b.get(i)))
                r.add(b.get(i));
        return r;
    }

    /** 数组差集 a - b，不分大小写。 */
    public static String[] strArrSubIgnoreCase(String[] a, String[] b) {
        Vector r = new Vector();
        for (int i = 0; a != null && i < a.length; i++) {
            boolean found = false;
            // The inner loop stops at the first case-insensitive match.
            for (int j = 0; b != null && j < b.length && !found; j++)
                found = a[i].equalsIgnoreCase(b[j]);
            if (!found)
                r.add(a[i]);
        }
        return VectorToArray(r);
    }

    /** 数组中含有 s。 */
    public static boolean isArrCoverStr(String[] arr, String s) {
        // A null s returns false without calling StringUtil.
        return s != null && StringUtil.contains(arr, s);
    }

    // ---------------------------- 类变量 ----------------------------

    /** 字符串中含有类变量（classFlag 包围的 id）。 */
    public static boolean isClass(String s) {
        if (s == null)
            return false;
        int b = s.indexOf(classFlag);
        // A second flag must follow with at least one character between, so "&x&" is true and "&&"
        // or "&x" is false.
        return b >= 0 && s.indexOf(classFlag, b + classFlag.length()) > b + classFlag.length();
    }

    /** 取第一个类变量的 id，如 "&amp;bak1.class1&amp;" 得到 "bak1.class1"；没有时返回 ""。 */
    public static String getClassId(String s) {
        if (!isClass(s))
            return "";
        int b = s.indexOf(classFlag) + classFlag.length();
        // Takes the text up to the next flag, so "x&a.b&y" gives "a.b"; only the first variable is
        // read.
        return s.substring(b, s.indexOf(classFlag, b)).trim();
    }

    /** 取类变量的完整 id：没有 classes 前缀时加上 linkClassId；没有类变量时返回 ""。 */
    public static String getFullClassId(String text, String linkClassId) {
        return getAllClassId(getClassId(text), linkClassId);
    }

    /** classId 没有 classes 前缀时加上 linkClassesId。 */
    public static String getAllClassId(String classId, String linkClassesId) {
        if (classId == null || classId.trim().equals(""))
            return "";
        classId = classId.trim();
        // Any dot counts as already qualified. ("class1", "bak1") gives "bak1.class1", and an
        // unqualified id with no link gives "".
        if (classId.indexOf(".") >= 0)
            return classId;
        if (linkClassesId == null || linkClassesId.trim().equals(""))
            return "";
        return linkClassesId.trim() + "." + classId;
    }

    // ----------------------------- 反射 -----------------------------

    /**
     * 新建 className 的实例并调用 methodName，参数类型取各参数值的实际类型。
     * 任何失败都返回 null。
     */
    public static Object execute(String className, String methodName, Vector parametersValue) {
        try {
            Class cls = Class.forName(className);
            Class[] parasType = new Class[parametersValue.size()];
            Object[] parasValue = new Object[parametersValue.size()];
            for (int i = 0; i < parametersValue.size(); i++) {
                parasValue[i] = parametersValue.get(i);
                // Parameter types are the exact runtime classes, so a method declared with a
                // supertype or primitive parameter (Object, int) is not found. A null value throws
                // inside the try. Either way the result is null, the same as a void or
                // null-returning method, so null does not distinguish failure.
                parasType[i] = parasValue[i].getClass();
            }
            // The class needs an accessible no-argument constructor; a new instance is made for
            // every call.
            Object classInstance = cls.getDeclaredConstructor().newInstance();
            Method mt = cls.getMethod(methodName, parasType);
            return mt.invoke(classInstance, parasValue);
        } catch (Exception e) {
            return null;
        }
    }

    // -------------------------- 表结构与数据 --------------------------

    /** 在库 dbName 上按目录 dir 中所有的表结构 xml 文件建表。 */
    public static void createTables(String dbName, String dir, boolean drop) {
        // listfiles returns names without ".xml", which the other overload adds back.
        createTables(dbName, dir, listfiles(dir, ".xml"), drop);
    }

    /** 在库 dbName 上按目录 dir 中指定的表结构文件（不带扩展名）建表。 */
    public static void createTables(String dbName, String dir, Vector tables, boolean drop) {
        for (int i = 0; tables != null && i < tables.size(); i++) {
            String file = uniteCatalog(dir, ((String) tables.get(i)).trim() + ".xml");
            // Names without a matching file are skipped without any message.
            if (!new File(file).isFile())
                continue;
            println("create table " + tables.get(i) + " on " + dbName);
            XMLSchemaToSQL xst = new XMLSchemaToSQL();
            xst.setDbName(dbName);
            xst.setXMLSchema(file);
            xst.setDropTable(drop);
            xst.execute();
        }
    }

    /** 在库 dbName 上按目录 dir 中除 notables 之外的表结构文件建表。 */
    public static void createnoTables(String dbName, String dir, Vector notables, boolean drop) {
        // notables must match the file names exactly, without extension and with the same case.
        createTables(dbName, dir, VectorSubtration(listfiles(dir, ".xml"), notables), drop);
    }

    /** 把目录 path 中的数据文件（不带扩展名）导入库 dbName。 */
    public void createDbData(String path, Vector files, String dbName) {
        // Instance method, unlike the table helpers, so it needs a Com object. The key map starts
        // null and is handed from file to file; after a failed file it keeps the previous map and
        // the loop goes on.
        DbkeyMap dbkey = null;
        for (int i = 0; files != null && i < files.size(); i++) {
            try {
                dbkey = createOneDbData(path, ((String) files.get(i)).trim(), dbName, dbkey);
            } catch (Exception e) {
                System.out.println("导入失败：" + files.get(i) + " " + e.getMessage());
            }
        }
    }

    /**
     * 把 path 下的数据文件 xmlName.xml 及其续文件 xmlName-1.xml、xmlName-2.xml… 导入库 dbName，
     * 返回导入后的主键对照表。文件不存在或导入失败时抛出异常。
     */
    public DbkeyMap createOneDbData(String path, String xmlName, String dbName, DbkeyMap dbkey)
            throws Exception {
        XMLToDatabase xtd = new XMLToDatabase();
        xtd.setDbName(dbName);
        // The key map must be set before importFiles runs, because every file of this name is
        // imported through the same XMLToDatabase.
        xtd.setdbkeyMap(dbkey);
        importFiles(xtd, path, xmlName);
        return xtd.getdbkeyMap();
    }

    /**
     * 同上，主键对照表按库分开保存在 keymap 中（多个库一起导入时用）。
     */
    public KeyMap createOneDbData(String path, String xmlName, String dbName, KeyMap keymap)
            throws Exception {
        XMLToDatabase xtd = new XMLToDatabase();
        xtd.setDbName(dbName);
        // Same flow as the DbkeyMap overload; only the type of key map set and returned differs.
        xtd.setkeyMap(keymap);
        importFiles(xtd, path, xmlName);
        return xtd.getkeyMap();
    }

    private static void importFiles(XMLToDatabase xtd, String path, String xmlName) throws Exception {
        String file = uniteCatalog(path, xmlName + ".xml");
        // Only the main file is required; a missing main file fails the whole name.
        if (!new File(file).isFile())
            throw new Exception("file not found: " + file);
        // Continuation numbering starts at 1 and stops at the first missing number. With
        // xmlName-1.xml absent, xmlName-2.xml is never read, and a false from execute stops the
        // rest.
        for (int i = 1; new File(file).isFile(); i++) {
            xtd.setXmlPath(file);
            if (!xtd.execute())
                throw new Exception("import " + file + " failed");
            file = uniteCatalog(path, xmlName + "-" + i + ".xml");
        }
    }
}
