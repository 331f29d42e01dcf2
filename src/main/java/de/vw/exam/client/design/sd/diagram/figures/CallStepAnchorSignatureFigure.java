/*
 * Groups an operation name label with an opening and a closing bracket label in one container that
 * paints neither a fill nor an outline, so only its three children show. Children are added in the
 * order name, "(", ")". Callers reach each child through its getter to set its text and position.
 * The figure id is derived from the current name text.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.utilities.util.util.FontTools;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.SWT;

public class CallStepAnchorSignatureFigure extends RectangleFigure implements ISDFigure {

    private final TypedIdLabel figureOperationName;
    private final Label openBracket;
    private final Label closeBracket;

    public CallStepAnchorSignatureFigure() {
        setBorder(new MarginBorder(0));
        figureOperationName = new TypedIdLabel();
        figureOperationName.setForegroundColor(ColorConstants.black);
        figureOperationName.setBackgroundColor(ColorConstants.white);
        add(figureOperationName);

        openBracket = new Label("(");
        // Both brackets take the same Consolas 10 font from the font registry, which gives them a
        // fixed-width look apart from the name label.
        openBracket.setFont(FontTools.getFontFromRegistry("Consolas", 10, SWT.NORMAL));
        add(openBracket);

        closeBracket = new Label(")");
        closeBracket.setFont(FontTools.getFontFromRegistry("Consolas", 10, SWT.NORMAL));
        add(closeBracket);

        setFill(false);
    }

    public TypedIdLabel getFigureOperationName() {
        return figureOperationName;
    }

    @Override
    protected void outlineShape(final Graphics graphics) {
        // no outline
    }

    public Label getOpenBracket() {
        return openBracket;
    }

    public Label getCloseBracket() {
        return closeBracket;
    }

    @Override
    public String getFigureId() {
        // The label text is read on every call, so an operation named run gives CALL_run, and
        // renaming it changes the id.
        return new StringBuilder("CALL_").append(figureOperationName.getText()).toString();
    }
}
