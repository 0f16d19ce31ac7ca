/*
 * Plain holder pairing a name and value with a synchronized set.
 */
package calrilin.wbst.com;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class Attribute {
    Object name;

    Object value;

    Set set = Collections.synchronizedSet(new HashSet());
}
