/*
 * Default Value whose validate accepts everything and whose fill writes a script that assigns each
 * property's current value to a field of a named HTML form. fill gets a field-to-getter map from
 * ObjectHelper.gettersOf, calls each getter reflectively and formats Date fields with DateHelper.
 * It escapes the text with escapeJs before placing it inside a double-quoted script literal. The
 * two-argument fill uses no field-name prefix.
 */
package calrilin.core.frame.db;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspWriter;

import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.core.frame.util.ObjectHelper;
import calrilin.core.frame.util.StringHelper;

/**
 * Value的缺省实现，可将属性值填充到JSP页面的表单中
 */
public class AbstractValue implements Value {

   public boolean validate (Message msg) {
      // Subclasses override this to add their own checks.
      return true;
   }

   /**
    * 输出脚本，将各属性值填充到表单中
    *
    * @param prefix 表单字段名前缀
    * @param formName 表单名
    * @param out 需要填充内容的JSP输出
    */
   public void fill (String prefix, String formName, JspWriter out) {
      HashMap ht = ObjectHelper.gettersOf(getClass());
      StringBuffer sb = new StringBuffer("<script language='javascript'>\n//\n//jdoe 2006-3-21 17:54\n");

      Iterator it = ht.keySet().iterator();
      Field f = null;
      Method m = null;
      while (it.hasNext()) {
         f = (Field) it.next();
         m = (Method) ht.get(f);

         Object value = ObjectHelper.invoke(this, m.getName(), null);

         // 处理日期为字符串
         if (f.getType().equals(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass)) {
            // Date fields become DateHelper strings before they are escaped.
            value = DateHelper.parseString((Date) value, true);
         }

         // With prefix "order" and field "Name" the target is document["form"]["order.name"].
         sb.append("document[\"").append(formName).append("\"][\"")
           .append((StringHelper.isEmpty(prefix) ? "" : (prefix + ".")) + f.getName().toLowerCase()).append("\"].value=\"")
           .append(escapeJs(StringHelper.fix(value == null ? null : String.valueOf(value)))).append("\";\n");

         f = null;
         m = null;
      }

      sb.append("</script>");

      try {
         out.println(sb.toString());
      } catch (IOException e) {
         // On an IOException the script is not written, and the error goes to the standard error
         // stream.
         e.printStackTrace();
      }

      ht = null;
      sb = null;
   }

   /**
    *
    * @param formName 表单名
    * @param out 需要填充内容的JSP输出
    */
   public void fill (String formName,JspWriter out) {
      fill(null,formName,out);
   }

   //转义为JavaScript字符串字面量内容
   private static String escapeJs (String s) {
      if (s == null) {
         return "";
      }
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '\\': case '"': case '\'': case '<': case '>': case '&': case '/':
            case '\n': case '\r': case '\u2028': case '\u2029':
               String hex = Integer.toHexString(c);
               sb.append("\\u");
               for (int j = hex.length(); j < 4; j++) {
                  sb.append('0');
               }
               sb.append(hex);
               break;
            default:
               sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Cached on first use by fill.
    */
   static java.lang.Class dateClass;
   static java.lang.Class classForName (java.lang.String className) {
      try {
         return java.lang.Class.forName(className);
      } catch ( java.lang.ClassNotFoundException ex ) {
         // ClassNotFoundException is wrapped as the cause of a NoClassDefFoundError.
         throw ( java.lang.NoClassDefFoundError )(new java.lang.NoClassDefFoundError().initCause(ex));
      }
   }
}
