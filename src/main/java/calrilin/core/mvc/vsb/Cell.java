package calrilin.core.mvc.vsb;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;

/**
 * A cell presents the data from db table
 */

public class Cell {

  /**
   * May hold any object, including null. The is* checks and as* conversions dispatch on its
   * runtime class.
   */
  private Object value;

  /**
   * Constructor for the Cell object
   * 
   * @param value
   *            the cell value, null becomes an empty string
   */
  public Cell(String value) {
    if (value == null) {
      value = new String("");
    }
    // Null is stored as "", so a cell built from a String this way is never null.
    this.value = new String(value);
  }

  /**
   * Constructor for the Cell object
   * 
   * @param cell
   *            the cell value
   */
  public Cell(Object cell) {
    // Null is kept as it is, so isNull is true and each as* method returns its default.
    this.value = cell;

  }

  /**
   * Constructor for the Cell object
   * 
   * @param value
   *            the cell value
   */
  public Cell(int value) {
    this.value = new Integer(value);

  }

  /**
   * Constructor for the Cell object
   * 
   * @param value
   *            the cell value, null becomes a default date
   */
  public Cell(Date value) {
    if (value == null) {
      // Null is replaced by a fixed non-null date, so isNull is false for such a cell.
      value = Date.valueOf("1970-01-01");
    }
    this.value = value;

  }

  /**
   * Sets the cell attribute of the Cell object
   * 
   * @param value
   *            The new cell value
   */
  void setCell(Object value) {
    this.value = value;
  }

  /**
   * Gets the cell attribute of the Cell object
   * 
   * @return The cell value
   */
  Object getCell() {
    return this.value;
  }

  /**
   * Gets the String value of the Cell object
   * 
   * @return The String value
   */
  public String toString() {

    return asString();

  }

  /**
   * Gets the String value of the Cell object
   * 
   * @return The String value
   */
  public String asString() {
    return asString(null);
  }
  public Object asObject(){
    return value;
  }
  public String getType(){
    if(this.isNull())return BaseVaction.WB_UNKNOWN;
    if(this.isString())return BaseVaction.WB_STRING;
    if(this.isInt())return BaseVaction.WB_INTEGER;
    if(this.isLong())return BaseVaction.WB_LONG;
    if(this.isShort())return BaseVaction.WB_SHORT;
    // Time, Timestamp and sql Date all extend java.util.Date, so they must be tested before
    // isUtilDate or they would all report UTILDATE.
    if(this.isTime())return BaseVaction.WB_TIME;
    if(this.isTimestamp())return BaseVaction.WB_TIMESTAMP;
    if(this.isDate())return BaseVaction.WB_DATE;
    if(this.isUtilDate())return BaseVaction.WB_UTILDATE;
    if(this.isHashtable())return BaseVaction.WB_HASHTABLE;
    if(this.isVector())return BaseVaction.WB_VECTOR;
    if(this.isByte())return BaseVaction.WB_BYTE;
    if(this.isBytes())return BaseVaction.WB_BYTES;        
    if(this.isBigDecimal())return BaseVaction.WB_BIGDECIMAL;
    if(this.isBoolean())return BaseVaction.WB_BOOLEAN;
    if(this.isDouble())return BaseVaction.WB_DOUBLE;    
    if(this.isFloat())return BaseVaction.WB_FLOAT;
    // String arrays and any other type not tested above end here.
    return BaseVaction.WB_UNKNOWN;
        
  }

  /**
   * Gets the String value of the Cell object
   * 
   * @param def
   *            default string value
   * @return The String or def if null
   */
  public String asString(String def) {
    if (this.isNull()) {
      return def;
    }
    if (isString()) {
      return (String) this.value;

    }
    if (isBytes()) {
      // Decoded with the platform default charset, while asBytes encodes with
      // CalrilinResources.getLocal().
      return new String((byte[]) this.value);
    }
    // Any other type uses its own toString, e.g. Integer 42 gives "42".
    return value.toString();

  }

  public BigDecimal asBigDecimal() {
    return this.asBigDecimal(null);
  }

  public BigDecimal asBigDecimal(BigDecimal decBig) {
    // decBig is returned only for a null value. Unsupported types such as Short or Byte give null,
    // not decBig.
    if (this.isNull()) {
      return decBig;
    }

    if (isBigDecimal()) {
      return (BigDecimal) this.value;
    }

    else if (isString() || isDouble() || isFloat() || isInt() || isLong()) {
      // Goes through the string form, so Double 0.1 becomes BigDecimal 0.1 rather than its binary
      // expansion. A non-numeric string throws NumberFormatException.
      return new BigDecimal(this.asString());
    }
    return null;

  }

