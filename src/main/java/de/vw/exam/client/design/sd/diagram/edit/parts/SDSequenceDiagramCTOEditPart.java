/*
 * Top-level sequence diagram part that is never selectable and ignores focus changes. It draws a
 * transparent layer laid out by the diagram layout and hands drags to StepEditPartsDragTracker.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.SequenceDiagramCTOLayer;
import de.vw.exam.client.design.sd.diagram.layout.SDLayoutFactory;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;

public class SDSequenceDiagramCTOEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDSequenceDiagramCTOEditPart {

	public SDSequenceDiagramCTOEditPart(View view) {
		super(view);
	}
	
	@Override
	public boolean isSelectable() {
		return false;
	}
	
	public void setFocus(boolean focus) {
		// intentionally does nothing, the diagram never takes the focus
	}

	protected IFigure createFigure() {
		IFigure retVal = new SequenceDiagramCTOLayer();
		retVal.setOpaque(false);
		retVal.setLayoutManager(SDLayoutFactory.getDiagramLayout(this));
		// A zero margin leaves no inset between the layer's edge and the laid-out content.
		retVal.setBorder(new MarginBorder(0));
		return retVal;
	}
	
	@Override
	public DragTracker getDragTracker(Request request) {
		// Every drag starting on the diagram is served by a tracker built from this part, its
		// figure and the request.
		return new StepEditPartsDragTracker(this, figure, request);
	}

}
