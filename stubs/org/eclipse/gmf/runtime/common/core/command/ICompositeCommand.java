/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.command): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.command;

import java.util.ListIterator;

import org.eclipse.core.commands.operations.IUndoableOperation;

/** A command made of child operations run in order. */
public interface ICompositeCommand extends ICommand {

	void add(IUndoableOperation operation);

	/** Iterates the children; {@code remove()} on the iterator removes a child. */
	ListIterator iterator();
}
