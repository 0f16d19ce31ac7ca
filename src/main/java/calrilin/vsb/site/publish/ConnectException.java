/*
 * Checked exception that can carry an optional message describing the failure.
 */
package calrilin.vsb.site.publish;

public class ConnectException extends Exception
{
    public ConnectException()
    {
        super();
    }

    public ConnectException(String msg)
    {
        super(msg);
    }


}
