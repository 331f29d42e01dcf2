/*
 * Shows a test flow reference as a fragment figure of the test-flow-reference type. Its content
 * pane holds one opaque label with the referenced flow's name. The background always takes that
 * fragment type's colour, whatever colour is passed in.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.layout.SDStepLayout;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowTO;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

@SuppressWarnings("all")
public class SDTestFlowRefTOEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart {

    public SDTestFlowRefTOEditPart(View view) {
        super(view);
    }

    protected IFigure createNodeShape() {
    	//we need our own figure
    	FragmentFigure primaryShape = new FragmentFigure(getMapMode(), this, FragmentFigure.FragmentType.TESTFLOWREF, new SDStepLayout());
		SDTestFlowRefTO testFlowRefTO = SDDiagramUtil.getModelElement(this, SDTestFlowRefTO.class);
		SDTestFlowTO testFlow = null;
        if (testFlowRefTO != null) {
        	testFlow = testFlowRefTO.getTestFlow();
        }
        NameTO testFlowName = null;
        // The label keeps "Unknown Reference" when the reference element, its test flow or the
        // flow's name is null. Each of these is checked in turn before the name is read.
        WrappingLabel label = new WrappingLabel("Unknown Reference");
        label.setOpaque(true);
        if (testFlow != null) {
        	testFlowName = testFlow.getName();
        }
        if (testFlowName != null) {
        	label.setText(testFlowName.getDisplayText());
        }
        primaryShape.getFigureFragmentContentPane().add(label);
        //We dont need to see the Step Text
        primaryShape.getStepTextFigure().setVisible(false);
        // The figure is kept in the inherited primaryShape field as well as returned.
        this.primaryShape = primaryShape;
        return primaryShape;
    }
    
    protected void setBackgroundColor(Color color) {
         // The argument is ignored, so the colour cannot be changed from outside.
         super.setBackgroundColor(FragmentFigure.FragmentType.TESTFLOWREF.getColor());
    }

}
