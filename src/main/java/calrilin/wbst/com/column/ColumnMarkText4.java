/*
 * Reads column marks of type 1, amount 4, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText4 extends ColumnMarkAction {

    public ColumnMarkText4() {
    	m_type = 1;
    	m_amount = 4;
    }
}
