/*
 * Node edit part for an argument value: its figure has no layout manager, and its value label edit
 * part is attached to the parameter-value figure that the primary shape already holds.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;

public class SDArgumentValueTOEditPart extends SDArgumentValueTO2011EditPart  {


    /** Konstruktor */
    public SDArgumentValueTOEditPart(final View view) {
        super(view);
    }

    @Override
    protected NodeFigure createNodeFigure() {
        // Without a layout manager the node does not arrange its child figures; they keep the
        // bounds they are given.
        NodeFigure retVal = super.createNodeFigure();
        retVal.setLayoutManager(null);
        return retVal;
    }

    @Override
    protected boolean addFixedChild(EditPart childEditPart) {

        // The value label is bound to the existing figure and true reports the child as placed;
        // any other child takes the superclass path.
        if (childEditPart instanceof SDArgumentValueTO4001LabelEditPart) {
            TypedIdLabel figureParameterValue = getPrimaryShape().getFigureParameterValue();
            ((SDArgumentValueTO4001LabelEditPart)childEditPart).setLabel(figureParameterValue);
            return true;
        }
        return super.addFixedChild(childEditPart);
    }

}
