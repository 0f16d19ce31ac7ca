/*
 * Turns values into display strings. Dates go through a replaceable SimpleDateFormat, int, String
 * and byte arrays become comma-joined lists, and other values use String.valueOf. Also provides a
 * static trim of a given delimiter from both ends of a string, and half-up rounding of a numeric
 * string to a fixed number of decimals using BigDecimal.
 */
package calrilin.core;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Formatter{
	/**
	 * Each Formatter has its own instance. SimpleDateFormat keeps mutable state, so one Formatter
	 * should not be used by several threads at once.
	 */
	SimpleDateFormat dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public Formatter(){
	}
	public void setDateFormatter(String formatter){
		dateFormatter=new SimpleDateFormat(formatter);
	}
	public String format(Object valueObject){
		if(valueObject==null) return null;
		String ret="";
		// java.sql.Date and Timestamp both extend java.util.Date, so the last test on its own
		// already covers all three.
		if(valueObject instanceof Date||valueObject instanceof Timestamp||valueObject instanceof java.util.Date){
			ret=dateFormatter.format(valueObject);
		}
		else if(valueObject instanceof int[]){
			int[] value=(int[])valueObject;
			// A comma goes between elements but not after the last one. For example, {1,2,3} gives
			// "1,2,3", and an empty array gives "".
			for(int i=0;i<value.length;i++){
				ret+=String.valueOf(value[i]);
				if(i!=value.length-1)
				ret+=",";
			}
		}
		else if(valueObject instanceof String[]){
			String[] value=(String[])valueObject;
			for(int i=0;i<value.length;i++){
				ret+=value[i];
				if(i!=value.length-1)
				ret+=",";
			}
		}
		else if(valueObject instanceof byte[]){
			byte[] value=(byte[])valueObject;
			for(int i=0;i<value.length;i++){
				// Bytes are printed as signed decimals, e.g. {-1,16} gives "-1,16".
				ret+=String.valueOf(value[i]);
				if(i!=value.length-1)
				ret+=",";
			}
		}
		else{
			ret=String.valueOf(valueObject);
		}
		return ret;
	}
	public String format(int value){
		return String.valueOf(value);
	}
	public String format(float value){
		return String.valueOf(value);
	}
	public String format(double value){
		DecimalFormat df=new DecimalFormat("aa");
		return String.valueOf(value);
	}
	public String format(byte value){
		return String.valueOf(value);
	}
	public String format(long value){
		return String.valueOf(value);
	}
	public String format(char value){
		return String.valueOf(value);
	}

	public String format(boolean value){
		return String.valueOf(value);
	}

    /**
     * 去掉源字符串头和尾出现的指定字符串
     * @param str 源字符串
     * @param delstr 待去掉的指定字符串
     * @return 处理后的字符串
     */
    public static String trimbe(String str, String delstr){
        if(str == null){
            str = "";
        }
        // A null input is treated as "". Whitespace is trimmed first, then at most one delstr is
        // removed from the front and one from the end, e.g. trimbe(" 'abc' ", "'") gives "abc".
        String temp = str.trim();
        if(temp.startsWith(delstr)){
            temp = temp.substring(delstr.length());
        }
        if(temp.endsWith(delstr)){
            temp = temp.substring(0,temp.length()-delstr.length());
        }
        return temp;
    }

    /**
       *  按指定小数位数四舍五入
       *  @param String   strs  目标字符串
       *  @param int      scale   小数位数
       *  @return  String   结果字符串
       *  @exception   Exception   if scale <0 or strs is not a number
    */
    public String rountNumber(String strs , int scale)throws Exception{
        try{
            if(strs == null ||strs.trim().equals("") )
                strs = "0";
            // Null or blank input becomes "0", and one pair of surrounding single quotes is
            // dropped, so "'3.14159'" with scale 2 gives "3.14".
            String val =  trimbe(strs.trim(),"\'");
            if ( scale < 0 )
              throw new IllegalArgumentException( "The scale must be a positive integer or zero:round!" );
            BigDecimal bgdc = new BigDecimal(val);
            BigDecimal one = new BigDecimal("1");
            // Dividing by one at the given scale with HALF_UP rounds to exactly that many
            // decimals, e.g. "2.345" at scale 2 gives "2.35", and "5" gives "5.00".
            bgdc = bgdc.divide(one,scale,BigDecimal.ROUND_HALF_UP);
            return bgdc.toString();
        }catch(Exception ex){
            System.out.println(ex);
            throw new Exception("");
        }
    }

	public static void main(String[] args) {
		new Formatter();
	}
}
