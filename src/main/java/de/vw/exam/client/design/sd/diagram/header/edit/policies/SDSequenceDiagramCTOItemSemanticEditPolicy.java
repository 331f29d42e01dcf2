package de.vw.exam.client.design.sd.diagram.header.edit.policies;

import de.vw.exam.client.design.sd.diagram.edit.policies.SequenceDiagramEditPolicyUtils;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.header.edit.commands.SDLifelineTOCreateCommand;
import de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderElementTypes;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.basetypes.devel.BooleanConverter;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.swt.graphics.Point;

/**
 * @generated
 */
public class SDSequenceDiagramCTOItemSemanticEditPolicy extends
		de.vw.exam.client.design.sd.diagram.header.generated.edit.policies.SDSequenceDiagramCTOItemSemanticEditPolicy {

	/**
	 * The feedback figure, see {@link #showTargetFeedback(Request)} and
	 * {@link #eraseTargetFeedback(Request)}.
	 * 
	 */
	protected Polyline feedbackFigure;

	/**
	 * @generated NOT
	 */
	@Override
	protected Command getCreateCommand(final CreateElementRequest req) {
		// ====================================================================
		// Create Lifelines with correct label and on correct position!
		// ====================================================================

		// determine the current cursor position in the design mode
		Point loc = SDDiagramUtil.getCursorLocationInEditPart((GraphicalEditPart) this.getHost());
		// adjust cursor position according to the default figure max width
		loc.x -= 55;
		SequenceDiagramEditor currentEditor = SDDiagramUtil.getGMFDiagramEditor(getHost(),
				SequenceDiagramEditor.class);
		int horizontalScroll = currentEditor != null ? SDDiagramUtil.getHorizontalScroll(currentEditor
				.getDiagramEditPart()) : 0;
		loc.x += horizontalScroll;

		// set label Lifeline instead of 'Create SDLifeline'
		req.setLabel("Create Lifeline");

		// check if its a LifelineTO child
		if (SequenceDiagramElementTypes.SDLifelineTO_1004 == req.getElementType()) {
			req.setParameter("lifelineLocation", loc);
			req.setParameter("containerEditPart", this.getHost());
			return getGEFWrapper(new SDLifelineTOCreateCommand(req));
		} else if (SequenceDiagramHeaderElementTypes.SDLifelineTO_2004 == req.getElementType()) {
			req.setParameter("lifelineLocation", loc);
			req.setParameter("containerEditPart", this.getHost());
			return getGEFWrapper(new SDLifelineTOCreateCommand(req));
		}
		// else use following
		return super.getCreateCommand(req);
	}

	/**
	 * shows the feedback line.
	 * 
	 */

	public void showTargetFeedback(Request request) {

		if (request instanceof CreateRequest) {

			CreateRequest req = (CreateRequest) request;

			IFigure myFig = ((GraphicalEditPart) this.getHost()).getFigure();

			Rectangle bounds = myFig.getBounds().getCopy();

			org.eclipse.draw2d.geometry.Point cursorLoc = req.getLocation().getCopy();

			// check if two rows currently shown
			SDSequenceDiagramCTO dgmCTO = SDDiagramUtil.getCto(getHost(), SDSequenceDiagramCTO.class);
			boolean currentlyShowTwoRows = BooleanConverter.asBool(dgmCTO.getShowLifelineTwoRows());

			// draw the feedback line starting at top of lifeline to bottom
			// (single row mode)
			org.eclipse.draw2d.geometry.Point p1 = cursorLoc.getCopy();
			org.eclipse.draw2d.geometry.Point p2 = cursorLoc.getCopy();

			IFigure figAtCursor = myFig.findFigureAt(cursorLoc);
			// if an another component is at the cursor location: disable
			// feedback line
			if (figAtCursor != myFig) {
				this.eraseTargetFeedback(request);
				return;
			} else {
				// set the feedback line
				if (currentlyShowTwoRows) {
					p1.y = bounds.getTop().y + 5;
					p2.y = bounds.getCenter().y - 5;
				} else {
					p1.y = bounds.getTop().y + 5;
					p2.y = bounds.getBottom().y - 5;
				}

			}
			if (feedbackFigure == null) {
				feedbackFigure = SequenceDiagramEditPolicyUtils.createFeedback();
				addFeedback(feedbackFigure);
			}

			feedbackFigure.removeAllPoints();

			feedbackFigure.addPoint(p1);
			feedbackFigure.addPoint(p2);
		}
	}

	/**
	 * erases the feedback line.
	 * 
	 */
	@Override
	public void eraseTargetFeedback(Request request) {
		super.eraseTargetFeedback(request);

		if (feedbackFigure != null) {
			feedbackFigure.removeAllPoints();

			removeFeedback(feedbackFigure);

			feedbackFigure = null;
		}
	}

	/**
	 * Utility method that removes a feedback figure from the feedback layer of
	 * the host (i.e. parent figure).
	 * 
	 */
	private void removeFeedback(IFigure feedbackFigure) {
		getFeedbackLayer().remove(feedbackFigure);
	}

	/**
	 * Utility method that adds a feedback figure to the feedback layer of the
	 * host (i.e. parent figure).
	 * 
	 */
	private void addFeedback(IFigure feedbackFigure) {
		getFeedbackLayer().add(feedbackFigure);
	}

	/**
	 * Returns the feedback layer associated with the host edit part. The
	 * feedback layer can be used to add feedback figures such as borders,
	 * outlines, etc.
	 * 
	 */
	private IFigure getFeedbackLayer() {
		return LayerManager.Helper.find(getHost()).getLayer(LayerConstants.FEEDBACK_LAYER);
	}
}
