/*
 * Empty class with only a no-argument constructor and no state.
 */
package calrilin.wbst.com;

public class ElementContainer {

public ElementContainer() {

}	
}
