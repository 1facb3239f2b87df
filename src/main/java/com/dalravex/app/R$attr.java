package com.dalravex.app;

/**
 * Declares no attribute IDs; the class holds no constants.
 */
public final class R$attr {
}
