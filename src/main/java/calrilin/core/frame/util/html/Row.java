/*
 * Collects Column objects and renders them, in the order added, between <tr> and </tr> lines
 * through each Column's toString.
 */
package calrilin.core.frame.util.html;

import java.util.ArrayList;

/** HTML table row: its Columns in the order added. */
public class Row {
    private ArrayList columns = new ArrayList(0);

    public boolean addTableColumn(Column column) {
        // Returns what ArrayList.add returns, which is always true.
        return columns.add(column);
    }

    public String toString() {
        StringBuffer html = new StringBuffer("<tr>\n");
        for (int i = 0; i < columns.size(); i++) {
            html.append(columns.get(i).toString());
        }
        html.append("</tr>\n");
        return html.toString();
    }
}
