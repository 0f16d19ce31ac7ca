/*
 * Reads column marks of type 0, amount 6, through the inherited parent climb.
 */
package calrilin.wbst.com.column;

public class ColumnMarkImage6 extends ColumnMarkAction {

    public ColumnMarkImage6() {
    	m_type = 0;
    	m_amount = 6;
    }
}
