/*
 * Keeps authority entries in the inherited repository under keys of the form type_id, such as
 * group_5 or user_7, and reads and writes them as a comma-separated text file. load takes each
 * logical line joined by PropertiesReader and splits it with PropertiesTokenizer into an id, a
 * user or group type and values, merging repeated values into a Vector. save walks the keys and
 * writes each entry back as groupid,-1,values or -1,userid,values. The constructor, reload and
 * save all use the single fileName set at construction.
 */
package calrilin.core.auth.background;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
 * 文件权限定义文件
 * <p>Description: 与propeties的区别在于，允许有多个相同key值，将值进行合并。<br>
 * <br>
 * 格式如下：
 * <br>
 * <li> 用户组：groupid,-1,权限,权限...
 * <li> 用户：-1,userid,权限,权限...
 * <li> 以井号开头的行为注释，忽略<br>
 * <li> 以\结尾的行与下一行合并；值中的"\,"作为普通的","处理<br>
 */

public class FileAuthority extends ConfigurationsRepository {

  /**
   * 包含参数的内容
   */
  private static String include = "include";

  /**
   * 用户组
   */
  private static String groupType = "group";

  /**
   * 用户
   */
  private static String userKind = "user";

  /**
   * 文件内容头
   */
  private static String defaultHeader =
      "###########################################################################################################\n" +
      "#  文件权限定义文件\n" +
      "#  版本 vsb2006 \n" +
      "#  公司:example\n" +
      "#  作者:author \n" +
      "#  2006-2-21 \n" +
      "###########################################################################################################\n\n" +
      "#groupid,userid,authorizaty\n";

  /**
   * 文件名
   */
  private String fileName = "";

  /**
   * PropertiesReader
   * 内部类
   */
  class PropertiesReader extends LineNumberReader {

    /**
     * constructor ,主要用于侦听reader
     * @param reader Reader
     */
    public PropertiesReader(Reader reader) {
      super(reader);
    }

    /**
     * 取属性值，将多行合并
     * @return String 到达文件末尾时返回null
     */
    public String readProperty() throws IOException {
      //统计属性内容
      StringBuffer sbProp = new StringBuffer();

      // At end of stream readLine returns null, so the trim call throws NullPointerException,
      // which the catch below turns into a null result.
      try {
        for (; ; ) {
          //取一行数据并trim
          String line = readLine().trim();
          //无内容或为注释，则跳过
          if (line.length() == 0 || line.charAt(0) == '#')
            continue;
          //如果以\结尾，则继续读取下一行
          else if (line.endsWith("\\")) {
            //将字符串中的\去掉
            line = line.substring(0, line.length() - 1);
            //合并
            sbProp.append(line);
          }
          //否则，结束for
          else {
            //合并
            sbProp.append(line);
            break;
          }
        }
      }
      catch (NullPointerException ex) {
        return null; //reach the end of the file
      }

      //返回合并后的字符串
      return sbProp.toString();
    }
  }

  /**
   * PropertiesTokenizer 继承于StringTokenizer对象
   * 该对象以","分隔，"\,"不作为分隔符
   */
  class PropertiesTokenizer extends StringTokenizer {

    /**
     * constructor，分隔符为","
     * @param text
     */
    public PropertiesTokenizer(String text) {
      super(StringUtil.keepEmptyColumns(text), ",");
    }

    public boolean hasMoreTokens() {
      //Returns the same value as the hasMoreTokens method of the parent class.
      return super.hasMoreTokens();
    }

    /**
     * Rejoins a token ending in a backslash with the one after it and puts the comma back, so
     * a\,b,c gives a,b and then c. When no tokens are left it returns an empty string instead of
     * throwing, which keeps the discarded second column in load from failing on a short line.
     */
    public String nextToken() {
      //自定义合并字符串，将"\,"当作同一个字符串处理

      StringBuffer sbToken = new StringBuffer();
      while (hasMoreTokens()) { //循环获取每一个token
        String token = super.nextToken(); //取原来的token

        //判断是否以"\\"结尾
        if (!token.endsWith("\\")) {
          //合并token
          sbToken.append(token);
          //跳出循环
          break;
        }
        else {
          //去除结尾的"\\"
          sbToken.append(token.substring(0, token.length() - 1));
          //加上原来的","
          sbToken.append(",");
        }
      }
      //返回自定义合并后的字符串
      return sbToken.toString().trim();
    }
  }

