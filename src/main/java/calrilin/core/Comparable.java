/*
 * Two-argument comparison callback over untyped objects. Within this package it shadows
 * java.lang.Comparable.
 */
package calrilin.core;

public interface Comparable {
    int compare(Object o1,Object o2);
}
