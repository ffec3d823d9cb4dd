/*
 * Recycles objects last in, first out: obtain pops the most recently freed object, or asks the
 * factory for a new one when the pool is empty.
 */
package com.almera.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides recyclable objects of the requested type.
 */
public final class ObjectPool{
	private final ObjectFactory factory;
	private final List<Object> items;

	public ObjectPool(final ObjectFactory factory, final int maxItems){
		this.factory = factory;
		items = new ArrayList<>(50);
	}

	public final Object obtain(){
		return (items.size() == 0 ? factory.create() : items.remove(items.size() - 1));
	}

	public final void free(final Object object){
		items.add(object);
	}
}
