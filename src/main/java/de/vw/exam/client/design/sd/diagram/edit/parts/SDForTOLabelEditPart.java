/*
 * Label part for a for step that shows the step's list expression with its typed references and
 * turns off in-place editing. Selection drags go to StepEditPartsDragTracker, and the label text
 * is rebuilt from the stored text plus the list expression's fragments.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTO4005LabelEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gmf.runtime.notation.View;

public class SDForTOLabelEditPart extends SDForTO4005LabelEditPart {

    public SDForTOLabelEditPart(View view) {
        super(view);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractEditPart#getDragTracker(org.eclipse.gef.Request)
     */
    public DragTracker getDragTracker(Request request) {
    	// Only selection requests get the step drag tracker, built with this part and its figure;
    	// other request types keep the inherited tracker.
    	if(request.getType().equals(RequestConstants.REQ_SELECTION)) {
    		return new StepEditPartsDragTracker(this, getFigure(), request);
    	} else {
    		return super.getDragTracker(request);
    	}
    }
    
    /* 
     * Overridden to not perform a direct edit.
     */
    @Override
    protected void performDirectEdit() {
    }
    
    /**
     * Overridden to not perform a direct edit.
     */
    @Override
    protected void performDirectEditRequest(Request request) {
    }
    
    /**
     * Overrides this method to set the display text and fragments.
     */
    protected void setLabelTextHelper(IFigure figure, String text) {
    	if(figure instanceof TypedIdLabel) {
    		TypedIdLabel label = (TypedIdLabel) figure;

    		SDForTO modelElement = SDDiagramUtil.getModelElement(this, SDForTO.class);
    		// The stored text is resolved against the list expression's fragments, which yields
    		// the display text and its references.
    		final ExpandedReferencingStringTO displayText = TypedIdUtil
    				.convertDbTextToRefString(text, modelElement.getListExpression().getFragments());
    		
    		// Segments start at offset 0, so they line up with the beginning of the label text.
    		final List<TextSegment> fragments = TypedIdUtil.convertDisplayTextToSegments(displayText, 0);
    		
    		label.setText(displayText.getDisplayText(), fragments);
    	} else {
    		// Figures other than TypedIdLabel show the raw text through the inherited path.
    		super.setLabelTextHelper(figure, text);
    	}
    }
}
