/*
 * Static adapters that hand a ColumnMap to ValueGenerator for its Java type name and initial
 * value, so generated code and the command-line generator declare columns alike.
 */
package calrilin.core.frame.tools.code.generator;

import calrilin.core.db.map.ColumnMap;
import calrilin.core.frame.tools.code.ValueGenerator;

/**
 * The Java type and the initial value of a column in the generated code, the same as the
 * command-line ValueGenerator writes: a text column is "String" with "", an INTEGER column is
 * "int" with 0, a date column is "java.util.Date" with the time of creation.
 */
public class ColumnHelper
{
    public static String getType( ColumnMap map )
    {
        return ValueGenerator.typeName( map );
    }

    public static String getDefaultValue( ColumnMap map )
    {
        return ValueGenerator.defaultValue( map );
    }
}
