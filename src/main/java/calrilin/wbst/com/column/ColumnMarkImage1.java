/*
 * Reads column marks of type 0, amount 1, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage1 extends ColumnMarkAction {

    public ColumnMarkImage1() {
    	m_type = 0;
    	m_amount = 1;
    }
}
