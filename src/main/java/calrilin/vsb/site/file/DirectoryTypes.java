/*
 * Resource bundle mapping directory type keys to an owner's folder names; the empty key and
 * "project" both give "_webprj".
 */
package calrilin.vsb.site.file;

import java.util.ListResourceBundle;

public class DirectoryTypes extends ListResourceBundle {
  private Object[][] contents = {{"", "_webprj"},
    {"project", "_webprj"}, {"image", "_imglib"}, {"template", "_template"}
    };

  public Object[][] getContents() {
    return contents;
  }
}
