/*
 * Shows a call step as a line number label plus an image of the step text, sized and filled by the
 * StepFigure base class. The super constructor stores the map mode, edit part and layout before
 * createContents runs, so getPart() is already set when contents are built. The text background
 * comes from the enclosing fragment's type color if there is one, and white otherwise. finalize
 * disposes that image's SWT resources, and isEmpty reports whether the call step has no call.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class StepAnchorFigure extends StepFigure {

    private ImageFigure fFigureCallStepStepTextFigure;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finalize() throws Throwable {
        // SWT images hold native resources that garbage collection does not free, so the step text
        // image is disposed here.
        if (fFigureCallStepStepTextFigure != null) {
            Image imgToDispose = fFigureCallStepStepTextFigure.getImage();
            if (imgToDispose != null) {
                imgToDispose.dispose();
            }
        }
        super.finalize();
    }

    public StepAnchorFigure(IMapMode mapMode, EditPart part, FreeFormLayoutEx layout) {
        super(mapMode, part, layout);

        this.setOpaque(false);

        createContents();
        // Runs after createContents, so the figure ends up opaque with fill on, and the base
        // fillShape paints the background or gradient.
        this.setFill(true);

    }

    /**
     * Creates the line number and the step text figure; the step text
     * background is taken from the enclosing fragment type, if any.
     */
    @Override
    protected void createContents() {

        createLineNumber();
        add(super.getFigureLineNumber());

        Color stepTextBackground = ColorConstants.white;
        // Goes up two levels from the step's part, and only a graphical part whose content pane is
        // a FragmentFigure supplies a color.
        EditPart parentPart = this.getPart().getParent();
        EditPart fragmentPartUntyped = parentPart.getParent();
        if (fragmentPartUntyped instanceof GraphicalEditPart) {
            GraphicalEditPart fragmentPart = (GraphicalEditPart) fragmentPartUntyped;
            IFigure fragmentFigureUntyped = fragmentPart.getContentPane();
            if (fragmentFigureUntyped instanceof FragmentFigure) {
                FragmentFigure fragmentFigure = (FragmentFigure) fragmentFigureUntyped;
                stepTextBackground = fragmentFigure.getFigureType().getColor();
            }
        }

        // A fragment type may have no color, so white is used then as well.
        if (stepTextBackground == null) {
            stepTextBackground = ColorConstants.white;
        }
        // For a commented-out step, createStepTextFigure uses the commented-out gray instead of
        // this color.
        fFigureCallStepStepTextFigure = createStepTextFigure(stepTextBackground);
        if (fFigureCallStepStepTextFigure != null) {
            add(fFigureCallStepStepTextFigure);
        }
        setOpaque(true);
        setFill(false);

    }

    public ImageFigure getFigureCallStepStepTextFigure() {
        return fFigureCallStepStepTextFigure;
    }

    @Override
    public ImageFigure getStepTextFigure() {
        return fFigureCallStepStepTextFigure;
    }

    public boolean isEmpty() {
        // A figure with no edit part counts as empty.
        boolean retVal = true;
        EditPart editPart = this.getPart();
        if (editPart != null) {
            // The element is used without a null check, so an existing part must resolve to a call
            // step.
            SDCallStepTO element = SDDiagramUtil.getModelElement(editPart,
                    SDCallStepTO.class);
            retVal = element.getCall() == null;
        }
        return retVal;
    }
}
