package de.vw.exam.client.design.sd.diagram.util;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.anyeditor.AnyEditorMeta;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.DiagramTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.core.edithelpers.CreateElementRequestAdapter;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;
import org.eclipse.gmf.runtime.notation.BasicCompartment;
import org.eclipse.gmf.runtime.notation.DecorationNode;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

/**
 * This class provides useful utility functions for dealing with the diagram in
 * some sequence diagram editor.
 */
public class SDDiagramUtil {
	/**
	 * The standard key for the index parameter on request extended data.
	 */
	public static final String INDEX_ID = "index"; //$NON-NLS-1$

	/**
	 * Private constructor to prevent instantiation of this class.
	 */
	private SDDiagramUtil() {
		// Do nothing.
	}

	/**
	 * Creates an initial model object for a new sequence diagram.
	 * 
	 * @return The newly created, default instance of {@link SDSequenceDiagramCTO}
	 */
	public static SDSequenceDiagramCTO createInitialModel() {

		// A new diagram gets a default step text width, a context that points back to the diagram,
		// and an empty return step as its root.
		final SDSequenceDiagramCTO cto = SequenceDiagramMeta.FACTORY.createSDSequenceDiagramCTO();
		cto.setStepTextWidth(150);
		final RefContextTO context = AnyEditorMeta.FACTORY.createRefContextTO();
		context.setContextResident(cto);
		cto.setContext(context);
		final SDReturnTO rootStep = SequenceDiagramMeta.FACTORY.createSDReturnTO();
		// This guarantees a non-null name object, whether or not the factory already supplied one.
		if (cto.getName() == null) {
			final SimpleNameTO name = TypesMeta.FACTORY.createSimpleNameTO();
			cto.setName(name);
		}
		cto.setRootStep(rootStep);
		return cto;
	}

	/**
	 * Determines the CTO which is owner of the specified edit part.
	 * 
	 * @param <T>
	 *            The type of CTO to return
	 * @param part
	 *            Some edit part of the diagram
	 * @param ctoType
	 *            The type of CTO to return
	 * @return The model from the root of the given edit part
	 */
	public static <T extends DiagramTO> T getCto(final EditPart part, final Class<T> ctoType) {
		if (part == null) {
			return null;
		}

		return getCto(part.getRoot(), ctoType);
	}

	/**
	 * Determines the CTO which is owner of the specified edit part.
	 * 
	 * @param <T>
	 *            The type of CTO to return
	 * @param part
	 *            The root edit part of the model CTOs are part of
	 * @param ctoType
	 *            The type of CTO to return
	 * @return The model from the given root edit part
	 */
	public static <T extends DiagramTO> T getCto(final RootEditPart part, final Class<T> ctoType) {
		T cto = null;

		if (part == null) {
			return cto;
		}

		Diagram diagram = getDiagram(part);
		if (diagram != null) {
			final EObject element = diagram.getElement();
			// The result is null when the diagram's element is not of the requested type.
			if (ctoType.isInstance(element)) {
				cto = ctoType.cast(element);
			}
		}

		return cto;
	}

	/**
	 * Returns the diagram from an edit part that is the root of the diagram.
	 * 
	 * @see #getCto(RootEditPart, Class)
	 * @param part
	 *            Edit part to retrieve the diagram from
	 * @return The model instance or <code>null</code> if no instance was found
	 */
	public static Diagram getDiagram(final RootEditPart part) {
		final EditPart contents = part.getContents();
		Diagram diagram = null;

		// The result is null when the root has no contents, or when its contents are not a
		// graphical part with a notation Diagram as model.
		if (contents instanceof GraphicalEditPart) {
			final GraphicalEditPart ctoEditPart = (GraphicalEditPart) contents;
			final Object model = ctoEditPart.getModel();
			if (model instanceof Diagram) {
				diagram = (Diagram) model;
			}
		}

		return diagram;
	}

