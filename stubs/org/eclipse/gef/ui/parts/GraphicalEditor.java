/* Stand-in for GEF (org.eclipse.gef.ui.parts): editor part with one graphical viewer, written for this project, not the real library. */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * An editor with an edit domain, a command stack, an action registry (with the delete action) and one
 * graphical viewer. createPartControl creates the viewer, then configureGraphicalViewer,
 * hookGraphicalViewer and initializeGraphicalViewer run. Selection actions update on selection changes,
 * command stack changes update the dirty state.
 */
public abstract class GraphicalEditor extends EditorPart implements CommandStackListener, ISelectionListener {
	private DefaultEditDomain editDomain;
	private GraphicalViewer graphicalViewer;
	private ActionRegistry actionRegistry;
	private SelectionSynchronizer synchronizer;
	private final List<String> selectionActions = new ArrayList<>();
	private final List<String> stackActions = new ArrayList<>();
	private final List<String> propertyActions = new ArrayList<>();

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		if (getCommandStack() != null) {
			getCommandStack().addCommandStackListener(this);
		}
		site.getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		initializeActionRegistry();
	}

	protected void initializeActionRegistry() {
		createActions();
		updateActions(propertyActions);
		updateActions(stackActions);
	}

	/**
	 * Only the delete action is registered here. GEF's GraphicalEditor.createActions also
	 * registers undo, redo, select all, save and print.
	 */
	protected void createActions() {
		IAction delete = new DeleteAction((IWorkbenchPart) this);
		getActionRegistry().registerAction(delete);
		getSelectionActions().add(delete.getId());
	}

	public void createPartControl(Composite parent) {
		createGraphicalViewer(parent);
	}

	protected void createGraphicalViewer(Composite parent) {
		GraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	protected void configureGraphicalViewer() {
		getGraphicalViewer().getControl().setBackground(org.eclipse.draw2d.ColorConstants.listBackground);
	}

	protected void hookGraphicalViewer() {
		getSelectionSynchronizer().addViewer(getGraphicalViewer());
		getSite().setSelectionProvider(getGraphicalViewer());
	}

	/** Sets the viewer contents; subclasses fill in. */
	protected void initializeGraphicalViewer() {
	}

	protected GraphicalViewer getGraphicalViewer() {
		return graphicalViewer;
	}

	protected void setGraphicalViewer(GraphicalViewer viewer) {
		if (getEditDomain() != null) {
			getEditDomain().addViewer(viewer);
		}
		graphicalViewer = viewer;
	}

	protected DefaultEditDomain getEditDomain() {
		return editDomain;
	}

	protected void setEditDomain(DefaultEditDomain domain) {
		editDomain = domain;
	}

	/**
	 * GEF's GraphicalEditor calls getEditDomain().getCommandStack() with no null check, so it
	 * fails when no edit domain is set. This stub returns null instead, and init, isDirty and
	 * dispose then skip the stack.
	 */
	protected CommandStack getCommandStack() {
		return editDomain == null ? null : editDomain.getCommandStack();
	}

	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry();
		}
		return actionRegistry;
	}

	protected SelectionSynchronizer getSelectionSynchronizer() {
		if (synchronizer == null) {
			synchronizer = new SelectionSynchronizer();
		}
		return synchronizer;
	}

	protected List getSelectionActions() {
		return selectionActions;
	}

	protected List getStackActions() {
		return stackActions;
	}

	protected List getPropertyActions() {
		return propertyActions;
	}

	protected void updateActions(List actionIds) {
		for (Object id : actionIds) {
			IAction action = getActionRegistry().getAction(id);
			if (action instanceof WorkbenchPartAction) {
				((WorkbenchPartAction) action).update();
			}
		}
	}

	public void commandStackChanged(EventObject event) {
		firePropertyChange(PROP_DIRTY);
		updateActions(stackActions);
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (getSite() != null && this.equals(getSite().getPage().getActiveEditor())) {
			updateActions(selectionActions);
		}
	}

	public Object getAdapter(Class type) {
		if (type == GraphicalViewer.class) {
			return getGraphicalViewer();
		}
		if (type == CommandStack.class) {
			return getCommandStack();
		}
		if (type == ActionRegistry.class) {
			return getActionRegistry();
		}
		if (type == EditPart.class && getGraphicalViewer() != null) {
			return getGraphicalViewer().getRootEditPart();
		}
		return super.getAdapter(type);
	}

	public boolean isDirty() {
		return getCommandStack() != null && getCommandStack().isDirty();
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSaveAs() {
	}

	public abstract void doSave(IProgressMonitor monitor);

	public void setFocus() {
		if (getGraphicalViewer() != null && getGraphicalViewer().getControl() != null) {
			getGraphicalViewer().getControl().setFocus();
		}
	}

	public void dispose() {
		if (getCommandStack() != null) {
			getCommandStack().removeCommandStackListener(this);
		}
		if (getSite() != null) {
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		}
		if (editDomain != null) {
			editDomain.setActiveTool(null);
		}
		if (actionRegistry != null) {
			actionRegistry.dispose();
		}
		super.dispose();
	}
}
