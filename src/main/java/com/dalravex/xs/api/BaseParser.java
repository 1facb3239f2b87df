/*
 * Holds the string constants that subclasses compare JSON fields against.
 */
package com.dalravex.xs.api;

public abstract class BaseParser {
	protected String valueOne = "1";
	protected String valueTrue = "true";
	protected String valueFalse = "false";
	protected String valueEmpty = "";
}
