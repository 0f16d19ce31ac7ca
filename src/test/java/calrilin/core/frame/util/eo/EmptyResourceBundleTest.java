package calrilin.core.frame.util.eo;

import static org.junit.Assert.*;

import org.junit.Test;

/** The bundle a command keeps when it has no resource file of its own. */
public class EmptyResourceBundleTest {
    @Test
    public void stringLookupAnswersEmpty() {
        assertEquals("", new EmptyResourceBundle().getString("forward"));
    }
}
