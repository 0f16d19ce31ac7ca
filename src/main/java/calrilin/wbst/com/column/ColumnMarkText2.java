/*
 * Reads column marks of type 1, amount 2, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText2 extends ColumnMarkAction {

    public ColumnMarkText2() {
    	m_type = 1;
    	m_amount = 2;
    }
}
