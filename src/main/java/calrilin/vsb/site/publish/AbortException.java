/*
 * Checked exception that can carry an optional message describing the failure.
 */
package calrilin.vsb.site.publish;

public class AbortException extends Exception
{
    public AbortException()
    {
        super();
    }

    public AbortException(String msg)
    {
        super(msg);
    }



}