  /**
   * 用户不允许使用此方法
   */
  private FileAuthority() {
  }

  /**
   * 构造函数
   * @param file String
   */
  public FileAuthority(String file) throws IOException {
    //设定文件名，默认值为用户指定值。
    fileName = file;
    //将初始化时占用的filestream作为局部变量，以使用方法关闭流。
    FileInputStream fis = null;
    try {
      //加载文件。
      fis = new FileInputStream(file);
      load(fis);
    }
    //文件不存在，生成文件
    catch (FileNotFoundException e) {
      // A missing file is created by save and holds only the default header. Any other read error
      // is ignored, which leaves whatever load had added before the error.
      save();
    }
    //若出现IO异常，则结束操作。
    catch (IOException ioe) {
    }
    finally {
      //尝试关闭输入流。
      try {
        if (fis != null)
          fis.close();
      }
      catch (IOException ex) {
      }
    }
  }

  public static String getInclude() {
    return include;
  }

  public static void setInclude(String value) {
    FileAuthority.include = value;
  }

  /**
   * 文件重新载入。
   * @throws IOException
   */
  public synchronized void reload() throws IOException{
    //将初始化时占用的filestream作为局部变量，以使用方法关闭流。
    FileInputStream fis = null;
    //尝试加载配置文件。
    try{
      // The stream is opened before clear, so a file that cannot be opened keeps the current
      // entries. clear is needed because load merges into existing keys rather than replacing
      // them.
      fis = new FileInputStream(fileName);
      //清除已有内容，避免与重新读取的值合并
      clear();
      load(fis);
    }
    //若出现IO异常，则结束操作。
    catch(IOException ioe){}
    //尝试关闭输入流。
    finally{
      try{
        if(fis != null) fis.close();
      }
      catch(IOException iioe){}
    }
  }

  /**
   *  导入配置文件内容。
   * @param input InputStream 配置文件输入流。
   * @throws IOException 读取配置文件内容时，出现IO异常。
   */
  public synchronized void load(InputStream input) throws IOException {

    //包装InputStream为自定义的PropertiesReader对象
    PropertiesReader rr = new PropertiesReader(new InputStreamReader(input));

    //循环获取PropertiesRead中的每一行内容
    for (; ; ) {
      // Each pass handles one logical line. The loop ends only when the NullPointerException from
      // trimming the null that readProperty returns at end of stream is caught below.
      try {
        //取一行数据并trim，到达文件末尾时抛出NullPointerException
        String line = rr.readProperty();
        String innerLine = line.trim();

        //无内容则忽略
        if ("".equals(innerLine))
          continue;

          //依","号拆分字符串
          PropertiesTokenizer token = new PropertiesTokenizer(innerLine);

          //取key的值
          String id = "";
          //取用户类型
          String type = userKind;
          //第一项为组id，若为-1则第二项为用户id
          if (token.hasMoreTokens()) {
            id = token.nextToken();
          }

          // An empty or -1 first column marks a user line, whose id is the second column. Any
          // other first column is a group id, and the second column is read and discarded. For
          // example, -1,7,3 gives user_7 with 3, and 5,-1,3 gives group_5 with 3.
          if(id==null || id.equals("") || id.equals("-1")){
            if(token.hasMoreTokens()){
              id = token.nextToken();
              type = userKind;
            }
          }
          else{
            type = groupType;
            token.nextToken();
          }

          // Lines with no usable id, such as -1,-1,3, are skipped.
          if(id==null || id.equals("") || id.equals("-1")){
            continue;
          }
          //遍历其余的每一项，与已有的值合并
          while (token.hasMoreTokens()) {
            String value = token.nextToken();
            // A key's first value is stored as a String. A second value replaces it with a Vector
            // of both, and later values are appended to that Vector in place. So 5,-1,a,b,c leaves
            // group_5 holding a, b and c, and a repeated line for the same id merges the same way.
            Object current = get(id,type);
            if(current instanceof String){
              Vector values = new Vector(2);
              values.addElement(current);
              values.addElement(value);
              put(id,type,values);
            }else if(current instanceof Vector){
              Vector values = (Vector)current;
              values.addElement(value);
            }else{
              put(id,type,value);
            }

          }

      }
      catch (NullPointerException ex) {
        break;
      }
    }
  }
  public boolean isGroup(String key){
      return (key.startsWith(groupType));
  }
  /**
   * The type and id are joined with an underscore, so put("11","group",v) stores under group_11.
   * get and remove build the same key.
   */
  public Object put(String userid,String type,Object value){
      return super.put(type+"_"+userid,value);
  }
  /**
   * Always returns true; the flag only chooses between the group and user prefixes.
   */
  public boolean put(String resid,boolean isGroup,Object value){
      if(isGroup)
        put(resid,groupType,value);
      else
        put(resid,userKind,value);
      return true;
  }

