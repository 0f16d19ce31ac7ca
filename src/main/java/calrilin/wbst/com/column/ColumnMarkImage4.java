/*
 * Reads column marks of type 0, amount 4, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage4 extends ColumnMarkAction {

    public ColumnMarkImage4() {
    	m_type = 0;
    	m_amount = 4;
    }
}
