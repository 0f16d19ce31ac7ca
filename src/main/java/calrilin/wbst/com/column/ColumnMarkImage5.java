/*
 * Reads column marks of type 0, amount 5, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage5 extends ColumnMarkAction {

    public ColumnMarkImage5() {
    	m_type = 0;
    	m_amount = 5;
    }
}
