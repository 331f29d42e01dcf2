/*
 * Draws nothing itself: the rectangle has no outline, fill or opacity, and only its black wrapping
 * label shows, starting with empty text. The figure id is "GUARD_" plus the label's text at the
 * moment of the call, so callers who set the guard text through the label getter change the id
 * too.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;

public class GuardFragmentFigure extends RectangleFigure implements ISDFigure {

    private WrappingLabel fFigureGuardFragmentLabel;

    public GuardFragmentFigure() {
        setOutline(false);
        setFill(false);
        setOpaque(false);
        createContents();
    }

    private void createContents() {

        fFigureGuardFragmentLabel = new WrappingLabel();
        fFigureGuardFragmentLabel.setText(""); //$NON-NLS-1$
        fFigureGuardFragmentLabel.setForegroundColor(ColorConstants.black);

        this.add(fFigureGuardFragmentLabel);
    }

    /**
     * @return the figureGuardFragmentLabel
     */
    public WrappingLabel getFigureGuardFragmentLabel() {
        return fFigureGuardFragmentLabel;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getFigureId() {
        // The id is built on each call, so for label text "x > 0" it becomes "GUARD_x > 0".
        return new StringBuilder("GUARD_").append(fFigureGuardFragmentLabel.getText()).toString();
    }

}
