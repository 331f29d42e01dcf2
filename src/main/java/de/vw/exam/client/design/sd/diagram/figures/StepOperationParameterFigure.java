/*
 * Shows one operation parameter value as a black-on-white TypedIdLabel inside a rectangle with
 * freeform layout, a zero margin border, no fill and no outline. The tooltip label is created on
 * the first setToolTipText call and reused afterwards. The figure id is "OPPAR_" plus the label's
 * text. It also keeps a feedback x offset, -1 until set, which nothing here reads.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RectangleFigure;

public class StepOperationParameterFigure extends RectangleFigure implements ISDFigure {

    private final TypedIdLabel parameterValue;

    private Label tooltipFigure;

    public StepOperationParameterFigure() {
        super();

        this.setLayoutManager(new FreeformLayout());

        // A zero margin keeps the label flush with the figure's edges.
        Border border = new MarginBorder(0);

        setBorder(border);

        parameterValue = new TypedIdLabel();

        parameterValue.setForegroundColor(ColorConstants.black);
        parameterValue.setBackgroundColor(ColorConstants.white);

        add(parameterValue);

        this.setFill(false);

    }

    @Override
    protected void outlineShape(Graphics graphics) {
        // no outline is drawn
    }

    public TypedIdLabel getFigureParameterValue() {
        return parameterValue;
    }

    /**
     * Returns only the label made by setToolTipText, so it is null before the first call, even if
     * another tooltip was set directly.
     */
    public IFigure getToolTip() {
        return tooltipFigure;
    }

    public void setToolTipText(String s) {

        // Reusing the one label changes its text in place instead of building a new figure per
        // call.
        if (tooltipFigure == null) {
            tooltipFigure = new Label(s);
        } else {
            tooltipFigure.setText(s);
        }

        setToolTip(tooltipFigure);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getFigureId() {
        return new StringBuilder("OPPAR_").append(parameterValue.getText()).toString();
    }

    /**
     * -1 stands for never set.
     */
    private int lastFeedbackXOffset = -1;

    public void setLastFeedbackXOffset(int newValue) {
        lastFeedbackXOffset = newValue;
    }

    public int getLastFeedbackXOffset() {
        return lastFeedbackXOffset;
    }

}
