/*
 * Reads column marks of type 1, amount 6, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText6 extends ColumnMarkAction {

    public ColumnMarkText6() {
    	m_type = 1;
    	m_amount = 6;
    }
}
