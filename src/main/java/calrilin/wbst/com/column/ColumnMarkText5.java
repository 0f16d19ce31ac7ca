/*
 * Reads column marks of type 1, amount 5, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText5 extends ColumnMarkAction {

    public ColumnMarkText5() {
    	m_type = 1;
    	m_amount = 5;
    }
}
