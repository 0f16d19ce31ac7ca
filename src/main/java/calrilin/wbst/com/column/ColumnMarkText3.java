/*
 * Reads column marks of type 1, amount 3, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkText3 extends ColumnMarkAction {

    public ColumnMarkText3() {
    	m_type = 1;
    	m_amount = 3;
    }
}
