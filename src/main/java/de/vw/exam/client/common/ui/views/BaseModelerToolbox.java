/*
 * Keeps a toolbox view in step with the active editor. A part listener rebuilds the view's
 * controls through the subclass's create when another editor is activated, and a property listener
 * on that editor triggers updateModelerToolboxContent. The observed editor is the shared state:
 * show, observe and dispose keep exactly one property listener attached to it. createPartControl
 * must run before show, because show fills the container it creates. elementChanged may be called
 * from any thread and moves the refresh onto the UI thread.
 */
package de.vw.exam.client.common.ui.views;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

import de.vw.exam.client.common.ui.dnd.BrowserDragSourceAdapter;

/**
 * Base of the modeler's toolbox views: a view beside the editor showing what the active editor's element can use
 * (attributes, arguments, parameters, variables), from which the user drags entries into the editor. The subclass
 * builds its tree in {@link #create(Composite, String)} (given the active editor's id) and refreshes it in
 * {@link #updateModelerToolboxContent()}, which runs when an editor is activated, when the active editor's state
 * changes (e.g. after a change or a save) and when the server reports a changed element ({@link #elementChanged()}).
 */
public abstract class BaseModelerToolbox extends ViewPart {

	/**
	 * Parent of the subclass's controls; its children are disposed and recreated on each editor
	 * switch.
	 */
	private Composite container;
	private IEditorPart observedEditor;
	/**
	 * Any property change of the observed editor, such as its dirty state, title or input, causes
	 * a refresh.
	 */
	private final IPropertyListener editorListener = (source, propId) -> elementChanged();
	private final IPartListener2 partListener = new IPartListener2() {
		@Override
		public void partActivated(IWorkbenchPartReference partRef) {
			final IWorkbenchPart part = partRef.getPart(false);
			if (part instanceof IEditorPart) {
				// For the editor already shown, show returns early, so only the refresh below
				// runs.
				show((IEditorPart) part);
				elementChanged();
			}
		}

		@Override
		public void partClosed(IWorkbenchPartReference partRef) {
			// Closing some other editor leaves the toolbox alone, while closing the observed one
			// rebuilds it through create with a null editor id.
			if (partRef.getPart(false) == observedEditor) {
				show(null);
			}
		}
	};

	/** Creates the toolbox's controls for the active editor; {@code editorId} is that editor's id (null if none). */
	public abstract void create(Composite parent, String editorId);

	/** @return the toolbox's top control */
	public abstract Control getControl();

	/** @return the provider of the toolbox's selection */
	public abstract ISelectionProvider getSelectionProvider();

	@Override
	public abstract void setFocus();

	/** Refreshes the toolbox's content for the active editor. */
	protected void updateModelerToolboxContent() {
	}

	@Override
	public void createPartControl(Composite parent) {
		container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout());
		// There may be no active editor yet, in which case create receives a null id.
		show(getSite().getPage().getActiveEditor());
		getSite().getPage().addPartListener(partListener);
	}

	/**
	 * Shows the toolbox for the editor: its controls are created anew for each editor that becomes active (the
	 * toolbox reads the active editor when it is created); without an editor the toolbox stays empty.
	 */
	private void show(IEditorPart editor) {
		// Rebuilding is skipped only for the same editor with a live control, so if the subclass's
		// control was disposed, the same editor is rebuilt.
		if (observedEditor == editor && isShowing()) {
			return;
		}
		// The listener is moved to the new editor before the rebuild, so its property changes are
		// watched from the start.
		observe(editor);
		// Old controls are disposed first so that the FillLayout holds only the newly created top
		// control.
		for (final Control child : container.getChildren()) {
			child.dispose();
		}
		create(container, editor == null ? null : editor.getSite().getId());
		// The site's selection provider is set again on each rebuild because the new controls
		// bring a new provider.
		if (getSelectionProvider() != null) {
			getSite().setSelectionProvider(getSelectionProvider());
		}
		// A deep layout with changed set makes all the newly created descendants compute their
		// sizes.
		container.layout(true, true);
	}

	private boolean isShowing() {
		final Control control = getControl();
		return control != null && !control.isDisposed();
	}

	/** Refreshes the content (on the UI thread) if the toolbox is showing for an editor. */
	public void elementChanged() {
		final Runnable update = () -> {
			// The checks run when the update executes, not when it is queued, so a toolbox that
			// was disposed or lost its editor in the meantime is skipped.
			if (isShowing() && observedEditor != null) {
				updateModelerToolboxContent();
			}
		};
		// Display.getCurrent is non-null only on a UI thread; there the refresh runs at once, and
		// anywhere else it is queued with asyncExec on the default display.
		if (Display.getCurrent() != null) {
			update.run();
		} else {
			Display.getDefault().asyncExec(update);
		}
	}

	/** Makes the viewer a drag source of its selected entries (local selection transfer). */
	public void addDragSupport(TreeViewer viewer) {
		// Copy, move and link are all offered; the dragged data is the viewer's selection, carried
		// by LocalSelectionTransfer within the same application.
		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK,
				new Transfer[] { LocalSelectionTransfer.getTransfer() }, new BrowserDragSourceAdapter(viewer));
	}

	/** Gives the viewer a context menu with the id, open for contributions ("additions"). */
	public void hookContextMenu(TreeViewer viewer, String menuId) {
		// The additions group marker is where menu contributions registered for menuId are
		// inserted.
		final MenuManager manager = new MenuManager("#PopupMenu", menuId); //$NON-NLS-1$
		manager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		final Menu menu = manager.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering with the site is what brings in contributions for menuId; it is skipped when
		// there is no site.
		if (getSite() != null) {
			getSite().registerContextMenu(menuId, manager, viewer);
		}
	}

	private void observe(IEditorPart editor) {
		// Calling again with the same editor does nothing, so its listener is never added twice.
		if (observedEditor == editor) {
			return;
		}
		if (observedEditor != null) {
			observedEditor.removePropertyListener(editorListener);
		}
		observedEditor = editor;
		if (editor != null) {
			editor.addPropertyListener(editorListener);
		}
	}

	@Override
	public void dispose() {
		// Detaching from the editor and then removing the part listener stops both kinds of
		// callback before the view is disposed.
		observe(null);
		if (getSite() != null && getSite().getPage() != null) {
			getSite().getPage().removePartListener(partListener);
		}
		super.dispose();
	}
}
