/*
 * Supplies a toolbox tree's structure: a ToolboxRoot yields its folders, a folder yields its
 * elements followed by its variables, and anything else is a leaf. Each child handed out is
 * recorded against its parent in a weak map, so getParent can answer. The fill helpers clear a
 * folder and reload it from the exam server's modeler service, using the children of an operation
 * or a class. Server errors are logged and leave the folder empty.
 */
package de.vw.exam.client.common.ui.views;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.AttributeTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/**
 * Content of a toolbox tree: the {@link ToolboxRoot} holds folders, the folders hold their elements and variables.
 * Helpers fill folders from the server (the arguments of an operation, the attributes of a class).
 */
public class ModelerToolboxContentProvider implements ITreeContentProvider {

	/**
	 * Weak keys let children that left the tree be collected; an element handed out under two
	 * parents keeps only the parent recorded last.
	 */
	private final Map<Object, Object> parents = new WeakHashMap<>();

	@Override
	public Object[] getElements(Object inputElement) {
		// The input is handled like any parent, so a ToolboxRoot input shows its folders at the
		// top level.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		Object[] children = IFilteredWorkbenchAdapter.NO_CHILDREN;
		if (parentElement instanceof ToolboxRoot) {
			children = ((ToolboxRoot) parentElement).getRootElements().toArray();
		} else if (parentElement instanceof ToolboxFolder) {
			final ToolboxFolder folder = (ToolboxFolder) parentElement;
			// Elements come first and variables follow, in the set's iteration order.
			final List<Object> all = new java.util.ArrayList<>(folder.getContainedElements());
			all.addAll(folder.getContainedSDVariables());
			children = all.toArray();
		}
		for (final Object child : children) {
			parents.put(child, parentElement);
		}
		return children;
	}

	@Override
	public Object getParent(Object element) {
		return parents.get(element);
	}

	@Override
	public boolean hasChildren(Object element) {
		// Decided by type alone, so an empty folder still shows an expand arrow.
		return element instanceof ToolboxRoot || element instanceof ToolboxFolder;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Parent links belong to the old input and are dropped whenever the input changes.
		parents.clear();
	}

	/** Fills the folder with the arguments of the operation (the class is the operation's parent). */
	public ToolboxFolder fillArgumentsFolder(ToolboxFolder folder, BrowserElementTO operation,
			BrowserElementTO parentClass) {
		folder.getContainedElements().clear();
		// Only children of kind ARGUMENT are requested for the operation.
		for (final Object child : children(operation, Collections.singleton(ElementKind.ARGUMENT))) {
			folder.getContainedElements().add(child);
			parents.put(child, folder);
		}
		return folder;
	}

	/** Fills the folder with the attributes of the class. */
	public ToolboxFolder fillAttributesFolder(ToolboxFolder folder, BrowserElementTO parentClass) {
		folder.getContainedElements().clear();
		// A null kind set requests all children, and only the AttributeTO instances among them are
		// kept.
		for (final Object child : children(parentClass, null)) {
			if (child instanceof AttributeTO) {
				folder.getContainedElements().add(child);
				parents.put(child, folder);
			}
		}
		return folder;
	}

	private static List<? extends Object> children(BrowserElementTO parent, java.util.Set<ElementKind> kinds) {
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// A missing parent, a parent without an id or a null server gives an empty list without
		// calling the server.
		if (parent == null || parent.getId() == null || server == null) {
			return Collections.emptyList();
		}
		try {
			final ModelElementTO element;
			// A model element is queried directly, while a plain browser element is first looked
			// up by id; a null or empty lookup ends with an empty list.
			if (parent instanceof ModelElementTO) {
				element = (ModelElementTO) parent;
			} else {
				final List<ModelElementTO> found = server.modeler().findById(Collections.singletonList(parent.getId()));
				element = found == null || found.isEmpty() ? null : found.get(0);
			}
			if (element == null) {
				return Collections.emptyList();
			}
			final List<BrowserElementTO> result = server.modeler().getChildren(element, kinds);
			return result == null ? Collections.emptyList() : result;
		} catch (RemoteException | ExamException e) {
			Log.logger(ModelerToolboxContentProvider.class).error("Cannot read the children of " + parent.getId(), e); //$NON-NLS-1$
			return Collections.emptyList();
		}
	}
}
