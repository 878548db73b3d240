package com.melverio.fortconquer.entity;

import org.anddev.andengine.entity.Entity;

/**
 * A plain entity that HUD parts extend; attaching, detaching and updating are the engine's.
 */
public class BaseEntity extends Entity
{
}
