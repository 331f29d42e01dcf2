/* Stand-in for GEF (org.eclipse.gef.tools): tool with a target edit part under the mouse, written for this project, not the real library. */
package org.eclipse.gef.tools;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

/**
 * A tool that sends a target request to the edit part under the mouse: it finds that part, shows and
 * erases its target feedback and asks it for the command.
 */
public abstract class TargetingTool extends AbstractTool {
	private EditPart target;
	private Request targetRequest;
	private boolean feedbackShown;
	private boolean targetLocked;
	private boolean hoverActive;

	/**
	 * The part under {@code location} that understands {@code request}: the viewer's hit test walks up from
	 * the figure under the point to the first part whose getTargetEditPart(request) answers.
	 */
	static EditPart findTarget(EditPartViewer viewer, Point location, Collection exclusion, Request request) {
		if (viewer == null) {
			return null;
		}
		EditPart part = viewer.findObjectAtExcluding(location, exclusion,
				p -> p.getTargetEditPart(request) != null);
		return part == null ? null : part.getTargetEditPart(request);
	}

	protected Request createTargetRequest() {
		// The request made here has no type; GEF's TargetingTool sets the tool's command name as
		// the type of the request it creates.
		return new Request();
	}

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	protected void setTargetRequest(Request request) {
		targetRequest = request;
	}

	/** Brings the target request up to date with the input (location, modifiers, ...). */
	protected void updateTargetRequest() {
	}

	protected EditPart getTargetEditPart() {
		return target;
	}

	protected void setTargetEditPart(EditPart part) {
		if (part == target) {
			return;
		}
		eraseTargetFeedback();
		target = part;
	}

	protected Collection getExclusionSet() {
		return Collections.EMPTY_LIST;
	}

	/** Sets the part under the mouse as target; returns true if the target changed. */
	protected boolean updateTargetUnderMouse() {
		if (targetLocked) {
			return false;
		}
		EditPart part = findTarget(getCurrentViewer(), getLocation(), getExclusionSet(), getTargetRequest());
		boolean changed = part != target;
		setTargetEditPart(part);
		return changed;
	}

	protected void lockTargetEditPart(EditPart part) {
		setTargetEditPart(part);
		targetLocked = true;
	}

	protected void unlockTargetEditPart() {
		targetLocked = false;
	}

	protected boolean isTargetLocked() {
		return targetLocked;
	}

	protected void showTargetFeedback() {
		if (target != null) {
			target.showTargetFeedback(getTargetRequest());
			feedbackShown = true;
		}
	}

	protected void eraseTargetFeedback() {
		if (feedbackShown && target != null) {
			target.eraseTargetFeedback(getTargetRequest());
		}
		feedbackShown = false;
	}

	protected Command getCommand() {
		return target == null ? null : target.getCommand(getTargetRequest());
	}

	protected boolean handleHover() {
		hoverActive = true;
		return true;
	}

	protected boolean isHoverActive() {
		return hoverActive;
	}

	protected void resetHover() {
		hoverActive = false;
	}

	protected boolean handleInvalidInput() {
		eraseTargetFeedback();
		return super.handleInvalidInput();
	}

	protected boolean handleViewerExited() {
		if (!isAnyButtonDown()) {
			setTargetEditPart(null);
		}
		return true;
	}

	public void deactivate() {
		eraseTargetFeedback();
		target = null;
		targetRequest = null;
		targetLocked = false;
		hoverActive = false;
		super.deactivate();
	}
}