  public Vector asVector() {
    if (this.isNull()) {
      return null;
    }
    if (isVector()) {
      return (Vector) this.value;
    }
    return null;

  }

  public String[] asStringArray() {
    if (this.isNull()) {
      return null;
    }
    // Only String and String[] convert; any other type gives null.
    if (isString()) {
      return StringUtil.stringToArray((String) this.value, ',');

    } else if (isStringArray()) {
      return (String[]) this.value;
    }
    return null;
  }

  public Hashtable asHashtable() {
    if (this.isNull()) {
      return null;
    }
    if (isHashtable()) {
      return (Hashtable) this.value;
    }
    return null;

  }

  public BigDecimal asBigDecimal(int scale) {
    if (this.isNull()) {
      return null;
    }

    if (isBigDecimal()) {
      // setScale without a rounding mode throws ArithmeticException when digits would be lost. For
      // example, 1.25 to scale 1 throws, while 1.2 to scale 3 gives 1.200.
      return ( (BigDecimal) this.value).setScale(scale);
    }

    else if (isString() || isDouble() || isFloat() || isInt() || isLong()) {
      return new BigDecimal(this.asString()).setScale(scale);
    }
    return null;

  }

  /**
   * Gets the boolean value of the Cell object
   * 
   * @return The false if null
   */
  public boolean asBoolean() {
    return asBoolean(false);
  }

  /**
   * Gets the boolean value of the Cell object
   * 
   * @param def
   *            default boolean
   * @return The boolean or def if null
   */
  public boolean asBoolean(boolean def) {
    if (this.isNull()) {
      return def;
    }
    if (isBoolean()) {
      return ( (Boolean) this.value).booleanValue();
    }
    // def applies only to a null value. Any other value is true only for "yes" or "true" in any
    // case, or exactly "1"; "Y", "on" and " 1" give false.
    String check = asString();
    if (check == null) {
      return false;
    }
    if (check.equalsIgnoreCase("yes") || check.equalsIgnoreCase("true")
        || check.equals("1")) {
      return true;
    }
    return false;

  }

  /**
   * Gets the int value of the Cell object
   * 
   * @return The 0 if null
   */
  public int asInt() {
    return this.asInt(0);

  }

