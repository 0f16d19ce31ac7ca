/*
 * Keeps permission entries from a comma-separated text file in the inherited repository, under
 * keys of the form "group_<id>" or "user_<id>". The constructor and reload read the file through
 * load, which uses PropertiesReader to join continued lines and skip comments. It then uses
 * PropertiesTokenizer to split each line into an id column pair and one or more values. A single
 * value is stored as a String and several as a Vector. save writes the header and then one line
 * per key in the same column layout, so a saved file loads back into the same keys.
 */
package calrilin.core.authorization.fileDb;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.config.ConfigurationsRepository;

/**
 * Title:        FileAuthority
 *   Dsic:       文件授权类文件存取类
 */

public class FileAuthority extends ConfigurationsRepository {

    /**
     * Static, so it is shared by every instance; in this class it is only read and written through
     * getInclude and setInclude.
     */
    private static String include = "include";
    /**
     * These two prefixes form every stored key. save tells them apart by where the "_" falls, so
     * it depends on their lengths of 5 and 4.
     */
    private static String groupKey = "group";
    private static String userKey = "user";
    /**
     * Every non-blank line of the header starts with '#', so readProperty skips it when a saved
     * file is read back.
     */
    private static String defaultHeader = "###########################################################################################################\n"
                    + "#  文件权限定义文件\n" + "#  版本 v1.0 \n" +
                                        "#  公司:example\n" +
                                        "#  作者:a.b.author  \n" +
                                        "#  2003-01-14 \n" +
                                       "###########################################################################################################\n\n"
                                      + "#groupid,userid,authorizaty\n"
                                      ;
    /**
     * Set only by the public constructor; reload and save both use it. An instance from the
     * private constructor keeps "".
     */
    private String filePath = "";

    /**
     * Reads one logical entry at a time, ignoring blank lines and lines starting with '#' after
     * trimming.
     */
    class PropertiesReader extends LineNumberReader {

          public PropertiesReader(Reader in) {
                super(in);
          }

          public String readProperty() throws IOException {
                StringBuffer buf = new StringBuffer();
                try {
                while (true) {
                      // At end of input readLine returns null, and calling trim throws
                      // NullPointerException; the catch turns that into a null result, and any
                      // partly joined continuation is dropped.
                      String line = readLine().trim();
                      if (line.length() == 0 || line.charAt(0) == '#') {
                            continue;
                      }

                      // A trailing backslash is removed and the next non-comment line is appended
                      // with no separator, so "r\" followed by "ead" gives "read".
                      if (line.endsWith("\\")) {
                            line = line.substring(0, line.length() - 1);
                            buf.append(line);
                      }
                      else {
                            buf.append(line);
                            break;
                      }
                }
                } catch (NullPointerException e) {
                    return null; //文档结束时会发生。
                }

                return buf.toString();
          }
    }


    /**
     * Splits on commas, but a token ending in a backslash is joined to the next one with a literal
     * comma.
     */
    class PropertiesTokenizer extends StringTokenizer {

          public PropertiesTokenizer(String s) {
                super(StringUtil.keepEmptyColumns(s), ",");
          }

          public boolean hasMoreTokens() {
                return super.hasMoreTokens();
          }

           /**
            * For "a\,b,c" the first call yields "a,b" and the next yields "c". With no tokens left
            * the call returns "" rather than throwing.
            */
           public String nextToken() {
                StringBuffer buf = new StringBuffer();
                while (hasMoreTokens()) {
                      String tk = super.nextToken();
                      if (!tk.endsWith("\\")) {
                            // Token doesn't end in "\", we are done
                            buf.append(tk);
                            break;
                      }
                      else {
                            // Token does end in "\" - append chars before "\",
                            // replace the comma, and continue
                            buf.append(tk.substring(0,tk.length()-1));
                            buf.append(",");
                      }
                }
                return buf.toString().trim();
          }

    }


    private FileAuthority() {
        // Hidden default constructor
    }


