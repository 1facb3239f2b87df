/*
 * Base for schema migration steps linked in a chain, where each step reaches the following one
 * through getNext and runs it inside its own migrate.
 */
package com.dalravex.xs.download;

abstract class DatabaseMigration {

	private DatabaseMigration next;

	abstract void migrate();

	public final void setNext(DatabaseMigration next) {
		this.next = next;
	}

	public final DatabaseMigration getNext() {
		return next;
	}
}
