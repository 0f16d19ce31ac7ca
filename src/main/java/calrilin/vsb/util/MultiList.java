/*
 * Another BaseList subclass with no members or behaviour of its own.
 */
package calrilin.vsb.util;

import calrilin.core.db.BaseList;

public class MultiList extends BaseList
{
    public MultiList()
    {
    }
}
