package calrilin.core;

import java.util.Stack;

/**
* This will create a string buffer for contained strings.  A string can be added,
* and it will only be added if it doesn't already exist in the buffer.  Use toString()
* to display.
*/
public class StringStackBuffer {

 private Stack items = null;


 public StringStackBuffer() {
  items = new Stack();
 }


 /**
  * Null and strings already present are ignored. Order of insertion is kept. Returns this so calls
  * can be chained.
  */
 public StringStackBuffer add(String s) {
  if ((s != null) && !contains(s)) {
   items.push(s);
  }
  return this;
 }


 /**
  * Check to see if this string is contained in this buffer.
  */
 public boolean contains(String s) {
  // Stack.search compares with equals() and scans every item, so each add costs time linear in
  // size.
  return items.search(s) != -1;
 }


 /**
  * Return if the buffer is empty.
  */
 public boolean empty() {
  return items.empty();
 }


 /**
  * Get the item stored at index <code>i</code>.  Internally, this uses Stack.elementAt().
  */
 public String get(int i) {
  return (String)items.elementAt(i);
 }


 /**
  * Return the size of this buffer.  Internally, this uses Stack.size().
  */
 public int size() {
  return items.size();
 }


 public String toString() {
  return toString("");
 }


 /**
  * A null separator acts as "". Items join in insertion order, e.g. "a" and "b" with "," give
  * "a,b".
  */
 public String toString(String separator) {
  if (size() == 0) {
   return "";
  }
  if (separator == null) {
   separator = "";
  }
  StringBuffer sb = new StringBuffer().append(get(0));
  for (int i = 1; i < items.size(); i++) {
   sb.append(separator).append(get(i));
  }
  return sb.toString();
 }

}
