package calrilin.core.modules;

/**
 * Abstract Class for modules loader class to manage
 */

public abstract class Assembler {
}
