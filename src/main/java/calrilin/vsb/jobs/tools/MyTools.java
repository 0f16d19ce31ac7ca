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
    // Keeps at most 10 characters, cut at the first space so that no time characters remain.
     dateString = dateString.substring(0,Math.min(10,dateString.length()));
     int sp = dateString.indexOf(' ');
     if (sp >= 0)
      dateString = dateString.substring(0,sp);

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
