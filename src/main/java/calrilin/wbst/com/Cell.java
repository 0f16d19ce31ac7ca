/*
 * Wraps a single value of any type, names its runtime type and converts it on demand to the type a
 * caller asks for. Every converter first returns its default for a null value, then returns the
 * value itself if it already has the target type. Otherwise numbers are narrowed with the
 * wrapper's xxxValue methods, and strings are parsed with the target type's valueOf, which throws
 * on malformed text. The String and java.sql.Date constructors never store null; the Object
 * constructor can.
 */
package calrilin.wbst.com;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;

public class Cell {
	/**
	 * A null value is what isNull tests, and every converter checks it first.
	 */
	private Object value;

	public Cell(String c) {
		// A null string is stored as "", so the cell is not null and asString returns "" rather
		// than the default.
		if (c == null) c = "";
		value = new String(c);
	}
	public Cell(Object obj) {
		value = obj;
	}
	public Cell(int i) {
		value = new Integer(i);
	}
	public Cell(java.sql.Date d) {
		// A null date is stored as 1970-01-01.
		if (d == null) d = java.sql.Date.valueOf("1970-01-01");
		 value = d;
	}
	void setCell(Object obj) {
		this.value = obj;
	}
	Object getCell() {
		return this.value;
	}
	
	public String toString() {
		return asString();
	}

	public  String asString() { return asString(null); }
	public  Object asObject() { return value; }

	/**
	 * Time, Timestamp and java.sql.Date all extend java.util.Date, so they are tested before
	 * isUtilDate; a Timestamp reports "TIMESTAMP". A String[] reports "UNKNOWN".
	 */
	public String getType() {
		if (isNull()) {
			return "UNKNOWN";
		}
		else if (isString()) {
			return "STRING";
		}
		else if (isInt()) {
			return "INTEGER";
		}
		else if (isLong()) {
			return "LONG";
		}
		else if (isShort()) {
			return "SHORT";
		}
		else if (isTime()) {
			return "TIME";
		}
		else if (isTimestamp()) {
			return "TIMESTAMP";
		}
		else if (isDate()) {
			return "DATE";
		}
        else if (isUtilDate()) {
            return "UTILDATE";
        }
		else if (isHashtable()) {
			return "HASHTABLE";
		}
		else if (isVector()) {
			return "VECTOR";
		}
		else if (isByte()) {
			return "BYTE";
		}
		else if (isBytes()) {
			return "BYTES";
		}
		else if (isBigDecimal()) {
			return "BIGDECIMAL";
		}
		else if (isBoolean()) {
			return "BOOLEAN";
		}
		else if (isDouble()) {
			return "DOUBLE";
		}
		else if (isFloat()) {
			return "FLOAT";
		}		
		else {
			return "UNKNOWN";
		}
	}
	public  String asString(String def) {
      /*包含对字节类型的处理*/
      if (isNull()) {
          return def;
      }
      else if (isString()) {
          return (String)value;
      }
      else if(isBytes())
      {
          // The bytes are decoded with the platform default charset, while asBytes encodes strings
          // as GBK.
          return new String((byte[])value);
      }
      else {
          return value.toString();
      }
	}

	public BigDecimal asBigDecimal() { return asBigDecimal((BigDecimal)null); }
    public BigDecimal asBigDecimal(BigDecimal def) {
           if (isNull()) {
              return def;
           }
           else if (isBigDecimal()) {
              return (BigDecimal)value;
           }
           else if (isString()||isDouble()||isFloat()||isInt()||isLong()) {
              // Numbers go through their string form, so a Double 0.1 becomes exactly BigDecimal
              // 0.1. Short, Byte and other types give null.
              return new BigDecimal(asString());
           }
           else {
              return null;
           }
    }

    public Vector asVector(){
          if (isNull()) {
              return null;
          }
          else if (isVector()) {
              return (Vector)value;
          }
          else
          {
              return null;
          }
    }
    /**
     * A string is split on commas, so "a,b" gives {"a","b"}.
     */
    public String []asStringArray(){
            if (isNull()) {
                return null;
            }
            else if (isString()) {
                return StringUtil.stringToArray((String)value, ',');
            }else if(isStringArray())
            {
                return (String [])value;
            }
            else
            {
                return null;
            }
    }

    public Hashtable asHashtable(){
            if (isNull()) {
                return null;
            }
            else if (isHashtable()) {
                return (Hashtable)value;
            }
            else
            {
                return null;
            }
    }
    public BigDecimal asBigDecimal(int scale) {
           if (isNull()) {
              return null;
           }
           else if (isBigDecimal()) {
              // setScale without a rounding mode throws ArithmeticException when digits would be
              // lost: 1.25 with scale 3 gives 1.250, and with scale 1 it throws.
              return ((BigDecimal)value).setScale(scale);
           }
           else if (isString()||isDouble()||isFloat()||isInt()||isLong()) {
              return new BigDecimal(asString()).setScale(scale);
           }
           else {
              return null;
           }
    }
	
