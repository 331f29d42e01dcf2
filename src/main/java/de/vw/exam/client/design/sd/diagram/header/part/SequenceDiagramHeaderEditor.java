/*
 * Shows the lifeline header row of a sequence diagram as a separate GMF editor that borrows from
 * its parent SequenceDiagramEditor: its editor input, site, focus, rich text container and the
 * header part of the parent's document provider. Dropped class selections are first checked
 * against the parent's lock support. They are then resolved to ClassTO through adapters, filtered
 * against existing lifelines, fetched from the server and turned into lifeline creation commands
 * on the edit domain's command stack. The header's height follows the lowest lifeline and the
 * zoom, and it resizes its enclosing composite. Horizontal scrolling reaches the canvas only
 * through the scrollTo calls in this class, because its own scrollbar listeners are removed.
 */
package de.vw.exam.client.design.sd.diagram.header.part;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.richtext.RelayoutableRichTextComposite;
import de.vw.exam.client.common.richtext.RichTextBoxComposite;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.header.edit.commands.SDLifelineTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderElementTypes;
import de.vw.exam.client.design.sd.diagram.part.RichTextContainer;
import de.vw.exam.client.design.sd.diagram.part.SDContextMenuProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditorLockSupport;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.CoordinateListener;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;

public class SequenceDiagramHeaderEditor
		extends de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditor
		implements CoordinateListener, LayoutListener, SelectionListener, RichTextContainer, ZoomListener {

	/**
	 * Owning editor; supplies lock support, the diagram CTO, editor input, site, focus and the
	 * horizontal scroll that drop locations are offset by.
	 */
	private final SequenceDiagramEditor parent;
	/**
	 * Receives the rich text calls (getRichTextComposite, getRtComposite), so the header shares
	 * its rich text widgets with this container.
	 */
	private final RichTextContainer parentRichTextContainer;
	/**
	 * Value answered by layout(); postLayout sets it back to false for any non-null container.
	 */
	private boolean layouted;

	public SequenceDiagramHeaderEditor(final boolean hasFlyoutPalette, final SequenceDiagramEditor parent,
			final RichTextContainer parentRichTextContainer) {
		super(hasFlyoutPalette);
		this.parent = parent;
		this.parentRichTextContainer = parentRichTextContainer;
		// Goes through the overridden setDocumentProvider, which swaps the shared provider for its
		// header provider.
		this.setDocumentProvider(SequenceDiagramDocumentProvider.INSTANCE);

	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		super.init(site, input);
		// Makes the undo history of this editor's undo context unlimited.
		OperationHistoryFactory.getOperationHistory().setLimit(this.getUndoContext(), Integer.MAX_VALUE);
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	/**
	 * Replaces the edit domain's command stack, so lifelines created in addElements land on the
	 * given stack.
	 */
	public void setCommandStack(final CommandStack stack) {
		this.getEditDomain().setCommandStack(stack);
	}

	@Override
	public void createPartControl(final Composite parentComposite) {
		super.createPartControl(parentComposite);
		// Accepts copy, move and link drops, but only as local selection transfers, so event.data
		// is the dragged ISelection.
		final int dropOperations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		final DropTarget dropTarget = new DropTarget(parentComposite, dropOperations);
		dropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		dropTarget.addDropListener(new DropTargetAdapter() {
			@Override
			public void drop(final DropTargetEvent event) {
				// Registers the diagram for locking before anything is created; if the parent's
				// copy is stale, the drop is refused and the parent only refocuses and refreshes
				// its title.
				final SequenceDiagramEditorLockSupport lSupp = SequenceDiagramHeaderEditor.this.parent.lockSupport;
				final SDSequenceDiagramCTO cto = SequenceDiagramHeaderEditor.this.parent.getDiagramCTO();
				lSupp.addObjectToLock(cto);
				if (lSupp.isReloadNeeded(cto)) {
					SequenceDiagramHeaderEditor.this.parent.setFocus();
					SequenceDiagramHeaderEditor.this.parent.lockSupport.updateTitle(
							SequenceDiagramHeaderEditor.this.parent, SequenceDiagramHeaderEditor.this.parent.getDiagramCTO());
					event.detail = DND.DROP_NONE;
					return;
				}
				if (event.data instanceof TreeSelection) {
					final TreeSelection typedData = (TreeSelection) event.data;
					// The event coordinates are display-relative; mapping them to the graphical
					// control gives the location that addElements expects.
					final Point location = Display.getCurrent().map(null, SequenceDiagramHeaderEditor.this.getGraphicalControl(), event.x, event.y);
					SequenceDiagramHeaderEditor.this.addElements(typedData.toList(), location);
				} else if (event.data instanceof StructuredSelection) {
					final StructuredSelection typedData = (StructuredSelection) event.data;
					final Point location = Display.getCurrent().map(null, SequenceDiagramHeaderEditor.this.getGraphicalControl(), event.x,
							event.y);
					SequenceDiagramHeaderEditor.this.addElements(typedData.toList(), location);
				} else {
					// Anything that is not a structured selection is refused.
					event.detail = DND.DROP_NONE;
				}
			}

			@Override
			public void dragEnter(final DropTargetEvent event) {
				// Every dragged element must be a ClassTO or adapt to one; a single other element
				// refuses the whole drag, and target feedback is shown only after all elements
				// pass.
				Iterator<?> it = null;

				final ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
				if (selection instanceof TreeSelection) {
					it = ((TreeSelection) selection).iterator();
				} else if (selection instanceof StructuredSelection) {
					it = ((StructuredSelection) selection).iterator();
				} else {
					// The iterator stays null, so the method returns right after refusing.
					event.detail = DND.DROP_NONE;
				}
				if (it == null) {
					return;
				}
				while (it.hasNext()) {
					Object next = it.next();
					if (!(next instanceof ClassTO)) {
						final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(next, IElementTOAdapter.class);
						if (adapter != null) {
							next = adapter.adapt(next);
						}
						if (!(next instanceof ClassTO)) {
							event.detail = DND.DROP_NONE;
							return;
						}
					}
				}
				((SDSequenceDiagramCTOEditPart) SequenceDiagramHeaderEditor.this.getDiagramEditPart())
				.showTargetFeedback(createRequest(event));
			}

			// Builds a request used only for feedback: the cursor position inside the edit part,
			// shifted by the parent's horizontal scroll; for example, cursor x 120 with scroll 300
			// gives x 420.
			private CreateRequest createRequest(final DropTargetEvent event) {
				final CreateRequest reqCreate = new CreateRequest();
				final org.eclipse.draw2d.geometry.Point location = new org.eclipse.draw2d.geometry.Point();
				final Point cursorLocationInEditPart = SDDiagramUtil
						.getCursorLocationInEditPart(SequenceDiagramHeaderEditor.this.getDiagramEditPart());
				final int scroll = SDDiagramUtil.getHorizontalScroll(SequenceDiagramHeaderEditor.this.getParent().getDiagramEditPart());
				location.x = cursorLocationInEditPart.x + scroll;
				location.y = cursorLocationInEditPart.y;
				reqCreate.setLocation(location);
				return reqCreate;
			}

			@Override
			public void dragOver(final DropTargetEvent event) {
				// Repeats validation and feedback on every mouse move, so the feedback follows the
				// cursor.
				this.dragEnter(event);
			}

			// Erases the feedback drawn by dragEnter, using a request built the same way.
			@Override
			public void dragLeave(final DropTargetEvent event) {
				((SDSequenceDiagramCTOEditPart) SequenceDiagramHeaderEditor.this.getDiagramEditPart())
				.eraseTargetFeedback(createRequest(event));
			}
		});

		// Makes this editor's layout and postLayout hooks run for the diagram figure.
		this.getDiagramEditPart().getFigure().addLayoutListener(this);
		final FigureCanvas ctrl = this.getControl();
		// Adds only no-op handlers to the vertical bar, which configureGraphicalViewer hides
		// anyway.
		ctrl.getVerticalBar().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				// DO NOTHING
			}

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				// DO NOTHING
			}
		});
		/*
		 * Remove the selection and default selection listeners of the horizontal ScrollBar in the Header Editor
		 */
		Listener[] listeners = ctrl.getHorizontalBar().getListeners(SWT.Selection);
		// With these listeners gone, the horizontal position changes only through the scrollTo
		// calls in this class.
		for (final Listener listener : listeners) {
			ctrl.getHorizontalBar().removeListener(SWT.Selection, listener);
		}
		listeners = ctrl.getHorizontalBar().getListeners(SWT.DefaultSelection);
		for (final Listener listener : listeners) {
			ctrl.getHorizontalBar().removeListener(SWT.DefaultSelection, listener);
		}
	}

	@Override
	public Control getGraphicalControl() {
		return super.getGraphicalControl();
	}

	@Override
	public void initializeGraphicalViewerContents() {
		super.initializeGraphicalViewerContents();
	}

	/**
	 * Adds the given ClassTOs to the {@link SDSequenceDiagramCTO} hold by the {@link SequenceDiagramEditor} at the
	 * given location.
	 *
	 * @param objects
	 * @param location
	 */
	public void addElements(final List<?> objects, final Point location) {
		// Without the sequence diagram CTO edit part there is no diagram to add lifelines to, so
		// nothing happens.
		SDSequenceDiagramCTOEditPart startCtoEditPart = null;
		final DiagramEditPart diagramEditPart = this.getDiagramEditPart();
		if (diagramEditPart instanceof SDSequenceDiagramCTOEditPart) {
			startCtoEditPart = (SDSequenceDiagramCTOEditPart) diagramEditPart;
		}
		if (startCtoEditPart == null) {
			return;
		}
		final SDSequenceDiagramCTOEditPart ctoEditPart = startCtoEditPart;
		final SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(ctoEditPart, SDSequenceDiagramCTO.class);

		// filter out ClassTO's with the same ID as a existing lifeline
		final ArrayList<String> ids = new ArrayList<>();
		// Elements that are neither ClassTO nor adaptable to one are skipped silently.
		for (final Object o : objects) {
			Object element = o;
			if (!(element instanceof ClassTO)) {
				final IElementTOAdapter adapter = (IElementTOAdapter) ExamAdapterManager.getAdapter(element, IElementTOAdapter.class);
				if (adapter != null) {
					element = adapter.adapt(element);
				}
			}
			if (element instanceof ClassTO) {
				final ClassTO clazz = (ClassTO) element;
				ids.add(clazz.getId());
			}
		}
		// ArrayList.remove(Object) removes only the first match; for example, ids [A, A] with an
		// existing lifeline for A leave [A].
		for (final SDLifelineTO ll : cto.getLifelines()) {
			final String id = ll.getClazz().getId();
			ids.remove(id);
		}
		// If every dropped class already has a lifeline, no server call is made.
		if (ids.isEmpty()) {
			return;
		}

		try {
			// One remote call fetches all remaining classes; each result becomes its own lifeline.
			final List<SDClassTO> classes = ExamServerRepo.INSTANCE.srv().sd().getClass(ids);
			for (final SDClassTO sdClassTO : classes) {
				final CreateElementRequest reqCreate = new CreateElementRequest(cto, SequenceDiagramHeaderElementTypes.SDLifelineTO_2004);
				final Point targetLocation = new Point(location.x, location.y);
				// Each lifeline is placed relative to the drop point; for example, drop x 200 with
				// parent scroll 100 gives 200 - 55 + 100 = 245. All lifelines of one drop get the
				// same location.
				targetLocation.x -= 55;
				targetLocation.x += SDDiagramUtil.getHorizontalScroll(this.parent.getDiagramEditPart());

				reqCreate.setLabel("Create Lifeline");
				// Location and container edit part travel as request parameters under these keys
				// for the create command.
				reqCreate.setParameter("lifelineLocation", targetLocation);
				reqCreate.setParameter("containerEditPart", this.getDiagramEditPart());
				final SDLifelineTOCreateCommand cmd = new SDLifelineTOCreateCommand(reqCreate, sdClassTO);
				cmd.setLabel("Create Lifeline");
				// Each lifeline is executed separately on the command stack, so each is its own
				// undo step.
				this.getEditDomain().getCommandStack().execute(new ICommandProxy(cmd));
			}
			// Invalidating and refreshing once after the loop redraws all new lifelines together.
			ctoEditPart.getFigure().invalidateTree();
			ctoEditPart.refresh();
		} catch (RemoteException | ExamException e) {
			// A server failure is logged and not rethrown, so the drop simply ends.
			SequenceDiagramEditorPlugin.getInstance().logError("Error during Drag&Drop", e);
		}
	}

	public SequenceDiagramEditor getParent() {
		return this.parent;
	}

	/**
	 * Ignores the new input; getEditorInput answers with the parent's input instead.
	 */
	@Override
	public void doSetInput(final IEditorInput input, final boolean releaseEditorContents) throws CoreException {
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see de.vw.exam.client.design.sd.diagram.part.RichTextContainer#getDiagramWidth()
	 */
	@Override
	public int getDiagramWidth() {
		final FigureCanvas control = this.getControl();
		// Falls back to 800 while there is no canvas or no bounds.
		int width = 800;
		if (control != null) {
			final Rectangle bounds = control.getBounds();
			if (bounds != null) {
				width = bounds.width;
			}
		}

		return width;
	}

	@Override
	public IEditorInput getEditorInput() {
		return this.parent.getEditorInput();
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see de.vw.exam.client.design.sd.diagram.part.RichTextContainer#getDiagramHeight()
	 */
	@Override
	public int getDiagramHeight() {
		final FigureCanvas control = this.getControl();
		// Falls back to 50 while there is no canvas or no bounds.
		int height = 50;
		if (control != null) {
			final Rectangle bounds = control.getBounds();
			if (bounds != null) {
				height = bounds.height;
			}
		}
		return height;
	}

	/**
	 *
	 * {@inheritDoc}
	 *
	 * @see de.vw.exam.client.design.sd.diagram.part.RichTextContainer#setDiagramWidth(int)
	 */
	@Override
	public void setDiagramWidth(final int newWidth) {
		// Changes only the canvas width; position and height keep their current bounds.
		final FigureCanvas control = this.getControl();
		if (control != null) {
			final Rectangle bounds = control.getBounds();
			if (bounds != null) {
				bounds.width = newWidth;
				control.setBounds(bounds);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public Rectangle setDiagramSize(final int ctrlWidth, final int newWidth) {
		// The starting height is 30 times the zoom; for example, zoom 1.5 gives 45.
		final double zoom = SDDiagramUtil.getZoomLevel(this.getDiagramEditPart());
		int newHeight = (int) (3.0d * zoom * 10);
		Rectangle retVal = new Rectangle(0, 0, 0, 0);
		final Control control = this.getDiagramGraphicalViewer().getControl();
		if (control != null) {
			final DiagramEditPart diagramEditPart = this.getDiagramEditPart();

			final List<SDLifelineTOEditPart> llEditParts = SDDiagramUtil.getTypedChildEditParts(diagramEditPart,
					SDLifelineTOEditPart.class);
			// Takes the maximum of the start height and every lifeline's bottom y from its layout
			// constraint; for example, bottoms 80 and 120 with start 45 give 120.
			for (final SDLifelineTOEditPart part : llEditParts) {
				final org.eclipse.draw2d.geometry.Rectangle llBounds = ((org.eclipse.draw2d.geometry.Rectangle) part.getFigure().getParent()
						.getLayoutManager().getConstraint(part.getFigure()));
				final org.eclipse.draw2d.geometry.Point bottom = llBounds.getBottom();
				final int tmpHeight = bottom.y;
				newHeight = tmpHeight > newHeight ? tmpHeight : newHeight;
			}
			retVal = this.updateEditorView(ctrlWidth, newWidth, newHeight, control, diagramEditPart);

			// Forces an immediate repaint of the header canvas after the resize.
			control.redraw();
			control.update();
		}

		return retVal;
	}

	/**
	 * Resizes the canvas's grandparent composite to the zoomed height and width and returns those
	 * bounds; the bounds stay unchanged if that composite has no bounds or there is no zoom
	 * manager.
	 */
	private Rectangle updateEditorView(final int ctrlWidth, final int newWidth, final int newHeight, final Control control,
			final DiagramEditPart diagramEditPart) {
		final Composite editorPane = control.getParent();
		final Composite editorParent = editorPane.getParent();
		Rectangle retVal = editorParent.getBounds();
		final ZoomManager zoomManager = SDDiagramUtil.getZoomManager(diagramEditPart);
		if ((retVal != null) && (zoomManager != null)) {
			final int oldHeigth = retVal.height;
			final double zoom = zoomManager.getZoom();
			final int newHeightZoomed = (int) (zoom * newHeight);
			// Changes of 5 pixels or less are ignored; for example, old height 100, newHeight 70
			// at zoom 1.5 gives 105, a difference of 5, so nothing changes.
			if (Math.abs(newHeightZoomed - oldHeigth) > 5) {
				retVal.height = newHeightZoomed;
				if (oldHeigth > retVal.height) {
					// refresh all editors when the header got smaller
					SDDiagramUtil.refreshAllEditors(null);
				}
				retVal.width = (int) (zoom * ctrlWidth);

				editorParent.setBounds(retVal);
			}
		}
		// Layout and repaint run even when the bounds were left unchanged.
		editorParent.layout(true);
		editorParent.redraw();
		editorParent.update();

		if (control instanceof FigureCanvas) {
			final FigureCanvas controlTyped = (FigureCanvas) control;

			// set a bigger size for the editparts figure always; only the editor bounds are changed when neccesary
			final int w = this.getParent().getDiagramEditPart().getFigure().getBounds().width;
			diagramEditPart.getFigure().setSize(w + 50, newHeight);
			// Resets the header's scroll position after the figure is resized.
			controlTyped.scrollTo(0, 0);
		}
		return retVal;
	}

	public void setGlobalPaletteViewer(final PaletteViewer palette) {
		// Lets the header use a palette viewer supplied from outside for its edit domain.
		this.getEditDomain().setPaletteViewer(palette);
	}

	@Override
	public RichTextBoxComposite getRichTextComposite() {
		return this.parentRichTextContainer.getRichTextComposite();
	}

	@Override
	public IWorkbenchPartSite getSite() {
		// Using the parent's site means registrations such as the context menu in
		// configureGraphicalViewer go to the parent's site.
		if (this.parent != null) {
			return this.parent.getSite();
		}
		return super.getSite();
	}

	@Override
	protected void setDocumentProvider(final IDocumentProvider provider) {
		// The shared provider is swapped for its header provider; any other provider is used as
		// given.
		if (provider instanceof SequenceDiagramDocumentProvider) {
			final SequenceDiagramDocumentProvider parentProvider = (SequenceDiagramDocumentProvider) provider;
			super.setDocumentProvider(parentProvider.getHeaderProvider());
		} else {
			super.setDocumentProvider(provider);
		}
	}

	/**
	 * Left empty, so the base class adds no edit domain configuration of its own.
	 */
	@Override
	protected void configureDiagramEditDomain() {
	}

	@Override
	protected void setDocumentProvider(final IEditorInput input) {
		// Exam element inputs use the parent provider's header provider when the parent has a
		// SequenceDiagramDocumentProvider; otherwise the base class chooses.
		final IDocumentProvider parentProviderUntyped = this.parent.getDocumentProvider();
		if ((input instanceof ExamElementEditorInput) && (parentProviderUntyped instanceof SequenceDiagramDocumentProvider)) {
			final SequenceDiagramDocumentProvider parentProvider = (SequenceDiagramDocumentProvider) parentProviderUntyped;
			super.setDocumentProvider(parentProvider.getHeaderProvider());
		} else {
			super.setDocumentProvider(input);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		final ActionRegistry actionRegistry = this.getActionRegistry();
		// Removes the delete-from-model action from this editor's registry.
		final IAction action = actionRegistry.getAction("deleteFromModelAction");
		actionRegistry.removeAction(action);

		// Installs the diagram context menu provider and registers it with the site, which is the
		// parent's site when a parent exists.
		final SDContextMenuProvider contextProvider = new SDContextMenuProvider(this, this.getDiagramGraphicalViewer());
		this.getDiagramGraphicalViewer().setContextMenu(contextProvider);
		this.getSite().registerContextMenu("org.eclipse.gmf.runtime.diagram.ui.DiagramEditorContextMenu", contextProvider,
				this.getDiagramGraphicalViewer());
		// Hides the scrollbars and disables the vertical one; the header scrolls only
		// programmatically.
		this.getControl().setScrollBarVisibility(FigureCanvas.NEVER);
		this.getControl().getVerticalBar().setEnabled(false);
		this.getControl().getVerticalBar().setVisible(false);
		this.getControl().setVerticalScrollBarVisibility(FigureCanvas.NEVER);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	public FigureCanvas getControl() {
		// Casts the viewer's control, so a control of any other type fails with
		// ClassCastException.
		return (FigureCanvas) this.getDiagramGraphicalViewer().getControl();
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void widgetSelected(final SelectionEvent e) {
		// Moves the header horizontally to the scrollbar's selection, but only for scrollbar
		// events that were not vetoed through doit.
		final Object sourceUntyped = e.getSource();
		if ((sourceUntyped instanceof ScrollBar) && e.doit) {
			final ScrollBar source = (ScrollBar) sourceUntyped;
			this.getControl().scrollToX(source.getSelection());
		}
	}

	@Override
	public void widgetDefaultSelected(final SelectionEvent e) {

	}

	@Override
	public IGraphicalEditPart createEditPart() {
		return EditPartService.getInstance().createGraphicEditPart(this.getDiagram());
	}

	@Override
	public void doSave(final IProgressMonitor progressMonitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public void setFocus() {
		// Focus requests go to the parent when it exists, so the parent stays the active part.
		if (this.parent != null) {
			this.parent.setFocus();
		} else {
			super.setFocus();
		}
	}

	@Override
	public void zoomChanged(final double zoom) {
		final ZoomManager zoomManager = SDDiagramUtil.getZoomManager(this.getDiagramEditPart());
		// An unchanged zoom returns early, which stops repeated setZoom calls from resizing again.
		if (zoomManager.getZoom() == zoom) {
			return;
		}
		zoomManager.setZoom(zoom);

		// After the zoom is applied, the header is resized using the canvas's current width as
		// both widths.
		final int diagramWidth = this.getDiagramWidth();
		this.setDiagramSize(this.getControl().getBounds().width, diagramWidth);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.draw2d.CoordinateListener#coordinateSystemChanged(org.eclipse.draw2d.IFigure)
	 */
	@Override
	public void coordinateSystemChanged(final IFigure source) {
		// Follows the source viewport's horizontal scroll value, keeping vertical at 0; a missing
		// range model scrolls to 0.
		if (source instanceof Viewport) {
			final Viewport view = (Viewport) source;
			final RangeModel horizontalRangeModel = view.getHorizontalRangeModel();
			final int value = horizontalRangeModel != null ? horizontalRangeModel.getValue() : 0;
			this.getControl().scrollTo(value, 0);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	// TODO: figure out if we actually need that method.
	@Override
	public void invalidate(final IFigure container) {

	}

	@Override
	public boolean layout(final IFigure container) {
		// In draw2d, returning false lets the figure's own layout manager run; returning true
		// would skip it.
		return this.layouted;

	}

	@Override
	public void postLayout(final IFigure container) {
		// A null container leaves the flag unchanged.
		if (container == null) {
			return;
		}
		this.layouted = false;
	}

	@Override
	public void remove(final IFigure child) {

	}

	@Override
	public void setConstraint(final IFigure child, final Object constraint) {

	}

	@Override
	public RelayoutableRichTextComposite getRtComposite() {
		return this.parentRichTextContainer.getRtComposite();
	}

	@Override
	protected void createDiagramEditDomain() {

	}

	@Override
	public void setEditDomain(final DefaultEditDomain ed) {
		// Public entry point for the edit domain that getEditDomain returns in the command stack
		// and palette setters and in addElements.
		super.setEditDomain(ed);
	}

}