    //传进文件名
    public FileAuthority(String fileName) throws IOException {
                filePath = fileName;
                FileInputStream in = null;
                try {
                        in = new FileInputStream(fileName);
                        this.load(in);
                        // 读取标准文件

                } //try
                catch (IOException e) { // Missing? create default
                                // If the file can't be opened or read, save writes it back with
                                // the header and whatever entries exist, which is none when
                                // opening failed. An IOException from save leaves the constructor.
                                this.save();
                } //catch
                finally { // Release resources
                                try {
                                        if (in != null)
                                                in.close();
                                } //try
                                catch (IOException e) {
                                } //catch
                } //finally
    }

/**
 * getInclude - 获得默认包含文件关键字
 */
    public static String getInclude() {
        return include;
    }

    /**
     * setInclude - 设置默认包含文件关键字
     */

    public static void setInclude(String inc) {
        include = inc;
    }

    /**
     * reload property file from already set file name.
     *
     */

    public synchronized void reload() throws IOException {
                FileInputStream in = null;
                try {
                        in = new FileInputStream(filePath);
                        // clear runs only after the file has opened, so a missing file throws and
                        // keeps the old entries. Clearing is needed because load adds to existing
                        // values instead of replacing them.
                        this.clear();
                        this.load(in);
                } //try
                finally { // Release resources
                                try {
                                        if (in != null)
                                                in.close();
                                } //try
                                catch (IOException e) {
                                } //catch
                } //finally
    } //reload

/**
 * load - 载入属性
 */

    public synchronized void load(InputStream r) throws IOException {
        // Reads until readProperty returns null. Each line is "groupid,userid,value[,value...]",
        // where "-1" or an empty id means that column is unused.
        PropertiesReader reader = new PropertiesReader(new InputStreamReader(r));
        String permision=null;
        try {
        while (true) {
            permision = reader.readProperty();
            // A null entry at end of input makes trim throw NullPointerException, which the outer
            // catch treats as the end of the loop.
            permision = permision.trim();
            if ( "".equals(permision))
                continue;

            PropertiesTokenizer st = new PropertiesTokenizer(permision);

            String id = "";
            String sign = userKey;

            if (st.hasMoreTokens()) {
                id = st.nextToken();
            }

            // For "5,-1,read", id 5 is taken as a group and the userid column is skipped. For
            // "-1,7,read", the second column gives user 7. If neither column holds a usable id,
            // the line is ignored.
            if ((id != null) && (id.equals("") == false) && (!id.equals("-1"))) {
                sign = groupKey;
                // skip the userid column of a group line
                st.nextToken();
            }
            else {
                if (st.hasMoreTokens()) {
                    id = st.nextToken();
                    sign = userKey;
                }
            }

            if ((id != null) && (id.equals("") == false) && (!id.equals("-1"))) {
                while (st.hasMoreTokens()) {

                    String value=st.nextToken();

                   // The first value is stored as a String. For a second value the String is
                   // replaced by a two-element Vector, and later values are appended to that
                   // Vector. So "5,-1,read,write" leaves group_5 = [read, write].
                   Object x = get(id, sign);
                    if (x instanceof String) {
                       Vector xv = new Vector(2);//保存多个值。
                        xv.addElement(x);
                        xv.addElement(value);
                        put(id, sign, xv);
                    }
                    else if (x instanceof Vector) {
                        Vector xv = (Vector) x;
                        xv.addElement(value);
                    }
                    else {
                        put(id, sign, value);
                    }
                }
            }

        }
        } //try
        catch (NullPointerException e) {
             // end of input
        } //catch
    } //load

    public boolean isGroup(String id)
    {
        // Tests a composed key, not a bare id: "group_5" is true and "5" is false.
        return (id.startsWith(groupKey));
    }

    /**
     * put key/value , 参数2为授权类型（group/user），
     */

    public Object put(String id, String sign, Object value) {
        // Builds the composed key, for example ("5","group") gives "group_5". It returns whatever
        // the inherited two-argument put returns.
        return (this.put(sign + "_" + id, value));
    }


    /**
     * put key/value , 参数2为是否为组（group/user），
     */

    public boolean put(String id, boolean isGroup, Object value) {
        if (isGroup == true)
            this.put(id, groupKey, value);
        else
            this.put(id, userKey, value);
        // Returns true whatever the inherited put did.
        return true;
    }


    /**
     * get property
     */

