package calrilin.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
* Parses a string value containing ${} tokens and can extract them from a given input string,
* and can also make substitutions to this string, given a key/value pair.
*/
public class StringTemplate {
 /**
  * Literal and tag nodes in template order. tags keeps tag names in order, including repeats.
  */
 ArrayList pieces = new ArrayList();
 ArrayList tags = new ArrayList();

 static final int START = 0;
 static final int STATE_1 = 1; // $
 static final int STATE_2 = 2; // $ and {

 static final int STRING_NODE = 0;
 static final int PARAM_NODE = 1;

 /**
  * Parses the string into token components.  ie. could be a string value, or a tag
  * defined with ${@literal <tag>} format.
  */
 public void parse(String template) {
  // Cleared first so that a reparse replaces the earlier result instead of appending to it.
  pieces.clear();
  tags.clear();
  if (template == null) {
   return ;
  }
  int length = template.length();
  char c = '\0';
  int start_pos = 0;
  int end_pos = 0;
  int state = START;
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
      // end_pos marks the '$', so the text before it is the literal and the name starts at end_pos
      // + 2.
      end_pos = i - 1;
      state = STATE_2;
     } else {
      // A '$' not followed by '{' stays literal. A second '$' may open a tag itself, so "$${a}" is
      // a literal '$' and the tag a.
      state = (c == '$') ? STATE_1 : START;
     }
     break;
    case STATE_2:
     if (c == '}') {
      // Equal positions mean the tag opens the template or directly follows another tag.
      if (start_pos != end_pos) {
       // there is text before this tag
       pieces.add(new Node(STRING_NODE, template.substring(start_pos, end_pos)));
      }
      // "${}" yields an empty tag name.
      String tagName = template.substring(end_pos + 2, i);
      pieces.add(new Node(PARAM_NODE, tagName));
      tags.add(tagName);
      state = START;
      start_pos =  i + 1;
     }
     break;
   }
  }
  // start_pos only moves past a closed tag, so an unclosed "${..." stays in the last literal.
  if (start_pos < length) {
   // Add last bit
   pieces.add(new Node(STRING_NODE, template.substring(start_pos, length)));
  }
 }


 /**
  * Pass in the value of the actual field as the string.  Works pretty well given cases where only
  * a single variable is in the string.
  *
  * If there's multiple variables defined,  we have to make a few assumptions.
  * 1st: there needs to be a matching substring.  Otherwise, there's no known way to figure out
  * what the value of any variable contained within is.
  * 2nd: no consecutive variables, as only the last of them gets a value.
  *
  * TODO:  Possible issue, if actual string has a character in it which defined the border of the
  * string, it could result in a bad value. Hard to solve with this reverse engineering thingy.
  */
 public HashMap getTagValue(String inputStr) {
  if ((tags == null) || (tags.size() == 0)) {
   return new HashMap();
  }
  HashMap ret = new HashMap();
  String name = null;
  for (int i = 0; i < pieces.size(); i++) {
   Node node = (Node)pieces.get(i);
   String value = node.getValue();
   if (node.getType() == STRING_NODE) {
    // Each literal is matched at its first occurrence in what remains of the input. Text before it
    // is the value of the pending tag.
    int pos = inputStr.indexOf(value);
    if (pos == -1) {
     // Can't be possible, not found
     return null;
    }
    if ((pos > 0) && (name != null)) {
     ret.put(name, inputStr.substring(0, pos));
     name = null;
    }
    inputStr = inputStr.substring(pos + value.length());
   } else if (node.getType() == PARAM_NODE) {
    // Only the last of consecutive tags stays pending.
    name = value;
   }
  }
  if (name != null) {
   // A trailing tag takes the rest, e.g. "id=${x};" against "id=42;" gives x = "42".
   ret.put(name, inputStr);
  }
  return ret;
 }


 public ArrayList getTags() {
  // The live list, changed by the next parse().
  return tags;
 }


 public String merge(Hashtable valueMap) {
  // Copied so both forms share one merge.
  HashMap hm = new HashMap(valueMap);
  return merge(hm);
 }


 public static String merge(String str, String[] names, String[] values) {
  StringTemplate st = new StringTemplate();
  st.parse(str);

  HashMap h = new HashMap();
  // Last one wins, not the first one.
  if ((names != null) && (values != null) && (names.length == values.length)) {
   for (int i = 0; i < names.length; i++) {
    h.put(names[i], values[i]);
   }
  }
  return st.merge(h);
 }


 /**
  * Same as calling st.merge, except an extra step is required to parse the string value.
  */
 public static String merge(String str, HashMap valueMap) {
  StringTemplate st = new StringTemplate();
  st.parse(str);
  return st.merge(valueMap);
 }


 public String merge(HashMap valueMap) {
  StringBuffer ret = new StringBuffer();
  for (Iterator it = pieces.iterator(); it.hasNext(); ) {
   Node node = (Node)it.next();
   switch (node.getType()) {
    case PARAM_NODE:
     // TODO: Do we include the ${} markers if the key isn't found?  For now, not including.
     Object value = valueMap.get(node.getValue());
     // A tag with no value drops out entirely: "Hi ${n}!" with no n gives "Hi !".
     if (value != null) {
      ret.append(value.toString());  // Can alternatively do, "" + obj, without using toString()
     }
     break;
    case STRING_NODE:
     ret.append(node.getValue());
     break;
   }
  }
  return ret.toString();
 }


 private class Node {
  int type;
  String value;   // Depending on type, contains param name or string value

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


 public static void main(String[] args) {
  StringTemplate stringTemplate = new StringTemplate();
  stringTemplate.parse("${asdfd}ala");

  String s = "al${123}dkfj${456} ksdjfasd${789}ala";
  HashMap h = new HashMap();
  h.put("aa", "sssssss");
  h.put("asdfd", "dfdf");
  h.put("d", "sssssssssd");

  stringTemplate.getTagValue(s);
  System.out.println(stringTemplate.merge(h));
 }

}
