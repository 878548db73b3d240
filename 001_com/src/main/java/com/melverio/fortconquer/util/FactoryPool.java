package com.melverio.fortconquer.util;

/**
 * An ObjectPool that makes its objects through a factory.
 */
public class FactoryPool<T> extends ObjectPool<T>
{
    public interface Factory<T>
    {
        T create();
    }

    private final Factory<T> factory;

    public FactoryPool(Factory<T> factory, int initialSize)
    {
        this.factory = factory;
    }

    @Override
    protected T newObject()
    {
        return factory.create();
    }
}
