package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Operation-call label that shows the operation's name with its fragments.
 */
public class SDOperationCallTO4002LabelEditPart extends
		de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDOperationCallTO4002LabelEditPart {

	
	public SDOperationCallTO4002LabelEditPart(View view) {
		super(view);
	}
	
    /**
     * Overrides this method to set the display text and fragments.
     */
    protected void setLabelTextHelper(IFigure figure, String text) {
    	if(figure instanceof TypedIdLabel) {
    		TypedIdLabel label = (TypedIdLabel) figure;
    		
    		// The passed text is ignored, and the name comes from the model element's operation.
    		// Without a linked operation, the passed text is shown. Segments are counted from offset 0.
    		SDOperationCallTO roleMethod = SDDiagramUtil.getModelElement(this, SDOperationCallTO.class);
    		if (roleMethod.getOperation() == null) {
    			super.setLabelTextHelper(figure, text);
    			return;
    		}
    		
    		final NameTO name = roleMethod.getOperation().getName();

    		final List<TextSegment> fragments = TypedIdUtil.convertDisplayTextToSegments(name, 0);
    		
    		label.setText(name.getDisplayText(), fragments);
    	} else {
    		super.setLabelTextHelper(figure, text);
    	}
    }
}
