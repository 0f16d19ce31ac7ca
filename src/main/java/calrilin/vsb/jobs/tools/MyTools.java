package calrilin.vsb.jobs.tools;

import java.util.Date;

import calrilin.core.StringUtil;

public class MyTools {
    /*
     * Takes the date part of a date string and pads
     * each single-digit field with a leading zero,
     * e.g. 2007-5-1 becomes 2007-05-01
     */

  public String convertDate(String dateString){
    // Length 16 keeps 9 characters and any other length keeps 10. A string shorter than 10
    // characters throws StringIndexOutOfBoundsException.
    if ((dateString.length())==16)
     dateString = dateString.substring(0,9);
     else
     dateString = dateString.substring(0,10);

     dateString = dateString.trim();
     String[] s =null;
     s = dateString.split("-");
     dateString = "";

     for (int i=0;i<s.length;i++){
      // Only one-character fields get a zero. Longer fields are kept unchanged.
      if (s[i].length()<2){
        s[i]="0"+s[i];
      }
      if (i!=s.length-1)
        dateString=dateString+s[i]+"-";
      else
        dateString=dateString+s[i];
     }
     return dateString ;
  }

  public String convertDate(Date date){
    String s = StringUtil.formateDate(date);
    return convertDate(s);
  }
}
