/*
 * A one-method callback whose implementations hold what they need and act through HomeActivity.
 */
package com.dalravex.xs.activity;

/**
 * A play or download step that runs at once, or after "Continue" on the mobile-data prompt.
 */
abstract interface ConfirmedAction
{
    public abstract void perform();
}
