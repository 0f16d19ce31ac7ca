/*
 * Supplies today's year, month and day as strings, with month and day zero-padded. It also
 * normalises a year, month and day entered by a user into a yyyy-MM-dd string, returning null when
 * any part is invalid.
 */
package calrilin.vsb.fileshare.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarUtil {

  public CalendarUtil() {
  }

  public String getDay() {
    Calendar getYearC = getCalendar();
    String day = String.valueOf(getYearC.get(getYearC.DAY_OF_MONTH));

    // Pads single digits, for example 5 becomes "05".
    if (day.length() == 1) {
      day = new StringBuffer().append("0").append(day).toString();
    }

    return day;

  }

  public String getMonth() {
    Calendar getYearC = getCalendar();
    // Calendar.MONTH counts from 0, hence the +1. March gives 2 + 1 = 3, which becomes "03".
    String month = String.valueOf(getYearC.get(getYearC.MONTH) + 1);

    if (month.length() == 1) {
      month = new StringBuffer().append("0").append(month).toString();
    }
    return month;

  }

  public String getYear() {
    Calendar getYearC = getCalendar();

    return String.valueOf(getYearC.get(getYearC.YEAR));

  }

  /**
   * Each call takes the current time in the default time zone and sets hour, minute and second to
   * zero.
   */
  private Calendar getCalendar() {
    String formatdate = "yyyy-MM-dd HH:mm:ss";
    Calendar now = Calendar.getInstance();
    now.set(Calendar.HOUR_OF_DAY, 0);
    now.set(Calendar.MINUTE, 0);
    now.set(Calendar.SECOND, 0);
    SimpleDateFormat formatter = new SimpleDateFormat(formatdate);
    formatter.format(now.getTime());
    return now;
  }

  /**
   * Checks run in this order: every part is non-empty and digits only, month is 1 to 12, day is 1
   * to 31, and year has 2 to 4 digits. The first failure returns null.
   */
  public String getFormatDate(String year, String month, String day) {
     if (year.equals("") || !isNumeric(year)) {
      return null;
    }
    if (month.equals("") || !isNumeric(month)) {
      return null;
    }
    if (day.equals("") || !isNumeric(day)) {
      return null;
    }

    if (Integer.parseInt(month) > 12 || Integer.parseInt(month) < 1) {
       return null;
    }
    if (Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31) {
       return null;
    }
    if (year.length() < 2 || year.length() > 4) {
       return null;
    }
    String dateStr = "";
    // Two-digit years pivot at 50, so "07" becomes "2007" and "50" becomes "1950". Three- and
    // four-digit years are kept as given. Example: "2010", "3", "9" gives "2010-03-09".
    if (year.length() == 2) {
      if (Integer.parseInt(year) < 50) {
        year = new StringBuffer().append("20").append(year).toString();
      }
      else {
        year = new StringBuffer().append("19").append(year).toString();
      }

    }

    if (month.length() == 1) {
      month = new StringBuffer().append("0").append(month).toString();
    }
    if (day.length() == 1) {
      day = new StringBuffer().append("0").append(day).toString();
    }
    dateStr = new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();

    return dateStr;
  }

  /**
   * The pattern [0-9]* also matches the empty string, which is why getFormatDate checks for "" on
   * its own. Signs, spaces and decimal points are rejected.
   */
  public boolean isNumeric(String str) {
    Pattern pattern = Pattern.compile("[0-9]*");
    Matcher isNum = pattern.matcher(str);
    if (!isNum.matches()) {
      return false;
    }
    return true;

  }
}
