/*
 * Default bundle mapping icon keys to relative image file paths; ListResourceBundle reads the
 * pairs from getContents, and locale bundles of this base name can override entries.
 */
package calrilin.core.menu;

import java.util.ListResourceBundle;

public class SmartMenuIcons extends ListResourceBundle {
    public Object[][] getContents() {
	return contents;
    }

    /**
     * Each row is a key and its value; every path sits under explorer/ except Triangle's.
     */
    private Object[][] contents = {
      {"Empty" ,"explorer/empty.gif" },
      {"Plus" ,"explorer/plus.gif" },
      {"Plus1" ,"explorer/plus1.gif" },
      {"Plus2" ,"explorer/plus2.gif" },
      {"Minus" ,"explorer/minus.gif" },
      {"Minus1" ,"explorer/minus1.gif" },
      {"Minus2" ,"explorer/minus2.gif" },
      {"Line1" ,"explorer/line1.gif" },
      {"Line2" ,"explorer/line2.gif" },
      {"Line3" ,"explorer/line3.gif" },
      {"Root" ,"explorer/root.gif" },
      {"Item" ,"explorer/item.gif" },
      {"FolderCollapsed" ,"explorer/foldercol.gif" },
      {"FolderExpanded" ,"explorer/folderexp.gif" },
      {"Triangle" ,"triangle.gif" }
    };
}
