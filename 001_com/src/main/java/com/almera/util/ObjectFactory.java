/*
 * Supplies new objects to ObjectPool when its free list is empty.
 */
package com.almera.util;

public interface ObjectFactory
{
    Object create();
}
