package com.melverio.fortconquer.util;

/**
 * An ObjectPool that makes its objects through a factory, with initialSize made up front.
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
        for (int i = 0; i < initialSize; i++)
        {
            release(factory.create());
        }
    }

    @Override
    protected T newObject()
    {
        return factory.create();
    }
}
