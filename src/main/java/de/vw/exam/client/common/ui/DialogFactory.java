/*
 * Creates ready-made dialog controls, chiefly a model browser tree whose content comes lazily from
 * the server. createBrowserTree sets up the viewer's layout data, label and image providers and
 * optional filter, then sets ExamServerRepo.INSTANCE as input. That call makes the private content
 * provider clear its caches; on first display the provider fetches the top elements with a null
 * parent. Children are fetched per element when the viewer asks for them, and cached by element id
 * until the input changes.
 */
package de.vw.exam.client.common.ui;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.ui.browser.BrowserViewFilter;
import de.vw.exam.client.common.ui.id.viewer.BaseTypedIdTreeViewer;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

/** Builds the standard controls of the client's dialogs. */
public final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * Creates a tree of the server's model (the model browser) in the parent: the top elements and, on expansion,
	 * the children the server returns for the shown kinds (all kinds if the set is empty or null). The filter
	 * (if any) is installed on the viewer. The tree fills the parent's grid cell.
	 */
	public static TreeViewer createBrowserTree(Composite parent, BrowserViewFilter filter, Set<ElementKind> kinds) {
		final TreeViewer viewer = new BaseTypedIdTreeViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 300;
		data.heightHint = 350;
		// The hints give the tree a starting size of 300 by 350 pixels; since its grid data also
		// grabs space, it grows with the dialog.
		viewer.getControl().setLayoutData(data);
		viewer.setContentProvider(new BrowserContentProvider(kinds));
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return BaseTypedIdTreeViewer.nameOf(element);
			}

			@Override
			public Image getImage(Object element) {
				return imageOf(element);
			}
		});
		if (filter != null) {
			viewer.setFilters(new ViewerFilter[] { filter });
		}
		// The input is set last so that the content provider, label provider and filter are all in
		// place when the viewer first asks for elements.
		viewer.setInput(ExamServerRepo.INSTANCE);
		return viewer;
	}

	/** @return the icon of a model element's kind, or null */
	public static Image imageOf(Object element) {
		if (!(element instanceof ModelElementTO) || ((ModelElementTO) element).getType() == null) {
			return null;
		}
		// Several class-like kinds share one icon, and any kind not listed gets none.
		switch (((ModelElementTO) element).getType()) {
		case IMPLEMENTATION_CLASS:
		case INTERFACE:
		case MAPPING_CLASS:
		case PARAMETER_CLASS:
		case EVENT:
			return ImageHelper.getImage(ImageConstants.CLASS);
		case OPERATION_IMPLEMENTATION:
			return ImageHelper.getImage(ImageConstants.OPERATION);
		case ARGUMENT:
			return ImageHelper.getImage(ImageConstants.PARAMETER);
		case SEQUENCE_DIAGRAM:
			return ImageHelper.getImage(ImageConstants.SEQUENCE_DIAGRAM);
		default:
			return null;
		}
	}

	/** Content of the model browser tree, fetched from the server and cached per element id. */
	private static final class BrowserContentProvider implements ITreeContentProvider {

		private final Set<ElementKind> kinds;
		/**
		 * children maps an element id to the answer fetched for it, so an element met twice reuses
		 * one server answer. parents maps each fetched child back to the element it was fetched
		 * for, which is what getParent returns; roots and elements never reached by expansion have
		 * no parent.
		 */
		private final Map<String, Object[]> children = new HashMap<>();
		private final Map<Object, Object> parents = new HashMap<>();
		private Object[] roots;

		BrowserContentProvider(Set<ElementKind> kinds) {
			// The kinds are copied into a new set, so later changes to the caller's set do not
			// affect the queries; null and empty both become an empty set.
			this.kinds = kinds == null || kinds.isEmpty() ? EnumSet.noneOf(ElementKind.class) : EnumSet.copyOf(kinds);
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// A new input discards every cached element, so the next request goes to the server
			// again.
			children.clear();
			parents.clear();
			roots = null;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			// The roots are fetched only once. An empty answer, including one after a failed call,
			// is kept until the input changes.
			if (roots == null) {
				roots = fetch(null);
			}
			return roots;
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			final String id = idOf(parentElement);
			// Only model and browser elements have an id; any other object gets no children.
			if (id == null) {
				return IFilteredWorkbenchAdapter.NO_CHILDREN;
			}
			Object[] result = children.get(id);
			if (result == null) {
				// Browser elements carry only an id, so they are first resolved to a model element
				// by a server lookup. If that lookup fails the element gets no children, and that
				// empty answer is cached as well.
				final ModelElementTO element = toModelElement(parentElement);
				result = element == null ? IFilteredWorkbenchAdapter.NO_CHILDREN : fetch(element);
				children.put(id, result);
				for (final Object child : result) {
					parents.put(child, parentElement);
				}
			}
			return result;
		}

		@Override
		public Object getParent(Object element) {
			return parents.get(element);
		}

		@Override
		public boolean hasChildren(Object element) {
			// The viewer asks this for each shown element to decide whether to draw an expand
			// marker, so showing a level already fetches and caches the children of every element
			// on it.
			return getChildren(element).length > 0;
		}

		private Object[] fetch(ModelElementTO parent) {
			// With no server available, the tree stays empty.
			final ExamServer server = ExamServerRepo.INSTANCE.get();
			if (server == null) {
				return IFilteredWorkbenchAdapter.NO_CHILDREN;
			}
			try {
				final List<BrowserElementTO> result = server.modeler().getChildren(parent, kinds);
				return result == null ? IFilteredWorkbenchAdapter.NO_CHILDREN : result.toArray();
			} catch (RemoteException | ExamException e) {
				Log.logger(DialogFactory.class).error("Cannot read the model tree", e); //$NON-NLS-1$
				return IFilteredWorkbenchAdapter.NO_CHILDREN;
			}
		}

		private static String idOf(Object element) {
			if (element instanceof ModelElementTO) {
				return ((ModelElementTO) element).getId();
			}
			return element instanceof BrowserElementTO ? ((BrowserElementTO) element).getId() : null;
		}

		private static ModelElementTO toModelElement(Object element) {
			if (element instanceof ModelElementTO) {
				return (ModelElementTO) element;
			}
			final ExamServer server = ExamServerRepo.INSTANCE.get();
			final String id = idOf(element);
			if (server == null || id == null) {
				return null;
			}
			try {
				final List<ModelElementTO> found = server.modeler().findById(Collections.singletonList(id));
				return found == null || found.isEmpty() ? null : found.get(0);
			} catch (RemoteException | ExamException e) {
				return null;
			}
		}
	}
}
