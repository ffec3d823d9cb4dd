/*
 * Recycles objects: obtain hands back the most recently freed one, or asks the factory for a new
 * one when none is free. free does not check for duplicates, so an object freed twice can be
 * returned by two obtain calls.
 */
package com.almera.util;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPool
{
    private final ObjectFactory factory;
    private final List<Object>  free;

    public ObjectPool(final ObjectFactory factory, @SuppressWarnings ("UnusedParameters") final int preallocated)
    {
        this.factory = factory;
        this.free = new ArrayList<>(50);
    }

    public final Object obtain()
    {
        return this.free.size() == 0 ? this.factory.create() : this.free.remove(this.free.size() - 1);
    }

    public final void free(final Object object)
    {
        this.free.add(object);
    }
}