  public Object get(String userid,String type){
      return super.get(type+"_"+userid);
  }
  public Object remove(String userid,String type){
      return super.remove(type+"_"+userid);
  }
  public boolean remove(String resid,boolean isGroup){
      if(isGroup)
        super.remove(groupType+"_"+resid);
      else
        super.remove(userKind+"_"+resid);
    return true;
  }
  /**
   * 对此文件进行存储操作。
   */
  public synchronized void save() throws IOException{
    FileOutputStream fos = null;
    try{
      // FileOutputStream creates or truncates fileName, so the whole file is rewritten with the
      // default header and the current entries. The stream is closed even when an error escapes.
      fos = new FileOutputStream(fileName);
      save(fos, FileAuthority.defaultHeader);
    }
    finally{
      try{
        if(fos!=null)fos.close();
      }
      catch(IOException ex){}
    }
  }


  /**
   * 存储文件内容。
   * @param output OutputStream
   * @throws IOException
   */
  public synchronized void save(OutputStream output, String header) throws IOException {
    if (output == null)return;
    PrintWriter wr = new PrintWriter(output);
    //取得文件头
    if (header != null) {
      wr.println(header);
    }
    //遍历全部的数据存放值。
    Enumeration e = keys();

    while (e.hasMoreElements()) {
      //取得"类型_id"形式的键
      String resid = (String)e.nextElement();
      Object value = get(resid);
      String type = "";
      // The type follows the position of the underscore: group_ has it at index 5 and user_ at
      // index 4. Only a prefix longer than four characters is written as a group.
      if(resid.indexOf("_")>4){
        type = groupType;
      }
      else{
        type = userKind;
      }
      // The id is everything after the first underscore, so group_11 gives 11.
      String id = resid.substring(resid.indexOf("_")+1);
      if (value != null) {
        StringBuffer buf = new StringBuffer();
        if(type.equalsIgnoreCase(groupType) ){
          buf.append(id);
          buf.append(",");
          buf.append("-1");
        }
        else if(type.equalsIgnoreCase(userKind)){
          buf.append("-1");
          buf.append(",");
          buf.append(id);
        }
        // Only String, Long and Vector values produce a line; an entry of any other type is not
        // written. Vector elements are cast to String.
        if (value instanceof String) {
          buf.append(",");
          buf.append((String)value);
          wr.println(buf.toString());
        }
        else if (value instanceof Long) {
          buf.append(",");
          buf.append(((Long)value).toString());
          wr.println(buf.toString());
        }
        else if (value instanceof Vector) {
          Vector vec = (Vector)value;
          Enumeration elements = vec.elements();
          while (elements.hasMoreElements()) {
            String current = (String)elements.nextElement();
            buf.append(",");
            buf.append(current);
          }
          wr.println(buf.toString());
        }
      }
      wr.flush();
    }//end while
    wr.flush();
  }

  public static void setHeader(String fileHeader){
    String header = fileHeader;
  }
  /**
   * Puts group_11 and group_99 with 9999 and user_99 with 8888, removes user_22 if present, and
   * writes the result to a fixed path.
   */
  public static void main(String[] args) {
    try {
      FileAuthority test = new FileAuthority("f:\\test.txt");
      test.put("11","group","9999");
      test.remove("22","user");
      test.put("99","group","9999");
      test.put("99","user","8888");
      test.save();
    } catch (IOException ex) {
      System.out.println("IOException:" + ex.getMessage());
    }
  }

}
