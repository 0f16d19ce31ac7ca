/*
 * Builds HTML and inline script fragments as strings for page output. The select builders take
 * parallel arrays of option values and labels. Some of them take a query instead, whose rows
 * supply column 1 as the value and column 2 as the label. They mark any option equal to the
 * default value as selected. The other helpers wrap a message, a redirect or a function call in a
 * script tag, or lay out an array of cell objects as table rows with a fixed number of cells per
 * row. Every method is static and the class keeps no shared state.
 */
package calrilin.vsb.util;

import calrilin.core.db.query.Record;

public class HTMLHelper
{
    public HTMLHelper()
    {
    }
    /**
     *
     * @param value String[]
     * @param text String[]
     * @param defaultValue String
     * @param showName String
     * @return String
     */
    public static String toHTMLSelect(String [] value,String [] text,String defaultValue,String showName ,String classname)
    {
        StringBuffer sb = new StringBuffer();
        String selected ="";
        // Values and labels are paired by index, so arrays of different lengths return null
        // instead of markup; two empty arrays give a select with no options.
        if (value.length!=text.length)
        {
            return null;
        }
        sb.append("<select class='"+classname+"'   name='"+showName+"'>");
        for(int i=0;i<value.length;i++)
        {
            selected ="";
            // defaultValue must not be null, since it is dereferenced here; if several values
            // equal it, each of those options is marked selected.
            if (defaultValue.equals(value[i]))
            {
                selected = " selected";
            }
            sb.append("<option value='"+value[i]+"' "+selected+">");
            sb.append(text[i]);
            sb.append("</option>");
        }
        sb.append("</select>");
        return sb.toString();
    }


    public static String toHTMLSelect(String sql,String dbname,String defaultValue,String showName ,String classname)
    {
        try{
            // Column 1 of each row becomes the option value and column 2 its label via toString;
            // any exception, including a null column, is printed and the method returns an empty
            // string rather than null.
            java.util.Vector v = calrilin.core.db.BasePeer.executeQuery(sql,dbname);
            String [] value = new String[v.size()];
            String [] text = new String[v.size()];

            for (int i=0;i<v.size();i++)
            {
                Record r  = (Record)v.elementAt(i);
                value[i] = r.getValue(1).toString();
                text[i] = r.getValue(2).toString();
            }

            return toHTMLSelect(value,text,defaultValue,showName ,classname);
        }catch(Exception ex)
        {
          ex.printStackTrace();
        }
        return "";
    }

    /**
     * Works like the five-argument query form but hands event on so the select gets an onchange
     * handler.
     */
    public static String toHTMLSelect(String sql,String dbname,String defaultValue,String showName ,String classname,String event)
    {
        try{
            java.util.Vector v = calrilin.core.db.BasePeer.executeQuery(sql,dbname);
            String [] value = new String[v.size()];
            String [] text = new String[v.size()];

            for (int i=0;i<v.size();i++)
            {
                Record r  = (Record)v.elementAt(i);
                value[i] = r.getValue(1).toString();
                text[i] = r.getValue(2).toString();
            }

            return toHTMLSelect(value,text,defaultValue,showName ,classname,event);
        }catch(Exception ex)
        {
          ex.printStackTrace();
        }
        return "";
    }

     public static String toHTMLSelect(String [] value,String [] text,String defaultValue,String showName ,String classname,String event)
     {
         StringBuffer sb = new StringBuffer();
         String selected ="";
         if (value.length!=text.length)
         {
             return null;
         }
         // event is placed unchanged inside single quotes as the onchange attribute value.
         sb.append("<select class='"+classname+"'   name='"+showName+"' onchange='"+event+"'>");
         for(int i=0;i<value.length;i++)
         {
             selected ="";
             if (defaultValue.equals(value[i]))
             {
                 selected = " selected";
             }
             sb.append("<option value='"+value[i]+"' "+selected+">");
             sb.append(text[i]);
             sb.append("</option>");
         }
         sb.append("</select>");
         return sb.toString();
     }

