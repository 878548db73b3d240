package com.melverio.fortconquer.util;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse; obtain() makes a new one when none is kept.
 */
public abstract class ObjectPool<T>
{
    private final ArrayList<T> items = new ArrayList<T>();

    protected abstract T newObject();

    public T obtain()
    {
        return items.isEmpty() ? newObject() : items.remove(items.size() - 1);
    }

    public void release(T item)
    {
        items.add(item);
    }

    public void clear()
    {
        items.clear();
    }
}
