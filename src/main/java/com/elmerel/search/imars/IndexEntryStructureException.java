/*
 * Exception for index entry structures, with or without a message.
 */
package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureException;

public class IndexEntryStructureException extends ArchitectureException {

	public IndexEntryStructureException() {
	}

	public IndexEntryStructureException(String message) {
		super (message);
	}

}
