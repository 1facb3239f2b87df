package com.dalravex.xs.activity;

/**
 * Callback for anything that can be asked to refresh itself.
 */
abstract interface Refreshable
{
    public abstract void refresh();
}
