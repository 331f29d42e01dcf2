/*
 * Installs an SWT drop target on the editor's body composite and turns the drop of one locally
 * selected element into a diagram change. While the pointer moves, accept checks the selection and
 * whether the editor is writable, and picks copy or link. On release, drop first locks the
 * diagram, then builds a DNDStructure from the event and dispatches on the part that was hit and
 * on the kind of the element. Operation and test flow drops fetch their sequence diagram
 * counterparts from the server. createCallStep then builds an SDCallStepTOCreateCommand and runs
 * it on the diagram command stack. A missing lifeline is made through the header editor and then
 * looked up again in the diagram CTO.
 */
package de.vw.exam.client.design.sd.diagram.part;

import de.vw.exam.client.design.sd.diagram.edit.commands.SDCallStepTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramVisualIDRegistry;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.base.ClassTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.OperationTO;
import de.vw.exam.shared.ws1.base.TestFlowTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;

/**
 * Drops of browser and toolbox elements onto the body of a sequence diagram editor (see {@link DNDStructure} for
 * what a drop holds):
 * <ul>
 * <li>onto a guard label or an argument value: the element is inserted as a reference into the expression (the
 * label part's reference direct edit);</li>
 * <li>an operation: a call step calling it on the lifeline of its class (made when missing);</li>
 * <li>a test flow: a Ref step calling it (not in operation implementations);</li>
 * <li>a class: a lifeline for it.</li>
 * </ul>
 * Steps go below the step under the pointer, into an empty call step, or into the container step at the pointer.
 */
public class SequenceDiagramEditorDND {

	/** Extended data key of the kind of the dropped elements (read by the label parts). */
	private static final String DROP_TYPE_KEY = "type"; //$NON-NLS-1$

	/**
	 * The editor whose writability, lock support, header, edit parts and command stack every drop
	 * works with.
	 */
	private final SequenceDiagramEditor editor;

