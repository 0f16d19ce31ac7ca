/*
 * Holds a row's key value as an untyped object, along with a modified flag. The numeric getters
 * parse the key's string form and fall back to -1 when it cannot be parsed.
 */
package calrilin.core.db;

import java.io.Serializable;
import java.math.BigDecimal;

public class BaseObject implements Serializable
{
    public final static int NEW_ID = -1;

    //数据表索引值
    private Object idValue = null;

    //是否修改
    private boolean modified = false;

    public BaseObject()
    {
    }

    //取得表索引值
    public int getId()
    {
        // Any failure, including an unset key, leaves -1, the same value as NEW_ID. For example
        // "42" gives 42 and "abc" gives -1.
        int idInt = -1;
        try
        {
             idInt = Integer.parseInt(idValue.toString());
        }
        catch (Exception e)
        {
        }
        return idInt;
    }

    public int getIdAsInt()
    {
        int idInt = -1;
        try
        {
             idInt = Integer.parseInt(idValue.toString());
        }
        catch (Exception e)
        {
        }
        return idInt;
    }

    public long getIdAsLong()
    {
        long idLong = -1;
        try
        {
             // A key of "3000000000" overflows int, so getId returns -1, but it parses here.
             idLong = Long.parseLong(idValue.toString());
        }
        catch (Exception e)
        {
        }
        return idLong;
    }

    public BigDecimal getIdAsBigDecimal()
    {
        BigDecimal bd = null;

        try
        {
             bd = new BigDecimal(idValue.toString());
        }
        catch (Exception e)
        {
            bd = new BigDecimal(-1);
        }

        return bd;
    }

    public String getIdAsString()
    {
        // There is no fallback here, so the key must be set first.
        return idValue.toString();
    }

    public Object getIdAsObject()
    {
        return idValue;
    }

    public boolean isModified()
    {
        return modified;
    }

    //设置表索引数值
    public void setId(int id)
    {
        idValue = new Integer(id);
    }

    //设置表索引
    public void setId(Object id)
    {
        idValue = id;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    //对象修改状态复位
    public void resetModified()
    {
        this.modified = false;
    }
}
