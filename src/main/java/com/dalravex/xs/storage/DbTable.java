/*
 * Empty abstract base that the table-name constant classes extend.
 */
package com.dalravex.xs.storage;

public abstract class DbTable {
}