	public  boolean asBoolean() { return asBoolean(false); }
	public  boolean asBoolean(boolean def) {
		if (isNull()) {
			return def;
		}
		else if (isBoolean()){
			return ((Boolean) value).booleanValue();
		}
		else {
			// Other values compare by text: "yes" or "true" in any case, or exactly "1", give
			// true; "0", "no" and "Y" give false.
			String s = asString();
			if (s == null) return false;
			else if (s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("true") || s.equals("1"))
			return true;
			else return false;
		}
	}
	public  int asInt() { return asInt(0); }
	/**
	 * Narrowing keeps the low 32 bits and truncates fractions: Long 4294967297 gives 1, and Double
	 * 2.9 gives 2. Strings such as "2.5" throw NumberFormatException, and Short or Byte values
	 * reach the last branch through their string form.
	 */
	public  int asInt(int def) {
		if (isNull())
			return def;

		if (isInt()) {
			return ((Integer) value).intValue();
		} else if (isString()) {
			return Integer.valueOf((String) value).intValue();
		} else if (isLong()) {
			return ((Long) value).intValue();
		} else if (isDouble()) {
			return ((Double) value).intValue();
		} else if (isFloat()) {
			return ((Float) value).intValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).intValue();
		} else {
			return Integer.valueOf(asString()).intValue();
		}
	}
	public  byte asByte() { return asByte((byte)0); }
	/**
	 * Only the low 8 bits survive, so both Integer 300 and the string "300" give 44.
	 */
	public  byte asByte(byte def) {
		if (isNull())
			return def;

		if (isByte()) {
			return ((Byte) value).byteValue();
		} else if (isString()) {
			return Integer.valueOf((String) value).byteValue();
		} else if (isShort()) {
			return ((Short) value).byteValue();
		} else if (isInt()) {
			return ((Integer) value).byteValue();
		} else if (isLong()) {
			return ((Long) value).byteValue();
		} else if (isDouble()) {
			return ((Double) value).byteValue();
		} else if (isFloat()) {
			return ((Float) value).byteValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).byteValue();
		} else {
			return Integer.valueOf(asString()).byteValue();
		}
	}
	public  byte[] asBytes() {
		if (isNull()) {
			return null;
		}
		else if (isBytes()) {
			return (byte[]) value;
		}
		else if (isString()) {
		    try {
		     // Strings are encoded as GBK, falling back to the platform default charset if GBK is
		     // unsupported; other types give null.
		     return ((String)value).getBytes("GBK");
		    }
		    catch(UnsupportedEncodingException uee) {
                return ((String)value).getBytes();
		    }
		}
		else {
			return null;
		}
	}
	public  short asShort() { return asShort((short)0); }
	/**
	 * Values keep their low 16 bits, so Integer 70000 gives 4464.
	 */
	public  short asShort(short def) {
		if (isNull())
			return def;

		if (isShort()) {
			return ((Short) value).shortValue();
		} else if (isString()) {
			return Integer.valueOf((String) value).shortValue();
		} else if (isInt()) {
			return ((Integer) value).shortValue();
		} else if (isLong()) {
			return ((Long) value).shortValue();
		} else if (isDouble()) {
			return ((Double) value).shortValue();
		} else if (isFloat()) {
			return ((Float) value).shortValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).shortValue();
		} else {
			return Integer.valueOf(asString()).shortValue();
		}
	}
	public  long asLong() { return asLong(0); }
	/**
	 * Strings are parsed as long, while the last branch (for example a Byte) goes through
	 * Integer.valueOf.
	 */
	public  long asLong(long def) {
		if (isNull())
			return def;

		if (isLong()) {
			return ((Long) value).longValue();
		} else if (isString()) {
			return Long.valueOf((String) value).longValue();
		} else if (isShort()) {
			return ((Short) value).longValue();
		} else if (isInt()) {
			return ((Integer) value).longValue();
		} else if (isDouble()) {
			return ((Double) value).longValue();
		} else if (isFloat()) {
			return ((Float) value).longValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).longValue();
		} else {
			return Integer.valueOf(asString()).longValue();
		}
	}
	public  double asDouble() { return asDouble(0); }
	/**
	 * A string such as "1e3" parses to 1000.0.
	 */
	public  double asDouble(double def) {
		if (isNull())
			return def;

		if (isDouble()) {
			return ((Double) value).doubleValue();
		} else if (isString()) {
			return Double.valueOf((String) value).doubleValue();
		} else if (isShort()) {
			return ((Short) value).doubleValue();
		} else if (isInt()) {
			return ((Integer) value).doubleValue();
		} else if (isLong()) {
			return ((Long) value).doubleValue();
		} else if (isFloat()) {
			return ((Float) value).doubleValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).doubleValue();
		} else {
			return Integer.valueOf(asString()).doubleValue();
		}
	}
	public float asFloat() { return asFloat(0); }
	public  float asFloat(float def) {
		if (isNull())
			return def;

		if (isFloat()) {
			return ((Float) value).floatValue();
		} else if (isString()) {
			return Float.valueOf((String) value).floatValue();
		} else if (isShort()) {
			return ((Short) value).floatValue();
		} else if (isInt()) {
			return ((Integer) value).floatValue();
		} else if (isLong()) {
			return ((Long) value).floatValue();
		} else if (isDouble()) {
			return ((Double) value).floatValue();
		} else if (isBigDecimal()) {
			return ((BigDecimal) value).floatValue();
		} else {
			return Integer.valueOf(asString()).floatValue();
		}
	}
	public Time asTime() { return asTime((Time)null); }
	public Time asTime(Time def) {
		if (isNull())
			return def;

		if (isTime())
			return (Time) value;
		// Timestamp and java.util.Date values keep only the hour, minute and second in the default
		// time zone; strings must be in hh:mm:ss form.
		java.util.Calendar d = java.util.Calendar.getInstance();
		
		if (isTimestamp()) {
			d.setTime((Timestamp)value);
			return new Time(d.get(java.util.Calendar.HOUR_OF_DAY),d.get(java.util.Calendar.MINUTE),d.get(java.util.Calendar.SECOND)); 
		}
   		else if(isUtilDate())
		{
			d.setTime((java.util.Date)value);
			return new Time(d.get(java.util.Calendar.HOUR_OF_DAY),d.get(java.util.Calendar.MINUTE),d.get(java.util.Calendar.SECOND)); 
		}
		else if(isString()) {
			return Time.valueOf((String)value);
		}
		else {
			return Time.valueOf(asString());
		}
	}
	public Timestamp asTimestamp() { return asTimestamp((Timestamp)null); }
	public Timestamp asTimestamp(Timestamp def) {
		if (isNull())
			return def;

		if (isTimestamp())
			return (Timestamp) value;
		// Time and java.util.Date values keep the same millisecond instant; strings must be in
		// yyyy-[m]m-[d]d hh:mm:ss[.f...] form.
		java.util.Calendar d = java.util.Calendar.getInstance();
		if(isTime()) { 
			d.setTime((Time)value);
			return new Timestamp(d.getTime().getTime());
		}
		else if(isUtilDate())	
		{
		   d.setTime((java.util.Date)value);
		   return new Timestamp(d.getTime().getTime());
		}	
		else if(isString()) {
			return Timestamp.valueOf((String)value);
		}
		else {
			return Timestamp.valueOf(asString());
		}
	}
	public Date asDate() { return asDate((Date)null); }
	public Date asDate(Date def) {
		if (isNull())
			return def;

		if (isDate())
			return (Date) value;
		// Date-like values are cut down to year-month-day in the default time zone; Calendar
		// months start at 0, hence the +1.
		java.util.Calendar d = java.util.Calendar.getInstance();
		if (isTimestamp()) {
			d.setTime((Timestamp)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
		}
		else if(isTime()) {
			d.setTime((Time)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
		}
		else if(isUtilDate()){
			d.setTime((java.util.Date)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
		}
		else if(isString()) {
			return Date.valueOf((String)value);
		}		
		else {
			return Date.valueOf(asString());
		}
	}
    public java.util.Date asUtilDate() { return asUtilDate((java.util.Date)null); }
	/**
	 * Time, Timestamp and java.sql.Date are all java.util.Date, so the check at the next line
	 * returns them unchanged; strings and other types give null.
	 */
	public java.util.Date asUtilDate(java.util.Date def) {
		if (isNull())
			return def;
		if (isUtilDate())
			return (java.util.Date)value;
		java.util.Calendar d = java.util.Calendar.getInstance();
		if (isTimestamp()) {
			d.setTime((Timestamp)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
		}
		else if(isTime()) {
			d.setTime((Time)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
		}
        else if(isUtilDate()){
			d.setTime((java.util.Date)value);
			return Date.valueOf(d.get(d.YEAR)+"-"+(d.get(d.MONTH)+1)+"-"+d.get(d.DATE));
        }
		else {
			return null;
		}
	}

	/**
	 * The checks use instanceof, so subclasses match too; for example, a Timestamp is also
	 * isUtilDate.
	 */
	public  boolean isBigDecimal() { return value instanceof BigDecimal; }
	public  boolean isByte()       { return value instanceof Byte; }
	public  boolean isBytes()      { return value instanceof byte[]; }
	public  boolean isDate()       { return value instanceof Date; }
	public  boolean isShort()      { return value instanceof Short; }
	public  boolean isInt()        { return value instanceof Integer; }
	public  boolean isLong()       { return value instanceof Long; }
	public  boolean isDouble()     { return value instanceof Double; }
	public  boolean isFloat()      { return value instanceof Float; }
	public  boolean isBoolean()    { return value instanceof Boolean; }
	public  boolean isNull()       { return value == null; }
	public  boolean isString()     { return value instanceof String; }
	public  boolean isTime()       { return value instanceof Time; }
	public  boolean isTimestamp()  { return value instanceof Timestamp; }
    public  boolean isUtilDate()	  { return value instanceof java.util.Date; }
	public  boolean isVector()         { return value instanceof Vector; }
	public  boolean isHashtable()      { return value instanceof Hashtable; }
	public  boolean isStringArray()      { return value instanceof String[]; }
}
