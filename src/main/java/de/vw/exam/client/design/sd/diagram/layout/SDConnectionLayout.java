/*
 * Lays out an operation-call link as a horizontal arrow. The arrow runs from just left of the
 * operation name on the calling step to the center of the target lifeline. layout first has
 * initLayoutManager fill the fields with the source call step, the target lifeline, the first
 * operation-call child and the scroll offset. It draws only if that succeeds, then clears the
 * fields again.
 */
package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.figures.DirectConnectionFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;

public class SDConnectionLayout extends FreeFormLayoutEx {
	
	private DirectConnectionFigure parentFigure;
	private SDCallStepTOEditPart srcEditPart;
	private SDLifelineTOEditPart dstEditPart;
	private Point scrollPosition;
	private SDOperationCallTOEditPart operationCallTOEditPart;
	
	/**
	 * Returns false, so nothing is drawn, when the source is not a call step, the target is not a
	 * lifeline, or the source has no operation-call child. Only the first such child is used.
	 */
	protected boolean initLayoutManager() {
		EditPart source = parentFigure.getPart().getSource();
		EditPart target = parentFigure.getPart().getTarget();
		if (source instanceof SDCallStepTOEditPart) {
			srcEditPart = (SDCallStepTOEditPart) source;
		}else{
			return false;
		}
		if (target instanceof SDLifelineTOEditPart) {
			dstEditPart = (SDLifelineTOEditPart) target;
		}else{
			return false;		}
		// get operation call to edit parts
		List<SDOperationCallTOEditPart> opCallTOEditParts = SDDiagramUtil.getTypedChildEditParts(source, SDOperationCallTOEditPart.class);
		if(opCallTOEditParts.size() > 0) {
			operationCallTOEditPart = opCallTOEditParts.get(0);
			scrollPosition = SDDiagramUtil.getScroll(source);
		}else{
			return false;
		}			
		return true;
	}

	protected void cleanupLayoutManager() {
		parentFigure = null;
		srcEditPart = null;
		dstEditPart = null;
		scrollPosition = null;
		operationCallTOEditPart = null;		
	}

	@Override
	public void layout(IFigure parent) {
		if(parent instanceof DirectConnectionFigure) {
			parentFigure = (DirectConnectionFigure) parent;
			if(initLayoutManager()) {
				layoutArrow();
			}
			// Runs even when initialization failed, so fields set before the failure are cleared
			// too.
			cleanupLayoutManager();		
		}
		
	}
	
	private void layoutArrow() {
		SDOperationCallTOLinkEditPart connection = parentFigure.getPart();
		if (null != connection) {
			// Maps the call step shape's local origin into the parent's coordinates, then scales
			// it by the source's zoom level.
			final Point origin = new Point(0, 0);
			srcEditPart.getPrimaryShape().translateToAbsolute(origin);
			parentFigure.translateToRelative(origin);
			parentFigure.getParent().translateToRelative(origin);
			origin.performScale(SDDiagramUtil.getZoomLevel(srcEditPart));
			
			// Der Ausgangspunkt des Richtung Operationscall gezeichneten Pfeils
			final Point src = operationCallTOEditPart.getPrimaryShape().getFigureOperationName().getBounds().getTopLeft();
			// Starts 5 pixels left of the name, then shifts by that origin and by the negated
			// scroll offset.
			src.translate(-5, 0);
			src.translate(origin).translate(scrollPosition.negate());
			// End Point is x position of the target lifeline
			final Point dest = src.getCopy();
			// Only x changes, so the arrow stays horizontal at the start's height.
			dest.x = dstEditPart.getContentPane().getBounds().getCenter().x;
			parentFigure.setStart(src);
			parentFigure.setEnd(dest);
			// Position der Pfeilspitze
			final Point arrowHead= dest.getCopy();
			connection.getPrimaryShape().getAnchorConnectionHeadArrowFigure0().setLocation(arrowHead);
		}		
	}

}
