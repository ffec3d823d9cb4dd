package com.almera.util;

/**
 * Interface used by object pools to create new instances of a type.
 */
public interface ObjectFactory{
	/**
	 * Creates a new instance of an object.
	 * @return New instance of an object.
	 */
	public Object create();
}
