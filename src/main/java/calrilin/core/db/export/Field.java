/*
 * Maps one source column to a target column name, or supplies default text when no source is
 * given. The getters normalize: an empty or null target or source comes back as null, and a null
 * default as an empty string. Export relies on a null source to leave the field out of the select
 * and write the default instead.
 */
package calrilin.core.db.export;

/**
 *  字段关系映射
 */

public class Field
{
    private String colTarget = "";
    private String colSrc = "";
    private String colDefault = "";

    public Field(String colTarget, String colSrc, String colDefault)
    {
        this.colTarget = colTarget;
        this.colSrc = colSrc;
        this.colDefault = colDefault;
    }



    public void setColTarget(String value)
    {
        this.colTarget = value;
    }

    public void setColSrc(String value)
    {
        this.colSrc = value;
    }

    public void setColDefault(String value)
    {
        this.colDefault = value;
    }

    public String getColDefault()
    {
        if(colDefault == null)
            return "";
        else
            return colDefault;
    }

    public String getColTarget()
    {
        if((colTarget != null) && !colTarget.equals(""))
            return colTarget;
        else
            return null;
    }

    public String getColSrc()
    {
        if((colSrc != null) && !colSrc.equals(""))
            return colSrc;
        else
            return null;
    }

}
