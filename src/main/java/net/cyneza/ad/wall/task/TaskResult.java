/*
 * Carries a task's outcome: a code (OK 0, GENERICS -1, USER_OFFLINE -2), a message and an untyped
 * payload.
 */
package net.cyneza.ad.wall.task;

public final class TaskResult {
	
	public static final int OK = 0;
	public static final int GENERICS = -1;
	public static final int USER_OFFLINE = -2;
	
	
	
	public int resultCode;
	public String message;
	public Object data;
	
	public TaskResult() {
		// Defaults to GENERICS, so a result counts as failed unless code sets OK.
		this.resultCode = GENERICS;
	}
}
