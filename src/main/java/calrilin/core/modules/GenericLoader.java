/*
 * Provides a Hashtable base whose entries serve as a loader's instance cache, with a cache switch
 * read from the "module.cache" resource when built and a reload switch callers set. The shared
 * base package name is exposed statically.
 */
package calrilin.core.modules;

import java.util.Hashtable;

import calrilin.core.resources.CalrilinResources;

/**
 * The generic loader class, create the basic structure for all the loader class
 */
public abstract class GenericLoader extends Hashtable {
	private boolean reloadFlag = false;

	private boolean cacheFlag = true;

	private static final String BASE_PACKAGE = "calrilin.core.modules";

	public GenericLoader() {
		super();
		// Replaces the field default of true, so caching follows the resource setting.
		cacheFlag = CalrilinResources.getBoolean("module.cache");
	}

	public GenericLoader(int initialCapacity) {
		super(initialCapacity);
		cacheFlag = CalrilinResources.getBoolean("module.cache");
	}

	public boolean cache() {
		return cacheFlag;
	}

	public boolean reload() {
		return reloadFlag;
	}

	/**
	 * Returns this so the setter can be chained with other calls.
	 */
	public GenericLoader setReload(boolean reload) {
		this.reloadFlag = reload;
		return this;

	}

	public static String getBasePackage() {
		return BASE_PACKAGE;
	}

}
