/*
 * Reads column marks of type 0, amount 2, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage2 extends ColumnMarkAction {

    public ColumnMarkImage2() {
    	m_type = 0;
    	m_amount = 2;
    }
}
