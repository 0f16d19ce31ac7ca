/*
 * Static helpers for arrays. They convert string arrays to int arrays and print array contents.
 * They also build HTML select markup by handing value and text arrays straight to HTMLHelper.
 */
package calrilin.vsb.member.util;

import calrilin.vsb.util.HTMLHelper;

public class ArrayHelper {

     //将字符串数组转换为int数组
     public static int[] toIntArray(String[] strArray){
     // A null input gives null, not an empty array, so callers must check the result before
     // reading its length.
     if(strArray==null) return null;
     int[] returnArray = new int[strArray.length];

     for(int i=0;i<strArray.length;i++){
      // Integer.parseInt accepts only an optional sign and digits, so an element such as " 3" or
      // "" throws NumberFormatException and no partial array is returned.
      returnArray[i] = Integer.parseInt(strArray[i]);
     }

     return returnArray;
    }

    //显示数组内容
    public static void display(int[] iArray){
     if(iArray==null) return;

     for(int i=0;i<iArray.length;i++){
      // Writes one line per element to standard output; {7,9} prints Array[0]=7 and then
      // Array[1]=9.
      System.out.println("Array["+i+"]="+iArray[i]);
     }
    }

    //拼接数组内容后即清空，不做输出
    public static void display(String[] strArray){
     if(strArray==null) return;

     StringBuffer sb = new StringBuffer("[index=value]");
     for(int i=0;i<strArray.length;i++){
      sb.append(i+"="+strArray[i]+";");
     }

     sb.setLength(0);
     sb = null;
    }

    /**
    * 根据参数组值，生成HTML下拉列表
    * @param value 值
    * @param text 文本
    * @param defaultValue 默认值
    * @param showName 下拉列表显示名称或id
    * @param classname CSS名称
    * @return HTML下拉列表
    */
    public static String toHTMLSelect(String[] value,String[] text,String defaultValue,String showName,String classname) {
     // The arguments go to HTMLHelper unchanged and its markup is returned as is; this variant
     // passes no change event.
     return HTMLHelper.toHTMLSelect(value,text,defaultValue,showName,classname);
    }

    /**
    * 根据参数组值，生成HTML下拉列表
    * @param value 值
    * @param text 文本
    * @param defaultValue 默认值
    * @param showName 下拉列表显示名称或id
    * @param classname CSS名称
    * @param event 选择项改变后的事件
    * @return HTML下拉列表
    */
    public static String toHTMLSelect(String[] value, String[] text, String defaultValue, String showName, String classname, String event){
     return HTMLHelper.toHTMLSelect(value,text,defaultValue,showName,classname,event);
    }

    /**
    * 根据参数组值，生成HTML下拉列表
    * @param value 值
    * @param text 文本
    * @param defaultValue 默认值
    * @param showName 下拉列表显示名称或id
    * @param classname CSS名称
    * @param event 选择项改变后的事件
    * @return HTML下拉列表
    */
    public static String toHTMLSpaceSelect(String[] value, String[] text, String defaultValue, String showName, String classname, String event){
     // Takes the same arguments as the six-parameter select but forwards them to
     // HTMLHelper.toHTMLSpaceSelect, so any difference in the markup comes from that method.
     return HTMLHelper.toHTMLSpaceSelect(value,text,defaultValue,showName,classname,event);
    }
}
