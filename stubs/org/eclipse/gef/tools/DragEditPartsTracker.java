/* Stand-in for GEF (org.eclipse.gef.tools): moves, adds and clones the selected parts, written for this project, not the real library. */
package org.eclipse.gef.tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * Drags the selected parts. During the drag it keeps a ChangeBoundsRequest whose type is REQ_MOVE (target
 * is the parts' parent), REQ_ADD (another target) or REQ_CLONE (Ctrl held), shows source and target
 * feedback and asks the parts and the target for the command, which runs on button up.
 */
public class DragEditPartsTracker extends SelectEditPartTracker {
	private EditPart target;
	private ChangeBoundsRequest targetRequest;
	private List operationSet;
	private boolean targetFeedbackShown;
	private boolean sourceFeedbackShown;

	public DragEditPartsTracker(EditPart sourceEditPart) {
		super(sourceEditPart);
	}

	/** The selected parts that move: those without a selected ancestor; the source alone if it is not selected. */
	protected List getOperationSet() {
		// GEF builds this set from the selection without dependants and then drops the parts that
		// do not understand the target request. This stub puts in the source alone when it is
		// unselected, and it filters nothing.
		if (operationSet == null) {
			List selected = getCurrentViewer() == null ? new ArrayList() : getCurrentViewer().getSelectedEditParts();
			operationSet = new ArrayList();
			if (!selected.contains(getSourceEditPart())) {
				operationSet.add(getSourceEditPart());
			} else {
				for (Object o : selected) {
					if (!hasSelectedAncestor((EditPart) o, selected)) {
						operationSet.add(o);
					}
				}
			}
		}
		return operationSet;
	}

	private static boolean hasSelectedAncestor(EditPart part, List selected) {
		for (EditPart p = part.getParent(); p != null; p = p.getParent()) {
			if (selected.contains(p)) {
				return true;
			}
		}
		return false;
	}

	protected Request createTargetRequest() {
		ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		request.setEditParts(getOperationSet());
		return request;
	}

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = (ChangeBoundsRequest) createTargetRequest();
		}
		return targetRequest;
	}

	protected void updateTargetRequest() {
		ChangeBoundsRequest request = (ChangeBoundsRequest) getTargetRequest();
		// No snapping takes place here. GEF passes the delta through the viewer's SnapToHelper
		// unless the no-snap modifier is held, while this stub uses the raw drag delta.
		Dimension delta = getDragMoveDelta();
		request.setEditParts(getOperationSet());
		request.setMoveDelta(new Point(delta.width, delta.height));
		request.setLocation(getLocation());
		request.setType(isCloneActive() ? RequestConstants.REQ_CLONE
				: isMove() ? RequestConstants.REQ_MOVE : RequestConstants.REQ_ADD);
	}

	/** True when the target is the parent of the dragged source part (a move inside the container). */
	protected boolean isMove() {
		// GEF walks up from the source and also counts a target that is the parent of a selected
		// ancestor. This stub checks only the source's direct parent.
		EditPart parent = getSourceEditPart().getParent();
		return target != null && target == parent;
	}

	/** Cloning is active while Ctrl is held. */
	protected boolean isCloneActive() {
		return isModifierDown(SWT.MOD1);
	}

	protected Collection getExclusionSet() {
		List figures = new ArrayList();
		for (Object o : getOperationSet()) {
			if (o instanceof GraphicalEditPart) {
				figures.add(((GraphicalEditPart) o).getFigure());
			}
		}
		return figures;
	}

	protected EditPart getTargetEditPart() {
		return target;
	}

	protected void setTargetEditPart(EditPart part) {
		if (part != target) {
			eraseTargetFeedback();
			target = part;
		}
	}

	protected boolean updateTargetUnderMouse() {
		EditPart part = TargetingTool.findTarget(getCurrentViewer(), getLocation(), getExclusionSet(),
				getTargetRequest());
		Request request = getTargetRequest();
		Object type = request.getType();
		if (part == null && (RequestConstants.REQ_MOVE.equals(type) || RequestConstants.REQ_ADD.equals(type))) {
			// whether the parts move inside a container or are added to it, the container under the mouse is the
			// target: one that takes either kind keeps being found while the type follows the target
			request.setType(RequestConstants.REQ_MOVE.equals(type) ? RequestConstants.REQ_ADD : RequestConstants.REQ_MOVE);
			part = TargetingTool.findTarget(getCurrentViewer(), getLocation(), getExclusionSet(), request);
			request.setType(type);
		}
		boolean changed = part != target;
		setTargetEditPart(part);
		return changed;
	}

	protected void showTargetFeedback() {
		if (target != null) {
			target.showTargetFeedback(getTargetRequest());
			targetFeedbackShown = true;
		}
	}

	protected void eraseTargetFeedback() {
		if (targetFeedbackShown && target != null) {
			target.eraseTargetFeedback(getTargetRequest());
		}
		targetFeedbackShown = false;
	}

	protected void showSourceFeedback() {
		for (Object o : getOperationSet()) {
			((EditPart) o).showSourceFeedback(getTargetRequest());
		}
		sourceFeedbackShown = true;
	}

	protected void eraseSourceFeedback() {
		if (sourceFeedbackShown) {
			for (Object o : getOperationSet()) {
				((EditPart) o).eraseSourceFeedback(getTargetRequest());
			}
		}
		sourceFeedbackShown = false;
	}

	/** Move: the parts' own commands; add: orphan from the old parent plus the target's add; clone: the target's. */
	protected Command getCommand() {
		CompoundCommand command = new CompoundCommand();
		Request request = getTargetRequest();
		if (!isCloneActive() && isMove()) {
			for (Object o : getOperationSet()) {
				add(command, ((EditPart) o).getCommand(request));
			}
		} else {
			if (!isCloneActive()) {
				GroupRequest orphan = new GroupRequest(RequestConstants.REQ_ORPHAN);
				orphan.setEditParts(getOperationSet());
				for (Object o : getOperationSet()) {
					add(command, ((EditPart) o).getCommand(orphan));
				}
			}
			if (target != null) {
				add(command, target.getCommand(request));
			}
		}
		// With no commands this stub gives null. GEF returns command.unwrap() as it is, which for
		// an empty compound is an unexecutable command.
		return command.isEmpty() ? null : command.unwrap();
	}

	private static void add(CompoundCommand compound, Command command) {
		if (command != null) {
			compound.add(command);
		}
	}

	protected boolean handleDragInProgress() {
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			updateTargetRequest();
			if (updateTargetUnderMouse()) {
				updateTargetRequest();
			}
			showTargetFeedback();
			showSourceFeedback();
			setCurrentCommand(getCommand());
		}
		return true;
	}

	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseSourceFeedback();
			eraseTargetFeedback();
			performDrag();
			handleFinished();
			return true;
		}
		return super.handleButtonUp(button);
	}

	/** Runs the command and scrolls the dragged part into view. */
	protected void performDrag() {
		executeCurrentCommand();
		if (getSourceEditPart().isActive()) {
			reveal(getSourceEditPart());
		}
	}

	protected void reveal(EditPart editpart) {
		if (getCurrentViewer() != null) {
			getCurrentViewer().reveal(editpart);
		}
	}

	protected boolean handleKeyDown(KeyEvent e) {
		// During the drag only modifier keys are handled here. GEF also lets the arrow keys drive
		// a keyboard drag.
		if (isInState(STATE_DRAG_IN_PROGRESS) && (e.keyCode & SWT.MODIFIER_MASK) == e.keyCode && e.keyCode != 0) {
			return handleDragInProgress();
		}
		return super.handleKeyDown(e);
	}

	protected boolean handleKeyUp(KeyEvent e) {
		if (isInState(STATE_DRAG_IN_PROGRESS) && (e.keyCode & SWT.MODIFIER_MASK) == e.keyCode && e.keyCode != 0) {
			return handleDragInProgress();
		}
		return super.handleKeyUp(e);
	}

	protected boolean handleInvalidInput() {
		eraseTargetFeedback();
		return super.handleInvalidInput();
	}

	public void deactivate() {
		eraseSourceFeedback();
		eraseTargetFeedback();
		target = null;
		targetRequest = null;
		operationSet = null;
		super.deactivate();
	}
}