	/**
	 * Returns the root diagram model for the given model edit part
	 * 
	 * @param part
	 *            Edit part to retrieve the diagram from
	 * @return The model instance or <code>null</code> if no instance was found
	 */
	public static Diagram getDiagram(final EditPart part) {
		if (part == null) {
			return null;
		}

		return getDiagram(part.getRoot());
	}

	/**
	 * Determines the semantic model element which is related to the visual edit
	 * part.
	 * 
	 * @see #getModelElement(EditPart)
	 * @param <T>
	 *            Type of class
	 * @param part
	 *            Part to retrieve the model for
	 * @param returnType
	 *            Return type of model
	 * @return The model instance
	 */
	public static <T extends EObject> T getModelElement(final EditPart part, final Class<T> returnType) {
		final EObject element = getModelElement(part);
		if (element != null && returnType.isInstance(element)) {
			return returnType.cast(element);
		}

		return null;
	}

	/**
	 * Determines the semantic model element which is related to the visual edit
	 * part.
	 * 
	 * @param part
	 *            Part to retrieve the model for.
	 * @return The model instance or <code>null</code> if no instance was found
	 */
	public static EObject getModelElement(final EditPart part) {
		if (part == null) {
			return null;
		}

		final Object modelUntyped = part.getModel();
		EObject element = null;

		// When more than one check matches, the later branch wins. Each one reads getElement() of
		// the same view, so the result does not change. Models of any other type give null.
		if (modelUntyped instanceof DecorationNode) {
			final DecorationNode model = (DecorationNode) modelUntyped;
			element = model.getElement();
		}
		if (modelUntyped instanceof Shape) {
			final Shape model = (Shape) modelUntyped;
			element = model.getElement();
		}

		if (modelUntyped instanceof BasicCompartment) {
			final BasicCompartment model = (BasicCompartment) modelUntyped;
			element = model.getElement();
		}

		if (modelUntyped instanceof Edge) {
			final Edge model = (Edge) modelUntyped;
			element = model.getElement();
		}

		if (modelUntyped instanceof Diagram) {
			element = ((Diagram) modelUntyped).getElement();
		}

		return element;
	}

	/**
	 * Return all child figures that can be cast to the given type.
	 * 
	 * @param <T>
	 *            Type of child figures
	 * @param parent
	 *            Parent figure to retrieve the children from
	 * @param type
	 *            Type of child figures to retrieve
	 * @return All child figures that can be cast to the given type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> List<T> getTypedChildFigures(final IFigure parent, final Class<T> type) {
		// The list is raw so children can be added without a cast. The result is a new modifiable
		// list, and it is empty for a null parent.
		final List retVal = new LinkedList();

		if (parent == null) {
			return retVal;
		}

		for (final Object child : parent.getChildren()) {
			if (type.isInstance(child)) {
				retVal.add(child);
			}
		}
		return retVal;
	}

	/**
	 * Return all child edit parts that can be cast to the given type.
	 * 
	 * @param <T>
	 *            Type of child edit parts
	 * @param parent
	 *            Parent edit part to retrieve the children from
	 * @param type
	 *            Type of children to retrieve
	 * @return All child edit parts that can be cast to the given type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> List<T> getTypedChildEditParts(final EditPart parent, final Class<T> type) {
		final List retVal = new LinkedList();

		if (parent == null) {
			return retVal;
		}

		final Iterator childIterator = parent.getChildren().iterator();
		while (childIterator.hasNext()) {
			final Object child = childIterator.next();
			if (type.isInstance(child)) {
				retVal.add(type.cast(child));
			}
		}
		return retVal;
	}

	/**
	 * Returns the parent for the given edit part provided that it fulfills the
	 * given type.
	 * 
	 * @param <T>
	 *            Type of parent edit part
	 * @param part
	 *            Part to get the parent for
	 * @param type
	 *            Type of parent to retrieve
	 * @return Parent for the given edit part provided that it fulfills the given
	 *         type
	 */
	public static <T extends EditPart> T getTypedParent(final EditPart part, final Class<T> type) {
		T retVal = null;
		// Only the direct parent is examined; the method does not climb further. The part must not
		// be null.
		final EditPart parent = part.getParent();

		if (type.isInstance(parent)) {
			retVal = type.cast(parent);
		}

		return retVal;
	}

