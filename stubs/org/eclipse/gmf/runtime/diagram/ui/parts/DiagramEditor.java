/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.parts): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteToolbar;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.action.IDisposableAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalRedoAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.providers.DiagramContextMenuProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.diagram.ui.services.palette.SelectionToolEx;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Editor of a notation diagram. The edit domain (a {@link DiagramEditDomain} with a {@link DiagramCommandStack}) is
 * made by the constructor. createPartControl: {@link #createScrollingGraphicalViewer()}, then
 * {@link #configureGraphicalViewer()} (root part from the {@link EditPartService}, the service as part factory, key
 * handler, context menu), then {@link #initializeGraphicalViewer()} which shows {@link #getDiagram()}
 * ({@link #initializeGraphicalViewerContents()}). The palette root ({@link #createPaletteRoot(PaletteRoot)}) is made
 * once per edit domain: a tool bar with the "selectionTool" entry first. The undo context is the one of the editing
 * domain, so GEF commands and EMF commands of the domain share undo, redo and dirty state.
 */
public abstract class DiagramEditor extends GraphicalEditor implements IDiagramWorkbenchPart {

	/** Id of the context menu diagram editors register. */
	public static final String DIAGRAM_CONTEXT_MENU = "org.eclipse.gmf.runtime.diagram.ui.DiagramEditorContextMenu"; //$NON-NLS-1$

	private final boolean hasFlyoutPalette;
	private KeyHandler keyHandler;
	private PaletteViewerProvider paletteViewerProvider;
	private IUndoContext fallbackUndoContext;
	private boolean actionsCreated;
	private final java.util.List<IDisposableAction> ownActions = new java.util.ArrayList<>();

	public DiagramEditor() {
		this(true);
	}

	public DiagramEditor(boolean hasFlyoutPalette) {
		this.hasFlyoutPalette = hasFlyoutPalette;
		createDiagramEditDomain();
	}

	protected boolean hasFlyoutPalette() {
		return hasFlyoutPalette;
	}

	// ------------------------------------------------------------------ edit domain and command stack

	/** Makes the edit domain with its diagram command stack. */
	protected void createDiagramEditDomain() {
		DiagramEditDomain domain = new DiagramEditDomain(this);
		domain.setCommandStack(new DiagramCommandStack(domain));
		setEditDomain(domain);
	}

	/** Hooks the command stack to the operation history and the undo context of the current editing domain. */
	protected void configureDiagramEditDomain() {
		IDiagramEditDomain domain = getDiagramEditDomain();
		DiagramCommandStack stack = domain == null ? null : domain.getDiagramCommandStack();
		if (stack != null) {
			stack.setOperationHistory(getOperationHistory());
			stack.setUndoContext(getUndoContext());
		}
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		DefaultEditDomain domain = getEditDomain();
		return domain instanceof IDiagramEditDomain ? (IDiagramEditDomain) domain : null;
	}

	protected IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	/** The undo context of the editing domain (or of the command stack while there is no domain). */
	protected IUndoContext getUndoContext() {
		TransactionalEditingDomain domain = getEditingDomain();
		if (domain instanceof TransactionalEditingDomainImpl) {
			return ((TransactionalEditingDomainImpl) domain).getUndoContext();
		}
		IDiagramEditDomain editDomain = getDiagramEditDomain();
		DiagramCommandStack stack = editDomain == null ? null : editDomain.getDiagramCommandStack();
		if (stack != null && stack.getUndoContext() != null) {
			return stack.getUndoContext();
		}
		if (fallbackUndoContext == null) {
			fallbackUndoContext = new ObjectUndoContext(this);
		}
		return fallbackUndoContext;
	}

	/**
	 * This stub makes a plain transactional editing domain, while GMF's diagram editor makes its
	 * domain through its diagram editing domain factory.
	 */
	protected TransactionalEditingDomain createEditingDomain() {
		return TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();
	}

	public TransactionalEditingDomain getEditingDomain() {
		Diagram diagram = getDiagram();
		return diagram == null ? null : TransactionUtil.getEditingDomain(diagram);
	}

	// ------------------------------------------------------------------ life cycle

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		try {
			super.init(site, input);
		} catch (IllegalArgumentException e) {
			if (e.getCause() instanceof org.eclipse.core.runtime.CoreException) {
				throw new PartInitException(((org.eclipse.core.runtime.CoreException) e.getCause()).getStatus());
			}
			throw e;
		}
		EditorService.getInstance().registerEditor(this);
		ensurePaletteRoot();
	}

	protected void createActions() {
		actionsCreated = true;
		super.createActions();
		GlobalUndoAction undo = new GlobalUndoAction(this);
		GlobalRedoAction redo = new GlobalRedoAction(this);
		for (IDisposableAction action : new IDisposableAction[] { undo, redo }) {
			action.init();
			ownActions.add(action);
			getActionRegistry().registerAction(action);
		}
	}

	public void createPartControl(Composite parent) {
		if (!actionsCreated) {
			initializeActionRegistry();
		}
		ensurePaletteRoot();
		super.createPartControl(parent);
	}

	protected void createGraphicalViewer(Composite parent) {
		ScrollingGraphicalViewer viewer = createScrollingGraphicalViewer();
		// the viewer control sits in a pane of its own inside the parent (where rulers would go)
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new FillLayout());
		viewer.createControl(pane);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
		return new DiagramGraphicalViewer();
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		Diagram diagram = getDiagram();
		RootEditPart root = diagram == null ? null : EditPartService.getInstance().createRootEditPart(diagram);
		if (root != null) {
			viewer.setRootEditPart(root);
		}
		viewer.setEditPartFactory(EditPartService.getInstance());
		viewer.setKeyHandler(getKeyHandler());
		viewer.setContextMenu(new DiagramContextMenuProvider(this, viewer));
	}

	protected void initializeGraphicalViewer() {
		initializeGraphicalViewerContents();
	}

	/** Shows the diagram: its edit part and all children are made here. */
	protected void initializeGraphicalViewerContents() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null) {
			viewer.setContents(getDiagram());
		}
	}

	/** Drops the shown diagram (its edit parts) before a new input is shown. */
	protected void releaseInput() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null && viewer.getRootEditPart() != null && viewer.getContents() != null) {
			viewer.deselectAll();
			viewer.setContents((EditPart) null);
		}
	}

	protected void startListening() {
	}

	protected void stopListening() {
	}

	public void dispose() {
		EditorService.getInstance().unregisterEditor(this);
		for (IDisposableAction action : ownActions) {
			action.dispose();
		}
		ownActions.clear();
		super.dispose();
		DefaultEditDomain domain = getEditDomain();
		if (domain != null && domain.getEditorPart() == this && domain.getCommandStack() instanceof DiagramCommandStack) {
			((DiagramCommandStack) domain.getCommandStack()).dispose();
		}
	}

	// ------------------------------------------------------------------ palette

	private void ensurePaletteRoot() {
		DefaultEditDomain domain = getEditDomain();
		if (domain != null && domain.getPaletteRoot() == null) {
			domain.setPaletteRoot(createPaletteRoot(null));
		}
	}

	/** The palette: the given root (or a new one) with a tool bar holding the selection tool ("selectionTool"). */
	protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {
		PaletteRoot root = existingPaletteRoot == null ? new PaletteRoot() : existingPaletteRoot;
		PaletteToolbar toolbar = new PaletteToolbar("Standard"); //$NON-NLS-1$
		toolbar.setId("standardGroup"); //$NON-NLS-1$
		SelectionToolEntry selection = new SelectionToolEntry();
		selection.setId("selectionTool"); //$NON-NLS-1$
		selection.setToolClass(SelectionToolEx.class);
		toolbar.add(selection);
		root.add(0, toolbar);
		root.setDefaultEntry(selection);
		return root;
	}

	protected PaletteViewerProvider getPaletteViewerProvider() {
		ensurePaletteRoot();
		if (paletteViewerProvider == null) {
			paletteViewerProvider = new PaletteViewerProvider(getEditDomain());
		}
		return paletteViewerProvider;
	}

	// ------------------------------------------------------------------ accessors

	public abstract Diagram getDiagram();

	public DiagramEditPart getDiagramEditPart() {
		GraphicalViewer viewer = getGraphicalViewer();
		EditPart contents = viewer == null || viewer.getRootEditPart() == null ? null : viewer.getContents();
		return contents instanceof DiagramEditPart ? (DiagramEditPart) contents : null;
	}

	public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		GraphicalViewer viewer = getGraphicalViewer();
		return viewer instanceof IDiagramGraphicalViewer ? (IDiagramGraphicalViewer) viewer : null;
	}

	protected Control getGraphicalControl() {
		GraphicalViewer viewer = getGraphicalViewer();
		return viewer == null ? null : viewer.getControl();
	}

	protected KeyHandler getKeyHandler() {
		if (keyHandler == null) {
			keyHandler = new KeyHandler();
			IAction delete = getActionRegistry().getAction(ActionFactory.DELETE.getId());
			if (delete != null) {
				keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), delete);
			}
		}
		return keyHandler;
	}

	public boolean isWritable() {
		return true;
	}

	public boolean isDirty() {
		CommandStack stack = getCommandStack();
		return stack != null && stack.isDirty();
	}

	public Object getAdapter(Class type) {
		if (type == IDiagramGraphicalViewer.class || type == GraphicalViewer.class) {
			return getGraphicalViewer();
		}
		if (type == DiagramEditPart.class) {
			return getDiagramEditPart();
		}
		if (type == IUndoContext.class) {
			return getUndoContext();
		}
		if (type == IOperationHistory.class) {
			return getOperationHistory();
		}
		if (type == TransactionalEditingDomain.class || type == EditingDomain.class) {
			return getEditingDomain();
		}
		if (type == Diagram.class) {
			return getDiagram();
		}
		if (type == ZoomManager.class) {
			RootEditPart root = getGraphicalViewer() == null ? null : getGraphicalViewer().getRootEditPart();
			if (root instanceof ScalableFreeformRootEditPart) {
				return ((ScalableFreeformRootEditPart) root).getZoomManager();
			}
			if (root instanceof ScalableRootEditPart) {
				return ((ScalableRootEditPart) root).getZoomManager();
			}
			return null;
		}
		return super.getAdapter(type);
	}
}