      public static String toHTMLSpaceSelect(String [] value,String [] text,String defaultValue,String showName ,String classname,String event)
      {
          StringBuffer sb = new StringBuffer();
          String selected ="";
          if (value.length!=text.length)
          {
              return null;
          }
          sb.append("<select class='"+classname+"'   name='"+showName+"' onchange='"+event+"'>");
          // An empty option with value '00' always comes first; it never carries the selected
          // attribute, even when defaultValue is '00'.
          sb.append("<option value='00'></option>");
          for(int i=0;i<value.length;i++)
          {
              selected ="";
              if (defaultValue.equals(value[i]))
              {
                  selected = " selected";
              }
              sb.append("<option value='"+value[i]+"' "+selected+">");
              sb.append(text[i]);
              sb.append("</option>");
          }
          sb.append("</select>");
          return sb.toString();
      }

    public static String alertMessage(String msg)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<script>");
        // msg is inserted unchanged between the double quotes of the alert call.
        sb.append("alert(\"").append(msg).append("\")");
        sb.append("</script>");
        return sb.toString();
    }

    public static String forwardPage(String url)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<script>");
        // A null or empty url reloads the current page with reload(true) instead of navigating.
        if (url!=null && !"".equals(url))
        {
            sb.append(" window.location.href='").append(url).append("'");
        }
        else
        {
            sb.append(" window.location.reload(true)");
        }
        sb.append("</script>");
        return sb.toString();
    }

    /**
     * 输出javascript函数执行语句
     * @param functionName String
     * @return String
     */
    public static String outFunction(String functionName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<script>");
        // functionName is emitted as the whole script body, so the caller passes a complete
        // statement such as a call with its parentheses.
        sb.append(functionName);
        sb.append("</script>");
        return sb.toString();
    }

    /**
     *输出html表格的TR TD数据
     * @param tdNum int
     * @param data HTMLData[]
     * @param trClassName String
     * @param tdClassName String
     * @return String
     */
    public static String outTable_TR(int tdNum,HTMLData[] data,String trClassName,String tdClassName)
    {
        StringBuffer sb = new StringBuffer();
        String _trcn = "";
        // A null or empty class name adds no class attribute, leaving a bare opening tag.
        if (trClassName!=null && !"".equals(trClassName))
        {
            _trcn = " class='"+trClassName+"'";
        }

        String _tdcn = "";
        if (tdClassName!=null && !"".equals(tdClassName))
        {
            _tdcn = " class='"+tdClassName+"'";
        }

        // A null or empty data array gives one row whose single cell spans tdNum columns and holds
        // a fixed placeholder message.
        if (data==null || data.length==0)
        {
          return "<tr><td colspan='"+tdNum+"'>暂无数据</td></tr>";
        }

        // The row count is data.length divided by tdNum, rounded up: 7 cells with tdNum 3 give 2
        // with remainder 1, so 3 rows; tdNum must be positive or the division throws.
        int loop = data.length/tdNum;
        if (data.length%tdNum!=0) loop++;
        int count = 0;
        for(int i=0;i<loop;i++)
        {
            // count is reset to 0 at the end of every pass, so each pass opens a new row that the
            // closing tag below ends.
            if (count==0)
                sb.append("<tr ").append(_trcn).append(">\n");
            for(int n=0;n<tdNum;n++)
            {
                sb.append("<td ").append(_tdcn).append(">");
                // Row i, column n holds data[i*tdNum+n]; in the example the last row gets data[6]
                // and then two non-breaking-space cells as padding.
                if (i*tdNum+n<data.length)
                    sb.append(data[i*tdNum+n].toString());
                else
                    sb.append("&nbsp;");
                sb.append("</td>\n");
            }
            count++;
            sb.append("</tr>\n");
            count = 0;
        }

        return sb.toString();
    }
}
