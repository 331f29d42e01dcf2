package de.vw.exam.client.design.sd.diagram.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.LayerManager;

/**
 * Provides a set of useful methods.
 */
public class SequenceDiagramEditPolicyUtils {

	/**
	 * These are keys in the request's extended data, read by getKeyState.
	 */
	public static final String SHIFT_KEY_PRESSED = "ShiftKeyPressed";
	public static final String CTRL_KEY_PRESSED = "CtrlKeyPressed";
	public static final String ALT_KEY_PRESSED = "AltKeyPressed";

	/**
	 * Static helpers only; never instantiated.
	 */
	private SequenceDiagramEditPolicyUtils() {
	}

	/**
	 * Feedback for moving a figure.
	 * 
	 * @return A new polyline with a black line, line width 2 from 0:0 to 10:10.
	 */
	public static Polyline createFeedback() {
		Polyline retVal = new Polyline();
		retVal.setForegroundColor(ColorConstants.black);
		retVal.setLineWidth(2);
		// These two points are placeholders. Callers replace them before the line is shown.
		retVal.addPoint(new Point(0, 0));
		retVal.addPoint(new Point(10, 10));

		return retVal;
	}

	/**
	 * Feedback for a link.
	 * 
	 * @return A new polyline with a black line, line width 2 from 0:0 to 10:10.
	 */
	public static Polyline createLineFeedback() {
		// Link feedback looks the same as move feedback, but each call returns a new figure.
		return createFeedback();
	}

	/**
	 * Prepares the target-line-feedback {@link Polyline} for display.
	 */
	public static void prepareTargetFeedback(Point location, Polyline feedback, Rectangle hostFigureBounds) {
		// The line spans from x = 0 to the host's right edge, at the drop location's height.
		Point p1 = new Point(0, location.y); // Left point
		Point p2 = new Point(hostFigureBounds.getTopRight().x, location.y); // Right point

		feedback.getPoints().setSize(2);

		// The points are absolute. They are converted into the feedback figure's coordinates
		// before they replace the old points.
		feedback.translateToRelative(p1);
		feedback.translateToRelative(p2);

		// replace the points
		feedback.setPoint(p1, 0);
		feedback.setPoint(p2, 1);
	}

	/**
	 * Prepares the target-line-feedback {@link Polyline} for display after moving a step.
	 * 
	 * @param location
	 *            The drop location
	 * @param host
	 *            The edit part which is the drop target
	 * @param feedback
	 *            The line feadback, unscaled
	 */
	public static void prepareTargetLinkFeedback(Point location, EditPart host, Polyline feedback) {
		SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(host, SDSequenceDiagramCTO.class);
		// If the diagram CTO, the host or the feedback is null, nothing happens and the feedback
		// keeps its old points.
		if (!(cto == null || host == null || feedback == null)) {
			int xScroll = SDDiagramUtil.getHorizontalScroll(host);
			double zoomLevel = SDDiagramUtil.getZoomLevel(host);

			// get Start point
			Point p1 = new Point((int) Math.round(cto.getStepTextWidth() + 55.0 * zoomLevel) - xScroll,
					location.y);

			// get end point
			Point p2 = new Point(location.x, location.y);

			// Old points are cleared so that after both inserts the line has exactly the two
			// points p1 and p2.
			feedback.removeAllPoints();

			feedback.translateToRelative(p1);
			feedback.translateToRelative(p2);

			// replace the points
			feedback.insertPoint(p1, 0);
			feedback.insertPoint(p2, 1);
		}
	}

