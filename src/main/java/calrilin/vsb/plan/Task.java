/*
 * Declares an empty class with only a public no-argument constructor.
 */
package calrilin.vsb.plan;

public class Task {
    public Task() {
    }
}
