/*
 * Reads column marks of type 0, amount 3, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage3 extends ColumnMarkAction {

    public ColumnMarkImage3() {
    	m_type = 0;
    	m_amount = 3;
    }
}
