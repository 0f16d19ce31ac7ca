/*
 * Reads column marks of type 1, amount 1, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText1 extends ColumnMarkAction {

    public ColumnMarkText1() {
    	m_type = 1;
    	m_amount = 1;
    }
}
