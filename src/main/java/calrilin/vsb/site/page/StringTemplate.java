/*
 * Fills "${name}" placeholders in a text template. parse splits the template once into an ordered
 * list of literal and placeholder pieces and records the placeholder names. merge then walks those
 * pieces, so parse must run before merge, and each later parse replaces the previous result.
 */
package calrilin.vsb.site.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class StringTemplate {
  /**
   * Literal and placeholder nodes in template order; rebuilt by each parse.
   */
  ArrayList pieces = new ArrayList();
  /**
   * Placeholder names in order of appearance, listed once per occurrence, so a repeated name
   * appears repeatedly.
   */
  ArrayList tags = new ArrayList();
  final static int START = 0;
  final static int STATE_1 = 1;
  final static int STATE_2 = 2;

  final static int STRING_NODE = 0;
  final static int PARAM_NODE = 1;

  /**
   * Scans with three states: plain text, just after '$', and inside "${". A '$' not directly
   * followed by '{' stays literal, and a name runs to the first '}'. Text after an unclosed "${"
   * is kept as literal, and a null template leaves both lists empty.
   */
  public void parse(String template) {
    pieces.clear();
    tags.clear();

    if (template == null) {
      return;
    }
    int length = template.length();

    char c = 0;
    int start_pos = 0;
    int end_pos = 0;

    int state = 0;

    for (int i = 0; i < length; i++) {
      c = template.charAt(i);

      switch (state) {
        case START:
          if (c == '$') {
            state = STATE_1;
          }
          break;
        case STATE_1:
          if (c == '{') {
            // end_pos marks the '$', so the literal before it ends here and the name starts two
            // characters later.
            end_pos = i - 1;
            state = STATE_2;
          }
          else {
            state = (c == '$') ? STATE_1 : START;
          }
          break;
        case STATE_2:
          if (c == '}') {
            // Skips an empty literal, e.g. for "${a}", where both positions are 0.
            if (start_pos != end_pos) {
              pieces.add(new Node(STRING_NODE,
                  template.substring(start_pos, end_pos)));
            }

            String tagName = template.substring(end_pos + 2, i);
            pieces.add(new Node(PARAM_NODE, tagName));
            tags.add(tagName);
            state = START;
            start_pos = i + 1;
          }
      }
    }
    if (start_pos < length) {
      pieces.add(new Node(STRING_NODE,
          template.substring(start_pos, length)));
    }

  }

  public ArrayList getTags() {
    return tags;
  }

  /**
   * Copies the entries into a HashMap and delegates to the HashMap overload.
   */
  public String merge(Hashtable valueMap) {
    HashMap hm = new HashMap(valueMap);
    return merge(hm);
  }

  /**
   * Values must be Strings. A placeholder whose name has no value produces no text.
   */
  public String merge(HashMap valueMap) {
    StringBuffer ret = new StringBuffer();
    Iterator it = pieces.iterator();
    while (it.hasNext()) {
      Node node = (Node) it.next();
      switch (node.getType()) {
        case STRING_NODE:
          ret.append(node.getValue());
          break;
        case PARAM_NODE:
          String value = (String) valueMap.get(node.getValue());
          if (value != null) {
            ret.append(value);
          }
      }
    }
    return ret.toString();
  }

  private class Node {
    int type;
    String value;

    public Node(int type, String value) {
      this.type = type;
      this.value = value;
    }

    public int getType() {
      return type;
    }

    public String getValue() {
      return value;
    }


  }

  /**
   * Here "$  {afds}" stays literal because a space follows the '$', and the stray '}' at the end
   * is copied unchanged.
   */
  public static void main(String[] args) {
    StringTemplate stringTemplate = new StringTemplate();
    stringTemplate.parse(" ${d}aldkfj${aa} alksdjf $  {afds} ${asdfd} asd}");

    HashMap h = new HashMap();
    h.put("aa", "sssssss");
    h.put("asdfd", "dfdf");
    h.put("d", "sssssssssd");

    System.out.println(stringTemplate.merge(h));

  }

}
