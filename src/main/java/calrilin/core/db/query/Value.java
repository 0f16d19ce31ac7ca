/*
 * Wraps one field as read from the result set and converts it on demand. Byte arrays become text
 * in the platform charset and BigDecimals are written without exponent. Numbers come from a Number
 * directly or by parsing the text as a BigDecimal, and dates from a java.util.Date or by parsing
 * timestamp and then date text. Most converters fall back to a default on NULL or bad text, but
 * asInt() and asUtilDate() throw.
 */
package calrilin.core.db.query;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One field of a Record. The as* methods convert it; a NULL field gives the default (null, 0 or
 * the value passed).
 */
public class Value {
    private Object value;

    public Value(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNull() {
        return value == null;
    }

    public String asString() {
        return asString(null);
    }

    public String asString(String def) {
        if (value == null)
            return def;
        if (value instanceof byte[])
            return new String((byte[]) value);
        if (value instanceof BigDecimal)
            return ((BigDecimal) value).toPlainString();
        return value.toString();
    }

    /** the field as an int; a NULL field gives 0, a non-number fails */
    public int asInt() throws DataSetException {
        // NULL, Number and Boolean cannot fail, so they go through asInt(0); only other text
        // reaches the throwing parse below.
        if (value == null || value instanceof Number || value instanceof Boolean)
            return asInt(0);
        try {
            // Parsing through BigDecimal accepts " 12.9 " and truncates it to 12, where
            // Integer.parseInt would fail.
            return new BigDecimal(value.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            throw new DataSetException("Not a number: " + value);
        }
    }

    public int asInt(int def) throws DataSetException {
        if (value == null)
            return def;
        if (value instanceof Number)
            return ((Number) value).intValue();
        if (value instanceof Boolean)
            return ((Boolean) value).booleanValue() ? 1 : 0;
        try {
            return new BigDecimal(value.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long asLong() {
        if (value == null)
            return 0;
        if (value instanceof Number)
            return ((Number) value).longValue();
        try {
            return new BigDecimal(value.toString().trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double asDouble() {
        if (value == null)
            return 0;
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public java.util.Date asUtilDate() {
        // A Date value is copied into a plain java.util.Date, so callers can change the result
        // without touching the stored field; a Timestamp keeps only its milliseconds.
        if (value instanceof java.util.Date)
            return new java.util.Date(((java.util.Date) value).getTime());
        if (value == null)
            return null;
        try {
            // Text is tried as "yyyy-mm-dd hh:mm:ss[.f]" first and then as "yyyy-mm-dd"; when
            // neither matches, the second parse's IllegalArgumentException reaches the caller.
            return Timestamp.valueOf(value.toString().trim());
        } catch (IllegalArgumentException e) {
            return java.sql.Date.valueOf(value.toString().trim());
        }
    }

    public java.util.Date asUtilDate(java.util.Date def) {
        java.util.Date d = null;
        try {
            // IllegalArgumentException is what asUtilDate throws for unparseable text, so such
            // text gives def just as NULL does.
            d = asUtilDate();
        } catch (IllegalArgumentException e) {
        }
        return d == null ? def : d;
    }

    public java.sql.Date asDate() {
        java.util.Date d = asUtilDate();
        return d == null ? null : new java.sql.Date(d.getTime());
    }

    public Timestamp asTimestamp() {
        java.util.Date d = asUtilDate();
        return d == null ? null : new Timestamp(d.getTime());
    }

    /** the value as text; null for a SQL NULL (callers such as wbst UserPage test for it) */
    public String toString() {
        return asString();
    }
}