  /**
   * Gets the int value of the Cell object
   * 
   * @param def
   *            default int number
   * @return The integer or def if null
   */
  public int asInt(int def) {
    // def is used only for a null value. An unparsable string throws instead of returning def.
    if (this.isNull()) {
      return def;
    }
    if (isInt()) {
      return ( (Integer) this.value).intValue();

    }
    if (isString()) {
      // Must be a plain decimal int. "12" works, while "1.5" or " 12" throws
      // NumberFormatException.
      return Integer.valueOf( (String) this.value).intValue();
    }
    if (isLong()) {
      // Narrowing keeps the low 32 bits, so Long 4294967297 gives 1. Double and Float drop the
      // fraction, so 2.9 gives 2.
      return ( (Long) this.value).intValue();

    }
    if (isDouble()) {
      return ( (Double) this.value).intValue();

    }
    if (isFloat()) {
      return ( (Float) this.value).intValue();

    }
    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).intValue();

    }
    // Remaining types, such as Short, Byte or Boolean, are parsed from their string form; Boolean
    // throws NumberFormatException.
    return Integer.valueOf(asString()).intValue();

  }

  /**
   * Gets the byte value of the Cell object
   * 
   * @return The (byte)0 if null
   */
  public byte asByte() {
    return this.asByte( (byte) 0);

  }

  /**
   * Gets the byte value of the Cell object
   * 
   * @param def
   *            the default byte
   * @return The byte or def if null
   */
  public byte asByte(byte def) {
    if (this.isNull()) {
      return def;
    }
    if (isByte()) {
      return ( (Byte) this.value).byteValue();
    }
    if (isString()) {
      // Parsed as an int, then narrowed: "300" gives 44 (300 - 256), and "-129" gives 127.
      return Integer.valueOf( (String) this.value).byteValue();
    }
    if (isShort()) {
      return ( (Short) this.value).byteValue();

    }
    if (isInt()) {
      return ( (Integer) this.value).byteValue();

    }
    if (isLong()) {
      return ( (Long) this.value).byteValue();

    }
    if (isDouble()) {
      return ( (Double) this.value).byteValue();

    }
    if (isFloat()) {
      return ( (Float) this.value).byteValue();

    }

    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).byteValue();

    }
    return Integer.valueOf(asString()).byteValue();

  }

  /**
   * Gets the byte array value of the Cell object
   * 
   * @return The byte[] or null if null
   */
  public byte[] asBytes() {

    if (this.isNull()) {
      return null;
    }
    if (isBytes()) {
      return (byte[]) this.value;
    }
    if (isString()) {
      try {
        // Encoded with the charset named by CalrilinResources.getLocal(). If the JVM does not
        // support it, the platform default is used.
        return ( (String) this.value).getBytes(CalrilinResources.getLocal());
      }

      catch (UnsupportedEncodingException ex) {
        return ((String) this.value).getBytes();
      }
    }
    // Any other type, including String[], gives null.
    return null;

  }

  /**
   * Gets the short value of the Cell object
   * 
   * @return The (short)0 if null
   */
  public short asShort() {
    return this.asShort( (short) 0);

  }

  /**
   * Gets the short value of the Cell object
   * 
   * @param def
   *            the default short
   * @return The short or def if null
   */

  public short asShort(short def) {
    if (this.isNull()) {
      return def;
    }
    if (isShort()) {
      return ( (Short) this.value).shortValue();
    }
    if (isString()) {
      // Parsed as an int, then narrowed: "70000" gives 4464 (70000 - 65536).
      return Integer.valueOf( (String) this.value).shortValue();
    }
    if (isInt()) {
      return ( (Integer) this.value).shortValue();

    }
    if (isLong()) {
      return ( (Long) this.value).shortValue();

    }
    if (isDouble()) {
      return ( (Double) this.value).shortValue();

    }
    if (isFloat()) {
      return ( (Float) this.value).shortValue();

    }
    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).shortValue();

    }
    return Integer.valueOf(asString()).shortValue();

  }

  /**
   * Gets the long value of the Cell object
   * 
   * @return The 0L if null
   */
  public long asLong() {
    return this.asLong(0L);

  }

  /**
   * Gets the long value of the Cell object
   * 
   * @param def
   *            the default long
   * @return The long or def if null
   */
  public long asLong(long def) {
    if (this.isNull()) {
      return def;
    }
    if (isLong()) {
      return ( (Long) this.value).longValue();

    }
    if (isString()) {
      // Parsed directly as a long, so values beyond the int range are accepted here.
      return Long.valueOf( (String) this.value).longValue();

    }
    if (isShort()) {
      return ( (Short) this.value).longValue();
    }
    if (isInt()) {
      return ( (Integer) this.value).longValue();

    }
    if (isDouble()) {
      return ( (Double) this.value).longValue();

    }
    if (isFloat()) {
      return ( (Float) this.value).longValue();

    }
    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).longValue();

    }
    // Other types, such as Byte or Boolean, need a string form that parses as an int.
    return Integer.valueOf(asString()).longValue();

  }

  /**
   * Gets the double value of the Cell object
   * 
   * @return The 0.0 if null
   */
  public double asDouble() {
    return this.asDouble(0.0);

  }

  /**
   * Gets the double value of the Cell object
   * 
   * @param def
   *            the default double
   * @return The double or def if null
   */
  public double asDouble(double def) {
    if (this.isNull()) {
      return def;
    }
    if (isDouble()) {
      return ( (Double) this.value).doubleValue();

    }
    if (isString()) {
      // Accepts decimal and exponent forms such as "1.5e3".
      return Double.valueOf( (String) this.value).doubleValue();
    }
    if (isShort()) {
      return ( (Short) this.value).doubleValue();
    }
    if (isInt()) {
      return ( (Integer) this.value).doubleValue();

    }
    if (isLong()) {
      return ( (Long) this.value).doubleValue();

    }
    if (isFloat()) {
      return ( (Float) this.value).doubleValue();

    }
    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).doubleValue();

    }
    // Remaining types go through int parsing of their string form, so only whole-number text
    // succeeds.
    return Integer.valueOf(asString()).doubleValue();

  }

  /**
   * Gets the float value of the Cell object
   * 
   * @return The 0.0 if null
   */
  public float asFloat() {
    return this.asFloat(0.0f);
  }

  /**
   * Gets the float value of the Cell object
   * 
   * @param def
   *            the default float
   * @return The float or def if null
   */
  public float asFloat(float def) {
    if (this.isNull()) {
      return def;
    }
    if (isFloat()) {
      return ( (Float) this.value).floatValue();

    }
    if (isString()) {
      // A float holds about 7 significant digits, so "16777217" gives 16777216.
      return Float.valueOf( (String) this.value).floatValue();

    }
    if (isShort()) {
      return ( (Short) this.value).floatValue();

    }
    if (isInt()) {
      return ( (Integer) this.value).floatValue();

    }
    if (isLong()) {
      return ( (Long) this.value).floatValue();

    }
    if (isDouble()) {
      // A Double outside float range becomes infinity, and extra precision is rounded away.
      return ( (Double) this.value).floatValue();

    }
    if (isBigDecimal()) {
      return ( (BigDecimal) this.value).floatValue();

    }
    return Integer.valueOf(asString()).floatValue();

  }

  /**
   * Gets the sqlTime value of the Cell object
   * 
   * @return the jdbc Time or null if null
   * @see java.sql.Time;
   */

  public Time asTime() {
    return asTime(null);

  }

  /**
   * Gets the sqlTime value of the Cell object
   * 
   * @param def
   *            The default value
   * @return The Time or def if null
   */
  public Time asTime(Time def) {
    if (this.isNull()) {
      return def;
    }
    if (isTime()) {
      return (Time) this.value;
    }
    // Calendar uses the default time zone, so the extracted fields are local wall-clock values.
    Calendar cal = Calendar.getInstance();
    if (isTimestamp()) {
      cal.setTime((Timestamp) this.value);

      // Only hour, minute and second are kept. Milliseconds and the day are dropped, and this Time
      // constructor places the result on the epoch day.
      return new Time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal
                      .get(Calendar.SECOND));

    } else if (isUtilDate()) {
      // Also reached for sql Date, which extends java.util.Date.
      cal.setTime((java.util.Date) this.value);

      return new Time(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal
                      .get(Calendar.SECOND));

    } else if (isString()) {
      // Requires "hh:mm:ss"; other text throws IllegalArgumentException.
      return Time.valueOf( (String) this.value);
    } else {
      // Any other type is parsed from its string form and must match "hh:mm:ss".
      return Time.valueOf(asString());
    }

  }

  /**
   * Gets the Timestamp value of the Cell object
   * 
   * @return The Timestamp value or null if null
   * @see java.sql.Timestamp
   */
  public Timestamp asTimestamp() {
    return asTimestamp(null);

  }

  /**
   * Gets the Timestamp value of the Cell object
   * 
   * @param def
   *            the default timestamp
   * @return The Timestamp or def if null
   */

  public Timestamp asTimestamp(Timestamp def) {
    if (this.isNull()) {
      return def;
    }
    if (isTimestamp()) {
      return (Timestamp) this.value;
    }
    Calendar cal = Calendar.getInstance();
    if (isTime()) {
      cal.setTime((Time) this.value);

      // The full instant is kept, including the Time's own date part and its milliseconds.
      return new Timestamp(cal.getTime().getTime());

    } else if (isUtilDate()) {
      // Also reached for sql Date, which extends java.util.Date.
      cal.setTime((java.util.Date) this.value);

      return new Timestamp(cal.getTime().getTime());

    } else if (isString()) {
      // Requires "yyyy-[m]m-[d]d hh:mm:ss[.f...]"; other text throws IllegalArgumentException.
      return Timestamp.valueOf( (String) this.value);
    } else {
      return Timestamp.valueOf(asString());
    }
  }

  /**
   * Gets the sqlDate value of the Cell object
   * 
   * @return the sql Date or null if null
   * @see java.sql.Date
   */

  public Date asDate() {
    return asDate(null);

  }

  /**
   * Gets the sqlDate value of the Cell object
   * 
   * @param def
   *            The default value
   * @return the sql Date or def if null
   */
  public Date asDate(Date def) {
    if (this.isNull()) {
      return def;
    }
    if (isDate()) {
      return (Date) this.value;
    }
    Calendar cal = Calendar.getInstance();
    if (isTimestamp()) {
      cal.setTime((Timestamp) this.value);

      // Calendar.MONTH counts from 0, hence the + 1: MONTH 2 (March) is written as "-3-". Hour,
      // minute and second are dropped.
      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));

    } else if (isTime()) {
      cal.setTime((Time) this.value);

      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));
    } else if (isUtilDate()) {
      cal.setTime((java.util.Date) this.value);
      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));

    } else if (isString()) {
      // Requires "yyyy-[m]m-[d]d"; other text throws IllegalArgumentException.
      return Date.valueOf( (String) this.value);
    } else {
      return Date.valueOf(asString());
    }
  }

  /**
   * Gets the UtilDate value of the Cell object
   * 
   * @return The UtilDate or null if null
   * @see java.util.Date
   */
  public java.util.Date asUtilDate() {
    return asUtilDate(null);

  }

  /**
   * Gets the UtilDate value of the Cell object
   * 
   * @param def
   *            the default value
   * @return The java UtilDate or def if null
   */

  public java.util.Date asUtilDate(java.util.Date def) {
    if (this.isNull()) {
      return def;
    }
    // Time, Timestamp and sql Date all pass this check and are returned as they are, without
    // truncation.
    if (isUtilDate()) {
      return (java.util.Date) this.value;
    }
    Calendar cal = Calendar.getInstance();
    if (isTimestamp()) {
      cal.setTime((Timestamp) this.value);

      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));

    } else if (isTime()) {
      cal.setTime((Time) this.value);

      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));
    } else if (isUtilDate()) {
      cal.setTime((java.util.Date) this.value);
      return Date.valueOf(cal.get(Calendar.YEAR) + "-"
                          + (cal.get(Calendar.MONTH) + 1) + "-"
                          + cal.get(Calendar.DATE));

    } else {
      // Strings and all non-date types give null; no parsing is done here.
      return null;
    }
  }

  public boolean isBigDecimal() {
    if (this.value instanceof BigDecimal) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Byte
   * 
   * @return true if it is a instance of an Byte
   */
  public boolean isByte() {
    if (this.value instanceof Byte) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Byte[]
   * 
   * @return true if it is a instance of an Byte[]
   */
  public boolean isBytes() {
    // Matches only primitive byte arrays; a Byte[] does not match.
    if (this.value instanceof byte[]) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the date attribute of the Cell object
   * 
   * @return true if value is java.sql.Date
   */
  public boolean isDate() {
    // Matches only java.sql.Date; a plain java.util.Date or a Timestamp does not.
    if (this.value instanceof Date) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Short
   * 
   * @return true if it is a instance of an Short
   */
  public boolean isShort() {
    if (this.value instanceof Short) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Integer
   * 
   * @return true if it is a instance of an Integer
   */
  public boolean isInt() {
    if (this.value instanceof Integer) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Long
   * 
   * @return true if it is a instance of an Long
   */

  public boolean isLong() {
    if (this.value instanceof Long) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Double
   * 
   * @return true if it is a instance of an Double
   */
  public boolean isDouble() {
    if (this.value instanceof Double) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Float
   * 
   * @return true if it is a instance of an Float
   */

  public boolean isFloat() {
    if (this.value instanceof Float) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * is a instance of an Boolean
   * 
   * @return true if it is a instance of an Boolean
   */
  public boolean isBoolean() {
    if (this.value instanceof Boolean) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the null attribute of the Cell object
   * 
   * @return true if value is null
   */
  public boolean isNull() {
    if (this.value == null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the string attribute of the Cell object
   * 
   * @return true if value is a String
   */
  public boolean isString() {
    if (this.value instanceof String) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the time attribute of the Cell object
   * 
   * @return true if value is java.sql.Time
   * @see java.sql.Time;
   */

  public boolean isTime() {
    if (this.value instanceof Time) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the timestamp attribute of the Cell object
   * 
   * @return true if value is java.sql.Timestamp
   * @see java.sql.Timestamp
   */
  public boolean isTimestamp() {
    if (this.value instanceof Timestamp) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Gets the util date attribute of the Cell object
   * 
   * @return true if value is java.util.Date
   * @see java.util.Date
   */
  public boolean isUtilDate() {
    // Also true for Time, Timestamp and sql Date, which all extend java.util.Date.
    if (this.value instanceof java.util.Date) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isVector() {
    if (this.value instanceof Vector) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isHashtable() {
    if (this.value instanceof Hashtable) {
      return true;
    } else {
      return false;
    }
  }
  public boolean isStringArray() {
    // Matches String[] only; an Object[] holding strings does not.
    if (this.value instanceof String[]) {
      return true;
    } else {
      return false;
    }
  }

}
