/*
 * A BaseList subclass with no members of its own, sharing java.util.List's simple name.
 */
package calrilin.vsb.util;

import calrilin.core.db.BaseList;

public class List extends BaseList
{
    public List()
    {
    }
}
