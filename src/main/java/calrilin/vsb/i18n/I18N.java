package calrilin.vsb.i18n;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import calrilin.core.StringUtil;

/**
 * 国际化处理
 */

public class I18N {
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  //支持的国家
  public static final String[] CountryName = new String[] {"简体中文","繁体中文","英语","日语"};
  public static final String[] CountryLocale = new String[] {Locale.CHINA.toString(), Locale.
      TAIWAN.toString(), Locale.ENGLISH.toString(), Locale.JAPAN.toString()};
  //默认值
  public static final Locale defaultLocale = Locale.CHINA;
  public static final String defaultLocaleStr = Locale.CHINA.toString();
  /**
   * 根据字符串获取Date对象,用于获取Default方式
   * @param date String
   * @return Date
   */
  private static Date parseDate(String date) {
    try {
      synchronized (dateFormat) {
        return dateFormat.parse(date);
      }
    }
    catch (ParseException ex) {
      return new Date(date);
    }
  }

  /**
   * 按默认语言格式化日期
   * @param originalDate Date
   * @param formattype int
   * @return String
   */
  private static String formatDate(Date originalDate, int formattype) {
    return formatDate(originalDate,formattype,defaultLocale);
  }
  /**
   * 格式化日期
   * @param originalDate Date
   * @return String
   */
  private static String formatDate(Date originalDate,int formattype,Locale locale) {
    DateFormat shortFormat = DateFormat.getDateInstance(formattype, locale);
    return shortFormat.format(originalDate);
  }

  /**
   * 获取短时间字符串
   * @param originalDate Date
   * @return String
   */
   public static String getShortFormatDate(Date originalDate) {
     return formatDate(originalDate,DateFormat.SHORT);
   }
   public static String getShortFormatDate(Date originalDate,Locale locale) {
     return formatDate(originalDate,DateFormat.SHORT,locale);
   }
   public static String getShortFormatDate(String originalDate) {
     return formatDate(parseDate(originalDate),DateFormat.SHORT);
   }
   public static String getShortFormatDate(String originalDate,Locale locale) {
     return formatDate(parseDate(originalDate),DateFormat.SHORT,locale);
   }

  /**
   * 获取中等长度的时间字符串
   * @param originalDate Date
   * @return String
   */
  public static String getMediumFormatDate(String originalDate) {
    return formatDate(parseDate(originalDate),DateFormat.MEDIUM);
  }
  public static String getMediumFormatDate(String originalDate,Locale locale) {
    return formatDate(parseDate(originalDate),DateFormat.MEDIUM,locale);
  }

  public static String getMediumFormatDate(Date originalDate) {
    return formatDate(originalDate,DateFormat.MEDIUM);
  }
  public static String getMediumFormatDate(Date originalDate,Locale locale) {
    return formatDate(originalDate,DateFormat.MEDIUM,locale);
  }
  /**
   * 获取完整的时间字符串
   * @return
   */
  public static String getFullFormatDate(String originalDate) {
    return formatDate(parseDate(originalDate),DateFormat.FULL);
  }
  public static String getFullFormatDate(String originalDate,Locale locale) {
    return formatDate(parseDate(originalDate),DateFormat.FULL,locale);
  }

  public static String getFullFormatDate(Date originalDate) {
    return formatDate(originalDate,DateFormat.FULL);
  }
  public static String getFullFormatDate(Date originalDate,Locale locale) {
    return formatDate(originalDate,DateFormat.FULL,locale);
  }
  /**
   * 字符串时间的时间格式
   * @param originalDate String
   * @return String
   */
  public static String getLongFormatDate(String originalDate) {
    return formatDate(parseDate(originalDate),DateFormat.LONG);
  }
  public static String getLongFormatDate(String originalDate,Locale locale) {
    return formatDate(parseDate(originalDate),DateFormat.LONG,locale);
  }

  public static String getLongFormatDate(Date originalDate) {
    return formatDate(originalDate,DateFormat.LONG);
  }
  public static String getLongFormatDate(Date originalDate,Locale locale) {
    return formatDate(originalDate,DateFormat.LONG,locale);
  }
  /**
   * 数字按格式化国际标准输出
   * @param number double
   * @return String
   */
  public static String getNumberFormat(double number,Locale locale) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
    return numberFormat.format(number);
  }
  public static String getNumberFormat(double number) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance(defaultLocale);
    return numberFormat.format(number);
  }
  /**
   * 数字按货币格式输出
   * @param currency double
   * @return String
   */
  public static String getCurrencyFormat(double currency,Locale locale) {
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
     return currencyFormat.format(currency);
  }
  public static String getCurrencyFormat(double currency) {
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(defaultLocale);
     return currencyFormat.format(currency);
  }
  /**
   * 数字按百分比格式输出
   * @param percent double
   * @return String
   */
  public static String getPercentFormat(double percent,Locale locale) {
    NumberFormat percentFormat = NumberFormat.getPercentInstance(locale);
    return percentFormat.format(percent);
  }
  public static String getPercentFormat(double percent) {
    NumberFormat percentFormat = NumberFormat.getPercentInstance(defaultLocale);
    return percentFormat.format(percent);
  }

  public static Locale getLocale(String localestr) {
    return StringUtil.getLocale(localestr);
  }

   public Locale getDefaultLocale(){
    return defaultLocale;
  }
  public String getDefaultLocaleStr(){
    return defaultLocaleStr;
  }

  public static ResourceBundle getResourceBundle(String baseName, String locale,
                                                 String defaultlocale) {
    return getResourceBundle(baseName, getLocale(locale), getLocale(defaultlocale));
  }

  public static ResourceBundle getResourceBundle(String baseName,String locale) {
    return getResourceBundle(baseName, getLocale(locale), defaultLocale);
  }
  public static ResourceBundle getResourceBundle(String baseName,Locale locale){
    return getResourceBundle(baseName,locale,defaultLocale);
  }

  public static ResourceBundle getResourceBundle(String baseName, Locale locale,
                                                 Locale defaultlocale) {
    ResourceBundle rb = null;
    rb = ResourceBundle.getBundle(baseName, locale);
    //如果不是当前语言，则采用默认语言
    if (!rb.getLocale().equals(locale) && !rb.getLocale().equals(defaultlocale)) {
      rb = ResourceBundle.getBundle(baseName, defaultlocale);
    }
    return rb;
  }

  public static long compareStringTime(String t1,String t2){
    ParsePosition pos = new ParsePosition(0);
    Date d1;
    Date d2;
    synchronized (dateFormat) {
      d1 = dateFormat.parse(t1,pos);
      pos = new ParsePosition(0);
      d2 = dateFormat.parse(t2,pos);
    }
    long ms=d2.getTime() - d1.getTime();
    return ms;
  }

  public static void main(String[] args) {
  }
}