	public SequenceDiagramEditorDND(final Composite composite, final SequenceDiagramEditor editor) {
		this.editor = editor;
		// Copy, move and link are all permitted here; accept narrows the operation actually shown
		// to the user.
		final DropTarget target = new DropTarget(composite, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
		// Only LocalSelectionTransfer is registered, so the dragged element comes from that
		// transfer's selection and not from the event's data.
		target.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });
		target.addDropListener(new DropTargetAdapter() {

			@Override
			public void dragEnter(final DropTargetEvent event) {
				accept(event);
			}

			@Override
			public void dragOver(final DropTargetEvent event) {
				accept(event);
			}

			@Override
			public void dragOperationChanged(final DropTargetEvent event) {
				accept(event);
			}

			@Override
			public void drop(final DropTargetEvent event) {
				// A drop that changed nothing reports DROP_NONE, so the drag source learns that no
				// operation was performed.
				if (!SequenceDiagramEditorDND.this.drop(event)) {
					event.detail = DND.DROP_NONE;
				}
			}
		});
		// The drop target lives as long as the composite and is disposed with it.
		composite.addDisposeListener(e -> target.dispose());
	}

	/** A single element can be dropped into a writable editor. */
	private void accept(final DropTargetEvent event) {
		final ISelection selection = LocalSelectionTransfer.getTransfer().getSelection();
		// Exactly one element is allowed: an empty selection, a selection of two items or a
		// selection that is not structured all give DROP_NONE.
		final boolean single = selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1;
		if (!single || !this.editor.isWritable()) {
			event.detail = DND.DROP_NONE;
		} else if (event.detail == DND.DROP_NONE || event.detail == DND.DROP_DEFAULT) {
			// When the user has chosen no operation, copy is preferred if the source allows it,
			// else link; an explicit choice such as move is kept. Example: operations COPY|LINK
			// with detail DROP_DEFAULT gives DROP_COPY.
			event.detail = (event.operations & DND.DROP_COPY) != 0 ? DND.DROP_COPY : DND.DROP_LINK;
		}
	}

	/** @return whether the drop changed the diagram */
	boolean drop(final DropTargetEvent event) {
		// Writability is checked again because it can change between dragging over the editor and
		// releasing.
		if (!this.editor.isWritable()) {
			return false;
		}
		final SDSequenceDiagramCTO diagramCTO = this.editor.getDiagramCTO();
		if (diagramCTO != null) {
			// The diagram is registered for locking before anything changes. If the diagram must
			// be reloaded, the drop is abandoned and the title is updated instead.
			this.editor.lockSupport.addObjectToLock(diagramCTO);
			if (this.editor.lockSupport.isReloadNeeded(diagramCTO)) {
				this.editor.setFocus();
				this.editor.lockSupport.updateTitle(this.editor, diagramCTO);
				return false;
			}
		}
		final DNDStructure structure = new DNDStructure(event, this.editor);
		// Without a complete structure there is no target or element to work with.
		if (!structure.allInitialized()) {
			return false;
		}
		try {
			final GraphicalEditPart target = structure.getParent();
			// A hit label wins over the element's kind, so even an operation or a class dropped
			// onto a guard or an argument value becomes a reference.
			final ITextAwareEditPart label = labelOf(target);
			if (label != null) {
				return dropReference(structure, label);
			}
			final ModelElementTO element = structure.getElement();
			if (element instanceof OperationTO) {
				return dropOperation(structure, (OperationTO) element);
			}
			if (element instanceof TestFlowTO) {
				return dropTestFlow(structure, (TestFlowTO) element);
			}
			if (element instanceof ClassTO) {
				// Counts as a change whenever the class has a lifeline afterwards, whether it was
				// made now or was already there.
				return lifelineOf(structure, (ClassTO) element) != null;
			}
		} catch (RemoteException | ExamException | RuntimeException e) {
			// Server and runtime failures are logged, and the method then falls through to report
			// that nothing changed.
			SequenceDiagramEditorPlugin.getInstance().logError("Error during Drag&Drop", e); //$NON-NLS-1$
		}
		// Reached for element kinds that have no drop handling, and after a logged failure.
		return false;
	}

	/** The text part a reference drop goes to: the hit guard label or the label of the hit argument value. */
	private static ITextAwareEditPart labelOf(final GraphicalEditPart target) {
		if (target instanceof ITextAwareEditPart) {
			return (ITextAwareEditPart) target;
		}
		// An argument value part is not text-aware itself; its first text-aware child is used, and
		// with none the drop is not a reference drop.
		if (SDDiagramUtil.getModelElement(target, SDArgumentValueTO.class) != null) {
			for (final Object child : target.getChildren()) {
				if (child instanceof ITextAwareEditPart) {
					return (ITextAwareEditPart) child;
				}
			}
		}
		return null;
	}

	/** Inserts the dropped element (or the local variable's text, as the toolbox lists it) into the label's expression. */
	private boolean dropReference(final DNDStructure structure, final ITextAwareEditPart label) {
		final ArrayList<String> ids = new ArrayList<>();
		final String type;
		// A dragged argument value inserts its display text under the kind "ArgumentValue"; a
		// value without content rejects the drop. Any other element inserts its id under its kind.
		if (structure.getArgumentValue() != null) {
			final SDArgumentValueTO value = structure.getArgumentValue();
			if (value.getValue() == null) {
				return false;
			}
			ids.add(value.getValue().getDisplayText());
			type = "ArgumentValue"; //$NON-NLS-1$
		} else {
			final ModelElementTO element = structure.getElement();
			ids.add(element.getId());
			type = kindOf(element);
		}
		final DropObjectsRequest request = new DropObjectsRequest();
		// Sent as a direct edit request so that the label part starts its reference editing; the
		// location is copied so the label cannot alter the structure's point.
		request.setType(RequestConstants.REQ_DIRECT_EDIT);
		request.setObjects(ids);
		request.setLocation(structure.getScrolledPosition().getCopy());
		request.getExtendedData().put(DROP_TYPE_KEY, type);
		label.performRequest(request);
		// Reports a change once the request is sent, whether or not the label acted on it.
		return true;
	}

	/** The reference kind the label parts know for an element. */
	private static String kindOf(final ModelElementTO element) {
		// Operations are recognised by their class before their ElementKind is read. EVENT and
		// MAPPING_CLASS get their own names; otherwise the kind's name is used, or the EClass name
		// when the kind is null.
		if (element instanceof OperationTO) {
			return "Operation"; //$NON-NLS-1$
		}
		final ElementKind kind = element.getType();
		if (kind == ElementKind.EVENT) {
			return "EventMapping"; //$NON-NLS-1$
		}
		if (kind == ElementKind.MAPPING_CLASS) {
			return "VariableMapping"; //$NON-NLS-1$
		}
		return kind == null ? element.eClass().getName() : kind.getName();
	}

	/** A call step calling the operation on the lifeline of its class. */
	private boolean dropOperation(final DNDStructure structure, final OperationTO element)
			throws RemoteException, ExamException {
		// The server returns a context whose pool can hold several elements; the last
		// SDOperationTO there whose id matches is used.
		final RefContextTO context = ExamServerRepo.INSTANCE.srv().sd()
				.getOperation(Collections.singletonList(element.getId()));
		SDOperationTO operation = null;
		if (context != null) {
			for (final ModelElementTO candidate : context.getContainedElementsPool()) {
				if (candidate instanceof SDOperationTO && element.getId().equals(candidate.getId())) {
					operation = (SDOperationTO) candidate;
				}
			}
		}
		// An operation without a class cannot be placed, because its call needs the lifeline of
		// that class.
		if (operation == null || operation.getClazz() == null) {
			return false;
		}
		final SDLifelineTO lifeline = lifelineOf(structure, operation.getClazz());
		if (lifeline == null) {
			return false;
		}
		return createCallStep(structure, SequenceDiagramElementTypes.SDOperationCallTO_2010, operation, lifeline);
	}

	/** A Ref step calling the test flow. */
	private boolean dropTestFlow(final DNDStructure structure, final TestFlowTO element)
			throws RemoteException, ExamException {
		// Ref steps to test flows are refused in diagrams whose parent is an operation
		// implementation.
		if (ElementKind.OPERATION_IMPLEMENTATION == structure.getCto().getParentType()) {
			return false;
		}
		final List<SDTestFlowTO> flows = ExamServerRepo.INSTANCE.srv().sd()
				.getTestFlow(Collections.singletonList(element.getId()));
		if (flows == null || flows.isEmpty()) {
			return false;
		}
		// The first flow the server returns is used; a Ref call gets no lifeline.
		return createCallStep(structure, SequenceDiagramElementTypes.SDTestFlowRefTO_2012, flows.get(0), null);
	}

	/** The lifeline of the class, made through the header when the diagram has none yet. */
	private SDLifelineTO lifelineOf(final DNDStructure structure, final ClassTO clazz) {
		// If the class has no lifeline, the header adds it at the computed x with y 0, and the
		// lookup is repeated. The result stays null if the header did not add the lifeline to the
		// CTO.
		SDLifelineTO lifeline = findLifeline(structure.getCto(), clazz.getId());
		if (lifeline == null) {
			final org.eclipse.swt.graphics.Point location = new org.eclipse.swt.graphics.Point(
					nextLifelineX(structure.getCto()), 0);
			this.editor.getHeaderEditor().addElements(Collections.singletonList(clazz), location);
			lifeline = findLifeline(structure.getCto(), clazz.getId());
		}
		return lifeline;
	}

	private static SDLifelineTO findLifeline(final SDSequenceDiagramCTO cto, final String classId) {
		for (final SDLifelineTO lifeline : cto.getLifelines()) {
			final SDClassTO clazz = lifeline.getClazz();
			// Lifelines without a class, and lookups with a null class id, never match.
			if (clazz != null && classId != null && classId.equals(clazz.getId())) {
				return lifeline;
			}
		}
		return null;
	}

	/** Header x (before the header's own offset) right of the last lifeline, in view of the body's scroll. */
	private int nextLifelineX(final SDSequenceDiagramCTO cto) {
		// Example: step text width 200 gives 255; lifelines at x 100 and 400 raise it to max(255,
		// 250, 550) = 550; adding 55 gives 605; a horizontal scroll of 30 leaves 575.
		int x = cto.getStepTextWidth() + 55;
		for (final SDLifelineTO lifeline : cto.getLifelines()) {
			x = Math.max(x, lifeline.getXPos() + 150);
		}
		return x + 55 - SDDiagramUtil.getHorizontalScroll(this.editor.getDiagramEditPart());
	}

	/**
	 * Creates a call step (or fills the empty call step at the pointer) with a call of the given type.
	 */
	private boolean createCallStep(final DNDStructure structure, final IElementType callType, final Object target,
			final SDLifelineTO lifeline) {
		final SDStepTO step = structure.getParentStep();
		Object container;
		int index = -1;
		// An empty call step under the pointer is filled in place, so no index is set.
		if (step instanceof SDCallStepTO && ((SDCallStepTO) step).getCall() == null) {
			container = step;
		} else if (step instanceof SDContainerStepTO) {
			container = step;
			final GraphicalEditPart stepsPart = stepsPartOf(structure.getParent());
			// In a container step, the index comes from the pointer position measured against the
			// part holding its steps.
			index = SDDiagramUtil.getIndex(structure.getPosition(), stepsPart);
		} else if (step != null && step.getContainer() != null) {
			container = step.getContainer();
			// Otherwise the new step goes right after the hit step; a step at index 2 gives index
			// 3.
			index = step.getContainer().getContainedSteps().indexOf(step) + 1;
		} else {
			// With no step hit, the step goes into the root step and no index is set.
			container = structure.getCto().getRootStep();
		}
		// The root step can be null, and then nothing is created.
		if (container == null) {
			return false;
		}
		final CreateElementRequest request = new CreateElementRequest(this.editor.getEditingDomain(),
				(org.eclipse.emf.ecore.EObject) container, SequenceDiagramElementTypes.SDCallStepTO_2009);
		request.setLabel("Create Call Step"); //$NON-NLS-1$
		final List<IElementType> types = new ArrayList<>();
		types.add(callType);
		request.setParameter("AddSimplifiedCall", //$NON-NLS-1$
				new CreateUnspecifiedTypeRequest(types, SequenceDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT));
		request.setParameter("ReferencedTarget", target); //$NON-NLS-1$
		if (lifeline != null) {
			request.setParameter("ReferencedLifeline", lifeline); //$NON-NLS-1$
		}
		if (index >= 0) {
			request.setParameter(SDDiagramUtil.INDEX_ID, Integer.valueOf(index));
		}
		final SDCallStepTOCreateCommand command = new SDCallStepTOCreateCommand(request);
		// A command that cannot execute leaves the command stack untouched.
		if (!command.canExecute()) {
			return false;
		}
		// The command runs through the diagram command stack; afterwards the editor is marked
		// dirty and the body is refreshed.
		this.editor.getDiagramEditDomain().getDiagramCommandStack().execute(new ICommandProxy(command));
		SDDiagramUtil.markEditorDirty(this.editor.getDiagramEditPart());
		this.editor.getDiagramEditPart().refresh();
		return true;
	}

	/** The part holding the steps of a container step: its step compartment, else the part itself. */
	private static GraphicalEditPart stepsPartOf(final GraphicalEditPart part) {
		// Picks the first child whose view is a compartment other than 5003 or 5009. With none
		// found, the part itself is returned, and getIndex then measures against it.
		for (final Object child : part.getChildren()) {
			final Object model = ((EditPart) child).getModel();
			if (child instanceof GraphicalEditPart && model instanceof View) {
				final int visualID = SequenceDiagramVisualIDRegistry.getVisualID((View) model);
				if (SequenceDiagramVisualIDRegistry.isCompartmentVisualID(visualID) && visualID != 5003
						&& visualID != 5009) {
					return (GraphicalEditPart) child;
				}
			}
		}
		return part;
	}
}