	/**
	 * Checks if editpart is a stepcompartment of a fragment.
	 * 
	 * @param editPart
	 *            The EditPart to check.
	 * @return <code>true</code> iff editpart is a stepcompartment of a fragment.
	 */
	public static boolean checkIsStepCompartment(EditPart editPart) {
		// These are the step compartments inside fragments. instanceof also matches subclasses.
		if (editPart instanceof SDAltTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDAltNextTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDWhileTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDForTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDBreakTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDReturnTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDTryTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDCatchTOFragmentStepCompartmentEditPart
				|| editPart instanceof SDFinallyTOFragmentStepCompartmentEditPart) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if editpart is a fragmentcompartment.
	 * 
	 * @param editPart
	 *            The EditPart to check.
	 * @return <code>true</code> iff editpart is a fragmentcompartment.
	 */
	public static boolean checkIsFragmentCompartment(EditPart editPart) {
		// Only Alt and Try fragments have a sub-fragment compartment.
		if (editPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart
				|| editPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if editpart is a step
	 * 
	 * @param editPart
	 *            The EditPart to check.
	 * @return <code>true</code> iff editpart is a step
	 */
	public static boolean checkIsStep(EditPart editPart) {
		// A step is either a call step or any fragment.
		if (editPart instanceof SDCallStepTOEditPart || checkIsFragment(editPart)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if editPart is a fragment.
	 * 
	 * @param editPart
	 *            The EditPart to check.
	 * @return <code>true</code> iff editPart is a fragment.
	 */
	public static boolean checkIsFragment(EditPart editPart) {
		if (editPart instanceof SDAltTOEditPart
				|| editPart instanceof SDAltNextTOEditPart
				|| editPart instanceof SDWhileTOEditPart
				|| editPart instanceof SDForTOEditPart
				|| editPart instanceof SDBreakTOEditPart
				|| editPart instanceof SDReturnTOEditPart
				|| editPart instanceof SDTryTOEditPart
				|| editPart instanceof SDCatchTOEditPart
				|| editPart instanceof SDFinallyTOEditPart) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if editPart is any kind of call.
	 * 
	 * @param editPart
	 *            The EditPart to check.
	 * @return <code>true</code> iff editPart is any kind of call.
	 */
	public static boolean checkIsCall(EditPart editPart) {
		// Both operation calls and test flow references count as calls.
		if (editPart instanceof SDOperationCallTOEditPart || editPart instanceof SDTestFlowRefTOEditPart) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the given figure to the feedback layer of the given Editpart
	 * 
	 * @param feedbackFigure
	 * @param part
	 */
	public static void addFeedback(IFigure feedbackFigure, EditPart part) {
		@SuppressWarnings("unchecked")
		IFigure feedbackLayer = LayerManager.Helper.find(part).getLayer(LayerConstants.FEEDBACK_LAYER);

		// The contains check keeps the figure from being added twice when feedback is shown
		// repeatedly.
		if (feedbackLayer != null && !feedbackLayer.getChildren().contains(feedbackFigure)) {
			feedbackLayer.add(feedbackFigure);
		}
	}

	/**
	 * Removes the given figure from the feedback layer of a given part
	 * 
	 * @param feedbackFigure
	 * @param part
	 */
	public static void removeFeedback(IFigure feedbackFigure, EditPart part) {
		@SuppressWarnings("unchecked")
		IFigure feedbackLayer = LayerManager.Helper.find(part).getLayer(LayerConstants.FEEDBACK_LAYER);

		// Removing a figure that is not on the layer does nothing, so repeated erase calls are
		// harmless.
		if (feedbackLayer != null && feedbackLayer.getChildren().contains(feedbackFigure)) {
			feedbackLayer.remove(feedbackFigure);
		}
	}

	/**
	 * Returns the index the represented element in its parent
	 * 
	 * @param part
	 *            The editpart of the element to be checked.
	 * @return The index of the part in its parent or -1 if the part has no parent.
	 */
	public static int getStepIndexInParent(EditPart part) {
		// Returns a zero-based index. It is -1 when the part has no step model element, the step
		// has no container, or the container does not list the step.
		SDStepTO modelElement = SDDiagramUtil.getModelElement(part, SDStepTO.class);
		SDContainerStepTO container = null;
		if (modelElement != null) {
			container = modelElement.getContainer();
		}

		if (container != null) {
			EList<SDStepTO> siblings = container.getContainedSteps();

			return siblings.indexOf(modelElement);
		}

		return -1;
	}

	/**
	 * Gets the location of the cursor as Draw2D Point.
	 * 
	 * @param rootEditPart
	 *            The editpart which is the root of the graphical viewer.
	 * @return The location of the cursor inside the currently visible area of the diagram.
	 */
	@SuppressWarnings("restriction")
	public static Point getDraw2DCursorLocation(SDReturnTORootEditPart rootEditPart, boolean scroll) {
		org.eclipse.swt.graphics.Point swtLocation = SDDiagramUtil.getCursorLocationInEditPart(rootEditPart);
		Point point = new Point(swtLocation.x, swtLocation.y);
		// Scroll is added before dividing by zoom, so it is in zoomed pixels. Example: cursor x
		// 100, scroll 50, zoom 2.0 gives (100 + 50) / 2 = 75.
		if (scroll) {
			point.translate(SDDiagramUtil.getScroll(rootEditPart));
		}
		double zoom = SDDiagramUtil.getZoomLevel(rootEditPart);
		point.scale(1d / zoom);

		return point;
	}

	/**
	 * Saves cast the given request to given class as result of this method. Returns <code>null</code> if the class of
	 * the request ir not kind of given <code>type</code> or request is null.
	 * 
	 * @param request
	 * @param type
	 * @return the cast request or <code>null</code>
	 */
	public static <T extends Request> T castRequest(Request request, Class<T> type) {
		T retVal = null;
		// isInstance is false for a null request, so null gives null.
		if (type.isInstance(request))
			retVal = type.cast(request);
		return retVal;
	}

	/**
	 * This cast the request and throws an ClassCastException if this fails
	 * 
	 * @param request
	 * @param type
	 * @return the cast request
	 * @throws ClassCastException
	 */
	public static <T extends Request> T castRequestChecked(Request request, Class<T> type) throws ClassCastException {
		// A null request gives null. Any other request of the wrong type throws
		// ClassCastException.
		return type.cast(request);
	}

	/**
	 * Returns the state of a defined key in the request.
	 * 
	 * @param request
	 *            The request to be checked.
	 * @param stateKey
	 *            The key to be checked in the request.
	 * @return The state of the key. If the key is not found, <code>false</code> is returned.
	 */
	public static boolean getKeyState(Request request, String stateKey) {
		boolean keyState = false;
		// A missing key or a non-Boolean value counts as not pressed.
		final Object state = request.getExtendedData().get(stateKey);
		if (state instanceof Boolean) {
			keyState = ((Boolean) state).booleanValue();
		}
		return keyState;
	}

}
