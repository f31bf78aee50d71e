/*
 * Checked exception with an optional message, adding nothing beyond Exception.
 */
package com.elmerel.arch;

public class ArchitectureException extends Exception {
	public ArchitectureException() {
		super();
	}

	public ArchitectureException(String msg) {
		super(msg);
	}

}