	/**
	 * Returns the model of the passed object only when it fulfills the given type.
	 * 
	 * @param <T>
	 *            Type of model
	 * @param host
	 *            Host to retrieve model for
	 * @param type
	 *            Type of model to retrieve
	 * @return The model or <code>null</code> if it does not fulfill the type
	 */
	public static <T> T getTypedModel(final EditPart host, final Class<T> type) {
		final Object model = host.getModel();

		final T retVal;
		if (type.isInstance(model)) {
			retVal = type.cast(model);
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Returns the zoom manager associated with the given edit part.
	 * 
	 * @param part
	 *            Edit part to get the zoom manager for
	 * @return The zoom manager or <code>null</code> if none was found
	 */
	public static ZoomManager getZoomManager(final EditPart part) {
		ZoomManager zoomManager = null;
		final RootEditPart rootEditPart = part.getRoot();

		// Only a scalable freeform root carries a zoom manager. For other roots the result is
		// null, and getZoomLevel falls back to 1, meaning no scaling.
		if (rootEditPart instanceof ScalableFreeformRootEditPart) {
			final ScalableFreeformRootEditPart root = (ScalableFreeformRootEditPart) rootEditPart;
			zoomManager = root.getZoomManager();
		}
		return zoomManager;
	}

	/**
	 * Returns the zoom level associated with the given edit part.
	 * 
	 * @param part
	 *            Edit part to get the zoom level value for
	 * @return The zoom level or 1 if no zoom manager was found
	 */
	public static double getZoomLevel(final EditPart part) {
		double retVal = 1;

		final ZoomManager zoomManager = getZoomManager(part);
		if (zoomManager != null) {
			retVal = zoomManager.getZoom();
		}
		return retVal;
	}

	/**
	 * Returns the diagram figure associated with the given edit part.
	 * 
	 * @param part
	 *            Edit part to get the figure for
	 * @return The figure or <code>null</code> if none was found
	 */
	public static IFigure getDiagramFigure(final EditPart part) {
		final RootEditPart rootEditPart = part.getRoot();

		if (rootEditPart instanceof GraphicalEditPart) {
			final GraphicalEditPart root = (GraphicalEditPart) rootEditPart;
			return root.getFigure();
		}
		return null;
	}

	/**
	 * Returns the horizontal scroll offset value.
	 * 
	 * @param part
	 *            Edit part to get the horizontal scroll offset for
	 * @return The horizontal scroll offset or 0 if the diagram figure is no
	 *         viewport
	 */
	public static int getHorizontalScroll(final EditPart part) {
		final IFigure dgmFigure = getDiagramFigure(part);
		// The root figure is a freeform viewport only for freeform roots. Otherwise the scroll
		// offset is reported as 0.
		if (dgmFigure instanceof FreeformViewport) {
			final FreeformViewport figure = (FreeformViewport) dgmFigure;
			return figure.getHorizontalRangeModel().getValue();
		}
		return 0;
	}

	/**
	 * Returns the scroll offset value.
	 * 
	 * @param part
	 *            Edit part to get the scroll offset for
	 * @return The horizontal and vertical scroll offset
	 */
	public static Point getScroll(final EditPart part) {

		return new Point(getHorizontalScroll(part), getVerticalScroll(part));

	}

	/**
	 * Returns the vertical scroll offset value.
	 * 
	 * @param part
	 *            Edit part to get the vertical scroll offset for
	 * @return The vertical scroll offset or 0 if the diagram figure is no
	 *         viewport
	 * 
	 */
	public static int getVerticalScroll(final EditPart part) {
		final IFigure dgmFigure = getDiagramFigure(part);
		if (dgmFigure instanceof FreeformViewport) {
			final FreeformViewport figure = (FreeformViewport) dgmFigure;
			return figure.getVerticalRangeModel().getValue();
		}
		return 0;
	}

	/**
	 * Returns the edit part of the given type at the mouse cursor position. This
	 * means it doesn't return anything if there is no such part at the mouse
	 * position.
	 * 
	 * @param part
	 *            Diagram edit part to get the figure for
	 * @param type
	 *            The type of expected edit part
	 * @return The edit part or <code>null</code> if no instance was found
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T extends EditPart> T getStepEditPartAtMouseCursor(final GraphicalEditPart part, final Class<T> type) {

		return getStepEditPartAtLocation(part, type, null);
	}

	/**
	 * Returns the edit part of the given type at the given location. This means
	 * it doesn't return anything if there is no such part at the location.
	 * 
	 * @param part
	 *            Diagram edit part to get the figure for
	 * @param type
	 *            The type of expected edit part, e.g.
	 *            <code>TextAwareItemEditPart.class</code>
	 * @param location
	 *            The location to get the part at or <code>null</code> if the
	 *            current mouse position should be taken
	 * @return The edit part or <code>null</code> if no instance was found
	 */
	@SuppressWarnings({ "unchecked" })
	public static <T extends EditPart> T getStepEditPartAtLocation(final GraphicalEditPart part, final Class<T> type, final Point location) {
		T retVal = null;

		if (part == null) {
			return retVal;
		}

		final Map<?, ?> partMap = part.getViewer().getVisualPartMap();
		IFigure figureAt = null;

		// A null location means the current mouse position, converted to the viewer control's
		// coordinates.
		if (location == null) {
			final org.eclipse.swt.graphics.Point cursorLocation = getCursorLocationInEditPart(part);
			figureAt = part.getFigure().findFigureAt(cursorLocation.x, cursorLocation.y);
		} else {
			figureAt = part.getFigure().findFigureAt(location);
		}

		// This walks outward from the innermost figure at the point until a figure maps to an edit
		// part of the wanted type. The innermost match wins, and null comes back if the root is
		// passed without a match.
		while (figureAt != null && retVal == null) {
			final Object foundPart = partMap.get(figureAt);
			if (type.isInstance(foundPart)) {
				retVal = (T) type.cast(foundPart);
			}
			figureAt = figureAt.getParent();
		}
		return retVal;

	}

	/**
	 * Returns the current cursor location of the program mapped to the current
	 * canvas of some edit part.
	 * 
	 * @param part
	 *            Some part to map the cursor to
	 * @return Cursor position on the canvas of the edit part
	 */
	public static org.eclipse.swt.graphics.Point getCursorLocationInEditPart(final GraphicalEditPart part) {
		// Display.getCurrent() is only non-null on the UI thread, so this must be called from
		// there.
		final org.eclipse.swt.graphics.Point cursorLocationAbsolute = Display.getCurrent().getCursorLocation();

		// Mapping from null converts display coordinates into coordinates of the viewer's control.
		final org.eclipse.swt.graphics.Point cursorLocation = Display.getCurrent().map(null, part.getViewer().getControl(), cursorLocationAbsolute);

		return cursorLocation;
	}

	/**
	 * Returns the diagram editor for the given edit part.
	 * 
	 * @param <T>
	 *            Type of the editor
	 * @param part
	 *            Edit part to get editor for
	 * @param editorType
	 *            Type of the editor to retrieve
	 * @return Editor part or <code>null</code> if the editor type does not equal
	 */
	public static <T extends IDiagramWorkbenchPart> T getGMFDiagramEditor(final EditPart part, final Class<T> editorType) {
		final EditPartViewer viewerPlain = part.getViewer();

		DiagramGraphicalViewer viewer = null;
		DiagramEditDomain domain = null;
		T retVal = null;

		// The result is null when the viewer is not a diagram viewer, or when its edit domain is
		// not a diagram edit domain. isInstance(null) is false, so a missing editor also gives
		// null.
		if (viewerPlain instanceof DiagramGraphicalViewer) {
			viewer = (DiagramGraphicalViewer) viewerPlain;
		}
		if (viewer != null) {
			if (viewer.getEditDomain() instanceof DiagramEditDomain) {
				domain = (DiagramEditDomain) viewer.getEditDomain();
			}
		}
		final IDiagramWorkbenchPart diagramEditorPart = (domain != null) ? domain.getDiagramEditorPart() : null;
		if (editorType.isInstance(diagramEditorPart)) {
			retVal = editorType.cast(diagramEditorPart);
		}
		return retVal;
	}

	/**
	 * Updates the x position of the given lifeline, i.e. this also updates the
	 * corresponding graphical part.
	 * 
	 * @param ll
	 *            The lifeline to move in x direction
	 * @param domain
	 *            Domain to use for transaction
	 * @param xPosLifeline
	 *            New x position
	 */
	public static void updateLifelineXPosition(final SDLifelineTO ll, final TransactionalEditingDomain domain, final int xPosLifeline) {
		final SetRequest setRequest = new SetRequest(ll, SequenceDiagramMeta.PACKAGE.getSDLifelineTO_XPos(), new Integer(xPosLifeline));
		// Nothing is executed when the lifeline is already at this x position, so no command
		// reaches the stack.
		if (ll.getXPos() == xPosLifeline) {
			return;
		}

		final SetValueCommand setValueCommand = new SetValueCommand(setRequest);

		// The change runs inside a recording command on the domain's stack, which supplies the
		// write transaction the model needs. Execution errors are logged, not thrown.
		final RecordingCommand cmd = new RecordingCommand(domain, "Setting X-Position") { //$NON-NLS-1$
			@Override
			protected void doExecute() {
				if (setValueCommand.canExecute()) {
					try {
						setValueCommand.execute(new NullProgressMonitor(), null);
					} catch (final ExecutionException e) {
						SequenceDiagramEditorPlugin.getInstance().logError("Error during layout the lifelines", e); //$NON-NLS-1$
					}
				}
			}

			// The position change is not offered for undo or redo.
			@Override
			public boolean canUndo() {
				return false;
			}

			@Override
			public boolean canRedo() {
				return false;
			}
		};

		domain.getCommandStack().execute(cmd);
	}

	/**
	 * Updates the request with correct index childs.
	 * 
	 * @param host
	 *            Some edit part that has the request as target.
	 * @param req
	 *            Request for creation
	 * @return The changed request instance
	 */
	public static Request updateCreateElementRequest(final EditPart host, final Request req) {
		int index = 0;
		Request retVal = req;
		final List<ShapeNodeEditPart> typedChildren = getTypedChildEditParts(host, ShapeNodeEditPart.class);

		if (!(host instanceof IGraphicalEditPart)) {
			return retVal;
		}

		if (retVal instanceof CreateViewAndElementRequest) {
			View view = (View) host.getModel();
			Style style = (Style) view.getStyle(NotationPackage.eINSTANCE.getStyle());
			if (style instanceof DrawerStyle) {
				if (host instanceof ShapeCompartmentEditPart) {
					DrawerStyle s = (DrawerStyle) style;
					if (s.isCollapsed()) {
						// The collapsed drawer is opened with notification delivery turned off, so
						// setting the flag does not fire the usual change events. The compartment
						// is then told about the change once, through a notification built here.
						// Afterwards the previous delivery flag is restored, not forced back to
						// true.
						boolean eDeliver = s.eDeliver();
						s.eSetDeliver(false);
						s.setCollapsed(false);
						((ShapeCompartmentEditPart) host).notifyChanged(new NotificationImpl(-1, null, style));
						s.eSetDeliver(eDeliver);
						// The compartment is refreshed right after it is expanded, so its children
						// are shown before the request is turned into an insertion index.
						host.refresh();
					}
				}
			}

			final CreateViewAndElementRequest request = (CreateViewAndElementRequest) retVal;
			final Point requestLocation = request.getLocation().getCopy();

			// The index is the number of shape children whose absolute bottom lies at or above the
			// request point. For example, with child bottoms at 40, 90 and 140 and a request y of
			// 100, the index is 2, so the new element goes after the second child.
			for (final ShapeNodeEditPart child : typedChildren) {
				final IFigure figure = child.getFigure();
				final Point localRequestLocation = requestLocation.getCopy();
				final Rectangle bounds = figure.getBounds().getCopy();
				// The child bounds are made absolute because the request location is in absolute
				// viewer coordinates, as GEF requests are. The copy is taken first so the figure's
				// own bounds stay unchanged.
				figure.translateToAbsolute(bounds);

				if (bounds != null && bounds.getBottom().y <= localRequestLocation.y) {
					index++;
				}
			}

			final CreateViewAndElementRequest.ViewAndElementDescriptor descriptor = request.getViewAndElementDescriptor();
			final CreateElementRequestAdapter adapter = (CreateElementRequestAdapter) descriptor.getCreateElementRequestAdapter();
			final CreateElementRequest createElementRequest = (CreateElementRequest) adapter.getAdapter(CreateElementRequest.class);
			if (index > -1) {
				// The index is put in three places: the semantic create request parameter, the new
				// descriptor, and the request's extended data. This lets both the element creation
				// and the view creation read the same position.
				createElementRequest.setParameter(INDEX_ID, new Integer(index));
				// A new descriptor and request are built because the descriptor takes its index
				// only in its constructor. The original adapter, view kind, semantic hint and
				// preferences hint are carried over.
				final CreateViewAndElementRequest.ViewAndElementDescriptor retValDescriptor = new CreateViewAndElementRequest.ViewAndElementDescriptor(
						new CreateElementRequestAdapter(createElementRequest),
						descriptor.getViewKind(), descriptor.getSemanticHint(), index, descriptor.getPreferencesHint());
				final CreateViewAndElementRequest retValTyped = new CreateViewAndElementRequest(retValDescriptor);
				// The original extended data is carried over so other keys survive. The index
				// entry then replaces any earlier value under INDEX_ID.
				retValTyped.setExtendedData(request.getExtendedData());
				retValTyped.getExtendedData().put(INDEX_ID, new Integer(index));
				// The original location is kept, so policies that place the new view by location
				// still get the drop point.
				retValTyped.setLocation(requestLocation);
				return retValTyped;
			}
		}
		return retVal;
	}

	/**
	 * Executes the command on the graphical edit part.
	 * 
	 * @param part
	 *            Part to execute command on
	 * @param cmd
	 *            Command to execute
	 * @return Command result values
	 */
	public static CommandResult executeCommand(final IGraphicalEditPart part, final ICommand cmd) {

		// Both arguments are asserted, so passing null throws instead of returning a result.
		Assert.isNotNull(cmd, "No command specified"); //$NON-NLS-1$
		Assert.isNotNull(part, "No EditPart is specified"); //$NON-NLS-1$

		// The proxy wraps the GMF command into a GEF command so the diagram command stack accepts
		// it. The result is read from the wrapped command after execution.
		final ICommandProxy proxy = new ICommandProxy(cmd);
		final DiagramCommandStack stack = part.getDiagramEditDomain().getDiagramCommandStack();

		stack.execute(proxy);
		return cmd.getCommandResult();
	}

	/**
	 * Returns the correct index child on where the given point is located.
	 * 
	 * @param where
	 *            Location the index should be retrieved for
	 * @param parentPart
	 *            Parent edit part
	 * @return Index for adding in parent
	 */
	public static int getIndex(final Point where, final GraphicalEditPart parentPart) {
		int index = 0;
		final List<GraphicalEditPart> children = getTypedChildEditParts(parentPart, GraphicalEditPart.class);
		final IFigure parentFigure = parentPart.getFigure();
		final Point top = parentFigure.getBounds().getTop();
		parentFigure.translateToAbsolute(top);
		// y is the distance of the point below the parent's top edge, in absolute pixels. Child
		// bottoms are in unzoomed local units, so they are scaled by the zoom before comparing.
		// For example, with zoom 2, parent top 10 and where.y 210, y is 200. A child bottom of 80
		// (160 scaled) counts, but a bottom of 120 (240 scaled) does not.
		final int y = where.y - top.y;

		for (final GraphicalEditPart child : children) {
			final SDStepTO step = getModelElement(child, SDStepTO.class);
			// Only children whose model element is a step are counted. Other children do not shift
			// the index.
			if (step != null) {
				final Point bottom = child.getFigure().getBounds().getBottom();
				// A child counts only if its scaled bottom lies strictly above the point.
				if (((int) (bottom.y * getZoomLevel(parentPart))) < y) {
					index++;
				}
			}
		}

		return index;
	}

	/**
	 * Returns all argument values of the diagram.
	 * 
	 * @param cto
	 *            Diagram to get the argument values for
	 * @return All argument values of the diagram
	 */
	public static List<SDArgumentValueTO> getAllArgumentValues(final SDSequenceDiagramCTO cto) {
		final List<SDArgumentValueTO> argumentValues = new ArrayList<SDArgumentValueTO>();
		final EList<SDStepTO> allSteps = cto.getAllSteps();

		// Only call steps whose call is an operation call add values, in the order of
		// getAllSteps(). A new list is returned on each call.
		for (final SDStepTO step : allSteps) {
			if (step instanceof SDCallStepTO) {
				final SDCallStepTO callStep = (SDCallStepTO) step;
				final SDCallTO call = callStep.getCall();
				if (call instanceof SDOperationCallTO) {
					final SDOperationCallTO opCall = (SDOperationCallTO) call;
					argumentValues.addAll(opCall.getArgumentValues());
				}
			}
		}

		return argumentValues;
	}

	/**
	 * Refresh the entire viewer. This is a very expensive operation for rich
	 * diagrams.
	 * 
	 * @param editor
	 *            Some diagram editor
	 * @param exclusion
	 *            List of edit parts, which don't have to be refreshed. can be
	 *            <code>null</code>
	 */
	public static void refreshViewer(final SequenceDiagramEditor editor, final List<EditPart> exclusion) {
		if (editor == null) {
			return;
		}

		final IDiagramGraphicalViewer viewer = editor.getDiagramGraphicalViewer();
		if (viewer == null) {
			return;
		}

		final Set<?> keySet = viewer.getVisualPartMap().keySet();

		// Every figure is invalidated before any is revalidated. This way no queued layout is
		// worked out against a figure whose cached sizes are still marked valid.
		for (final Object key : keySet) {
			if (key instanceof IFigure) {
				final IFigure figure = (IFigure) key;
				figure.invalidateTree();
			}
		}

		for (final Object key : keySet) {
			if (key instanceof IFigure) {
				final IFigure figure = (IFigure) key;
				figure.revalidate();
			}
		}

	}

	/**
	 * Refresh the viewers for all open instances of the sequence diagram editor.
	 * 
	 * @param exclusion
	 *            List of edit parts, which don't have to be refreshed. can be
	 *            <code>null</code>
	 */
	public static void refreshAllEditors(final List<EditPart> exclusion) {
		@SuppressWarnings("deprecation")
		final List<?> editors = EditorService.getInstance().getRegisteredEditors("editor.sd.editSequenceDiagram"); //$NON-NLS-1$
		for (final Object object : editors) {
			if (object instanceof SequenceDiagramEditor) {
				final SequenceDiagramEditor editor = (SequenceDiagramEditor) object;
				SDDiagramUtil.refreshViewer(editor, null);
			}
		}
	}

	/**
	 * Marks the editor containing the given edit part as dirty.
	 * 
	 * @param part
	 *            Some child edit part of the diagram
	 */
	public static void markEditorDirty(final EditPart part) {
		SequenceDiagramEditor editor = getGMFDiagramEditor(part, SequenceDiagramEditor.class);
		// Only writable editors get their document marked as saveable.
		if (editor.isWritable()) {
			SequenceDiagramDocumentProvider.INSTANCE.setCanSaveDocument(editor.getEditorInput());
		}
	}

	/**
	 * Resolve the diagram edit part for the given step.
	 * 
	 * @param step
	 *            Step to resolve the diagram edit part for
	 * @return The diagram
	 */
	public static SDSequenceDiagramCTOEditPart getDiagramEditPart(final SDStepTO step) {
		SDSequenceDiagramCTOEditPart dgm = null;

		if (step == null) {
			return dgm;
		}

		@SuppressWarnings("deprecation")
		final List<?> registeredEditors = EditorService.getInstance().getRegisteredEditors("editor.sd.editSequenceDiagram"); //$NON-NLS-1$
		for (final Object editor : registeredEditors) {
			if (!(editor instanceof SequenceDiagramEditor)) {
				continue;
			}
			final DiagramEditPart diagramEditPart = ((SequenceDiagramEditor) editor).getDiagramEditPart();

			// This is an identity comparison, so only the very same diagram instance matches, not
			// an equal copy. The cast relies on the sequence diagram editor's diagram part being
			// of this class.
			if (SDDiagramUtil.getModelElement(diagramEditPart, SDSequenceDiagramCTO.class) == step.getDiagram()) {
				dgm = (SDSequenceDiagramCTOEditPart) diagramEditPart;
				break;
			}
		}

		return dgm;
	}

	/**
	 * Resolve the diagram edit part for the currently active editor.
	 * 
	 * @return The diagram
	 */
	public static SDSequenceDiagramCTOEditPart getDiagramEditPart() {
		final IEditorPart activeEditor = RCPTools.getActiveEditor();

		// The result is null when the active editor is not a sequence diagram editor.
		if (!(activeEditor instanceof SequenceDiagramEditor)) {
			return null;
		}

		final SequenceDiagramEditor sde = (SequenceDiagramEditor) activeEditor;
		final DiagramEditPart diagramEditPart = sde.getDiagramEditPart();

		return (SDSequenceDiagramCTOEditPart) diagramEditPart;
	}

	/**
	 * Scroll an editor part smoothly in x and y direction to the given edit part.
	 * 
	 * @param dgm
	 *            Diagram editor
	 * @param editPart
	 *            EditPart to scroll to.
	 */
	public static void scrollSmoothTo(final DiagramEditor dgm, final EditPart editPart) {

		final IDiagramGraphicalViewer gv = dgm.getDiagramGraphicalViewer();
		// Smooth scrolling needs a figure canvas, so any other control is left unscrolled.
		if (!(gv.getControl() instanceof FigureCanvas)) {
			return;
		}

		final FigureCanvas fc = (FigureCanvas) gv.getControl();

		final int maxy = fc.getVerticalBar().getMaximum();
		final int miny = fc.getVerticalBar().getMinimum();
		final int maxx = fc.getHorizontalBar().getMaximum();
		final int minx = fc.getHorizontalBar().getMinimum();

		// get the absolute position of the corresponding step
		if (!(editPart instanceof GraphicalEditPart)) {
			return;
		}

		final GraphicalEditPart gep = (GraphicalEditPart) editPart;
		final IFigure target = gep.getFigure();
		final Rectangle exposeRegion = gep.getFigure().getBounds().getCopy();
		// The target bounds are made absolute and then relative to the diagram figure. This gives
		// the target in the canvas coordinates that scrollSmoothTo expects.
		target.translateToAbsolute(exposeRegion);

		// get the top level edit part to compare it with the position
		final IFigure parent = SDDiagramUtil.getDiagramEditPart().getFigure();

		// get the relative position towards the parent to get it relative to the
		// diagram canvas
		parent.translateToRelative(exposeRegion);

		// don't scroll over the bounds of the diagram ...
		exposeRegion.y = exposeRegion.y < miny ? miny : exposeRegion.y;
		// The target is clamped into the scroll bar range. For example, with a vertical range of 0
		// to 800, a target y of 950 scrolls to 800, and -20 scrolls to 0.
		exposeRegion.y = exposeRegion.y > maxy ? maxy : exposeRegion.y;

		exposeRegion.x = exposeRegion.x < minx ? minx : exposeRegion.x;
		exposeRegion.x = exposeRegion.x > maxx ? maxx : exposeRegion.x;

		fc.scrollSmoothTo(exposeRegion.x, exposeRegion.y);
	}
}
