package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.edit.parts.StepEditPartsDragTracker;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The edit part of a container step drawn as a fragment (Alt, Alt next, While, For, Try, Catch, Finally, Break,
 * Return), the base of the generated container edit parts.
 * 
 * @generated NOT
 */
public abstract class SequenceDiagramFragmentEditPart extends ShapeNodeEditPart {

	/**
	 * @generated NOT
	 */
	protected SequenceDiagramFragmentEditPart(View view) {
		super(view);
	}

	/**
	 * Clicks and drags go to the step tracker: Ctrl-drag duplicates, Shift-click selects a range, a drop onto itself
	 * changes nothing.
	 * 
	 * @generated NOT
	 */
	@Override
	public DragTracker getDragTracker(Request request) {
		return new StepEditPartsDragTracker(this, getFigure(), request);
	}
}
