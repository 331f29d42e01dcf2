/*
 * Lists a sequence diagram's own arguments as the tree's content, and passes a collection or an
 * array input through as its members; any other input shows nothing.
 */
package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content of the parameter tree of the guard condition dialog: for a sequence diagram its own arguments (the
 * parameters of the operation it implements), as a flat list; a collection or array input gives its members.
 */
public class OperationParameterContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof SDSequenceDiagramCTO) {
			return ((SDSequenceDiagramCTO) inputElement).getOwnArguments().toArray();
		}
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return new Object[0];
	}

	@Override
	public Object[] getChildren(final Object parentElement) {
		if (parentElement instanceof SDSequenceDiagramCTO) {
			// Only a diagram has children, and they are the same own arguments; those arguments
			// are leaves, so a diagram input gives a single flat level.
			return getElements(parentElement);
		}
		return new Object[0];
	}

	@Override
	public Object getParent(final Object element) {
		// Parents are never tracked, so items cannot be located through getParent.
		return null;
	}

	@Override
	public boolean hasChildren(final Object element) {
		// The children are computed to answer this, so a diagram without own arguments shows no
		// expand arrow.
		return getChildren(element).length > 0;
	}
}
