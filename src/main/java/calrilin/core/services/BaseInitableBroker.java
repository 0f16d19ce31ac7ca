/*
 * Creates one shared Initable per class name on first request, gives it this broker, and
 * initialises it on demand. initClass keeps the names whose initialisation is running. A class
 * that asks for its own initClass again, directly or through other classes, then fails with an
 * InitializationException instead of recursing. getInitable initialises only through init() and
 * turns any failure into an InstantiationException. getInitableInstance is synchronized on the
 * broker, while the in-progress list has its own lock.
 */
package calrilin.core.services;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A base InitableBroker: it keeps one instance of each Initable class (created by name through
 * reflection on first use) and initialises and shuts them down on request. A class that asks,
 * while it is being initialised, for its own initialisation again is reported as a circular
 * dependency.
 */
public abstract class BaseInitableBroker implements InitableBroker {

  /** class name to instance */
  protected Hashtable initables = new Hashtable();

  /** the class names being initialised right now */
  private Vector initing = new Vector();

  protected BaseInitableBroker() {
  }

  /** Initialises the class with data, then through init() if that did not, unless it already is. */
  public void initClass(String className, Object data) throws InitializationException {
    // The membership test and the add run under one lock, so together they form a single step.
    synchronized (initing) {
      if (initing.contains(className)) {
        throw new InitializationException("Circular dependency while initialising " + className);
      }
      initing.addElement(className);
    }
    try {
      Initable instance = getInitableInstance(className);
      // init(data) is tried first, and an instance that is already initialised is left as it is.
      if (!instance.getInit()) {
        instance.init(data);
      }
      // data the class does not take (CalrilinBaseService only takes a ServletConfig) leaves it to init()
      if (!instance.getInit()) {
        instance.init();
      }
    }
    finally {
      // Removal in finally lets a later initClass of the same class run again after a failure.
      initing.removeElement(className);
    }
  }

  public void shutdownClass(String className) {
    Initable instance = (Initable) initables.get(className);
    // An instance never created or not initialised is skipped, and the instance stays in the map
    // after shutdown.
    if (instance != null && instance.getInit()) {
      instance.shutdown();
    }
  }

  /** The instance of the class, initialised (through init()) if it was not yet. */
  public Initable getInitable(String className) throws InstantiationException {
    Initable instance = getInitableInstance(className);
    if (!instance.getInit()) {
      try {
        instance.init();
      }
      catch (InitializationException e) {
        throw new InstantiationException("Class " + className + " failed to initialize: " + e.getMessage());
      }
      // An init() that returns without setting the init flag also counts as a failure.
      if (!instance.getInit()) {
        throw new InstantiationException("init() failed to initialize class " + className);
      }
    }
    return instance;
  }

  /** The one instance of the class, created through its no-argument constructor on first use. */
  protected synchronized Initable getInitableInstance(String className) throws InstantiationException {
    Initable instance = (Initable) initables.get(className);
    if (instance == null) {
      try {
        // A missing class, a missing no-argument constructor or one that cannot be called ends in
        // the generic Exception branch below.
        instance = (Initable) Class.forName(className).getDeclaredConstructor().newInstance();
      }
      catch (ClassCastException e) {
        // This cast fails when the class exists and can be created but does not implement
        // Initable.
        throw new InstantiationException("Class " + className + " does not implement Initable");
      }
      catch (Exception e) {
        throw new InstantiationException("Failed to instantiate " + className + ": " + e);
      }
      // The broker is set before the instance is stored, so every caller gets an instance that
      // already knows its broker.
      instance.setInitableBroker(this);
      initables.put(className, instance);
    }
    return instance;
  }
}