    public Object get(String id, String sign) {
        // Uses the same composed key as put(id, sign, value), so both must be given the same sign
        // string.
        return (get(sign + "_" + id));
    }


    /**
     * remove property
     */

    public Object remove(String id, String sign) {
        return (this.remove(sign + "_" + id));
    }

    /**
     * remove property
     */

    public boolean remove(String id, boolean isGroup) {
        if (isGroup == true)
            this.remove(groupKey + "_" + id);
        else
            this.remove(userKey + "_" + id);
        // Returns true even when nothing was stored under the key.
        return true;
    }


    /**
     * save property
     */

    public synchronized void save() throws IOException {
                FileOutputStream out = null;
                try {
                        // Opening the stream empties the existing file before the entries are
                        // written.
                        out = new FileOutputStream(filePath);
                      this.save(out, defaultHeader);
                } //try
                finally { // Release resources
                    try {
                            if (out != null)
                            out.close();
                    } //try
                    catch (IOException e) {
                    } //catch
                } //finally
    } //save


    /**
     * save property , no include files
     */

    public synchronized void save(OutputStream out, String header) throws IOException {

          if (out != null) {
                 PrintWriter theWrtr=new PrintWriter(out);
                if(header!=null)
                        theWrtr.println(header);

                // Lines are written in the order keys() enumerates them, so they need not follow
                // the order they had in the file.
                Enumeration theKeys=this.keys();
                while(theKeys.hasMoreElements()){
                      String key=(String)theKeys.nextElement();
                        Object value=this.get(key);
                        // "group_5" has its "_" at index 5 and is written as a group; "user_7" has
                        // it at 4 and is written as a user. A key without "_" gives -1 and is
                        // treated as a user.
                        int n = key.indexOf("_");
                        String userType = "";
                        if (n > 4)
                            userType = groupKey;
                        else
                            userType = userKey;
                      // For a key without "_", indexOf gives -1 and the whole key becomes the id.
                      String userid=key.substring(key.indexOf("_")+1);
                        if(value!=null){
                              StringBuffer currentOutput=new StringBuffer();
                              // A group is written as "id,-1", and a user as "-1,id", which is the
                              // column layout load expects.
                              if (userType.equalsIgnoreCase(groupKey)) {
                                    currentOutput.append(userid);
                                    currentOutput.append(",");
                                    currentOutput.append("-1");
                              }
                              else if (userType.equalsIgnoreCase(userKey)) {
                                    currentOutput.append("-1");
                                    currentOutput.append(",");
                                    currentOutput.append(userid);
                              }

                              // Only String, Long and Vector values produce a line; a value of any
                              // other type is silently left out. Vector elements are cast to
                              // String.
                              if (value instanceof String) {
                                    currentOutput.append(",");
                                    currentOutput.append((String) value);
                                    theWrtr.println(currentOutput.toString());
                              }
                              else if (value instanceof Long) {
                                    currentOutput.append(",");
                                    currentOutput.append(((Long)value).toString());
                                    theWrtr.println(currentOutput.toString());
                              }
                              else if (value instanceof Vector) {
                                    Vector values = (Vector) value; //多值时存储。
                                  Enumeration valuesEnum=values.elements();
                                    while(valuesEnum.hasMoreElements()){
                                          String currentElement=(String)valuesEnum.nextElement();
                                      currentOutput.append(",");
                                        currentOutput.append(currentElement);
                                    }
                                    theWrtr.println(currentOutput.toString());
                              }


                        }
                      theWrtr.flush();
                }
                // The PrintWriter is flushed but not closed, so the caller keeps ownership of the
                // stream and closes it.
                theWrtr.flush();
        }
    }



    public static void setHeader(String fileHeader)
    {
          String header=fileHeader;
    }


    public static void main(String[] args) {
       try
       {
            // Loads the file at this fixed path, or creates it if missing, then adds and removes a
            // few entries and writes the file back with the default header.
            FileAuthority test=new FileAuthority("f:\\test.txt");
            test.put("11","group","9999");
            test.remove("22","user");
            test.put("99","group","9999");
            test.put("99","user","8888");
          test.save(); //默认存储
        } catch (IOException ioe)
        {
            System.out.println("IOException:"+ioe.getMessage());
        }
    }
}
