/*
 * Lays out one call step figure and what it contains. The step is first sized from its wrapped
 * text height and the lifeline position. Then it places either the operation call signature (name,
 * open bracket, argument labels, close bracket, left to right) or a referenced test-flow fragment,
 * and widens the step to cover them. Positions come from inherited state such as absoluteOrigin,
 * startStepText, startLabelPosition, lastLifelinePos and effStepTextWidth. If the finished step is
 * wider than the first root step, the root figure is widened and the whole diagram is laid out
 * again.
 */
package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOLinkEditPart;
import de.vw.exam.client.design.sd.diagram.figures.CallStepAnchorSignatureFigure;
import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.figures.ISDFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepAnchorFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepOperationParameterFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;

import java.util.List;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;

/**
 * {@link SDStepLayout} extends {@link SDBaseStepLayout}.
 * In fact the {@link SDStepLayout} controls the appearance of
 * the call steps ({@link StepAnchorFigure}s).
 */
public class SDStepLayout extends SDBaseStepLayout {

    /**
     * Only StepAnchorFigure instances are laid out; any other figure passed in is left untouched.
     */
    @Override
    protected void doLayout(ISDFigure parentFigure) {
        StepAnchorFigure parent = null;
        if (parentFigure instanceof StepAnchorFigure) {
            parent = (StepAnchorFigure) parentFigure;
            layoutStep(parent);
        }
    }

    /**
     * Returns without touching visibility when the step edit part is not a call step or has no
     * SDCallStepTO model. Otherwise visibility follows isLayoutRequired. Text and line number are
     * laid out before the call part, which reads the step bounds set here.
     */
    protected void layoutStep(StepAnchorFigure step) {
        SDCallStepTOEditPart callStepEditPart = getCallStepEditPart();
        if (callStepEditPart == null) {
            return;
        }

        // Reads the model from stepEditPart, the same object that getCallStepEditPart just cast.
        SDCallStepTO callStep = SDDiagramUtil.getModelElement(this.stepEditPart, SDCallStepTO.class);
        if (callStep == null) {
            return;
        }

        // Each of opCall and ref is null unless the step's call has that type, which selects the
        // branch taken below.
        SDOperationCallTO opCall = getCall(callStep, SDOperationCallTO.class);
        SDOperationCallTOLinkEditPart connection = getConnection(callStepEditPart);
        final SDTestFlowRefTO ref = getCall(callStep, SDTestFlowRefTO.class);

        boolean needLayout = SDStepLayoutUtil.isLayoutRequired(this.parentEditPart);

        // The outgoing connection's shape is shown or hidden together with the step. When no
        // layout is needed, the method returns with the old bounds left in place.
        step.setVisible(needLayout);

        if (connection != null) {
            (connection.getPrimaryShape()).setVisible(needLayout);
        }

        if (!needLayout) {
            return;
        }

        // the initial height of the parent element (can be changed later again)
        int height = getCallInitialHeight(step);
        // the initial width of the parent element (can be changed later again)
        int width = getCallInitialWidth();
        // Sets the first bounds from the initial size; the call branches below may only widen the
        // step, and the height stays fixed.
        setStepBounds(step, height, width);

        // Layout the step.
        final Dimension stepTextSize = //
        SDStepLayoutUtil.getStepTextSize(step, this.effStepTextWidth);

        int stepTextheight = stepTextSize.height;
        // Offset 0 is passed here, whereas the fragment layout passes 22 for its header.
        layoutStepText(step, stepTextheight, 0);
        layoutLineNumber(step);

        // The step reaches at least 10 past the last lifeline. Example: call right edge 300 with
        // lastLifelinePos 250 gives 300; right edge 200 gives 260.
        if (!step.isEmpty() && (opCall != null)) {

            Rectangle callBounds = layoutOperationCall(step, width, height);
            int newWidth = Math.max(callBounds.getRight().x, this.lastLifelinePos + 10);
            setStepBounds(step, height, newWidth);
        }

        if (!step.isEmpty() && (ref != null)) {

            // Initial layout for width calculation
            Rectangle refStepBounds = layoutRefStep(callStepEditPart, height, width);

            // The minimum width is lastLifelinePos + 65. Example: lastLifelinePos 200 and ref
            // right edge 240 give 265, while a right edge of 320 gives 320. The ref fragment is
            // then laid out again with the same arguments once the step bounds are final.
            int newWidth = this.lastLifelinePos + 10 + 55;

            if (newWidth < refStepBounds.getRight().x) {
                newWidth = refStepBounds.getRight().x;
            }

            setStepBounds(step, height, newWidth);

            layoutRefStep(callStepEditPart, height, width);
        }

        // If the step is wider than the root step, the root step is enlarged
        // and the diagram is laid out again.

        SDReturnTORootEditPart rootStepEditPart = null;
        // Only the first SDReturnTORootEditPart child of the diagram is compared.
        List<SDReturnTORootEditPart> rootSteps = SDDiagramUtil.getTypedChildEditParts(SDDiagramUtil.getDiagramEditPart(), SDReturnTORootEditPart.class);

        if (rootSteps.size() > 0) {
            rootStepEditPart = rootSteps.get(0);
        }

        if (rootStepEditPart != null) {

            IFigure rootStepFigure = rootStepEditPart.getFigure();

            if (step.getBounds().width > rootStepFigure.getBounds().width) {

                Rectangle b = rootStepFigure.getBounds().getCopy();

                // The root gets a 10 pixel margin beyond the step, e.g. step 400 makes the root
                // 410. On the following relayout the step is then no longer wider than the root,
                // unless it grows again.
                b.width = step.getBounds().width + 10;

                rootStepFigure.setBounds(b);

                SDStepLayoutUtil.relayoutDiagram(SDDiagramUtil.getDiagramEditPart());

            }
        }
    }

    /**
     * @param   callStepEditPart
     * @param   initHeight
     * @param   initWidth
     * @return
     */
    private Rectangle layoutRefStep(SDCallStepTOEditPart callStepEditPart, int initHeight, int initWidth) {
        // Requires at least one SDTestFlowRefTOEditPart child and a WrappingLabel in its content
        // pane; get(0) on an empty list throws.
        SDTestFlowRefTOEditPart refTOEditPart = SDDiagramUtil.getTypedChildEditParts(callStepEditPart, SDTestFlowRefTOEditPart.class).get(0);
        //If there is a refTo Fragment, lay out the fragment appropriately
        int height = initHeight;
        final FragmentFigure fragmentFigure = refTOEditPart.getPrimaryShape();
        final RectangleFigure figureFragmentHeaderBody = fragmentFigure.getFigureFragmentHeaderBody();
        final RectangleFigure labelContentPane = fragmentFigure.getFigureFragmentContentPane();
        WrappingLabel label = SDDiagramUtil.getTypedChildFigures(labelContentPane, WrappingLabel.class).get(0);
        org.eclipse.draw2d.geometry.Dimension labelSize = FigureUtilities.getTextExtents(label.getText(), label.getFont());
        // The width is the label text plus 85 (the 80 pane offset plus 5), or lastLifelinePos -
        // stepTextWidth - 55, whichever is larger. Example: label 100 gives 185; lastLifelinePos
        // 400 with stepTextWidth 120 gives 225, so 225 is used.
        int width = Math.max(labelSize.width + 80 + 5, this.lastLifelinePos - this.stepTextWidth - 55);
        // The height is raised to the fragment's minimum height when the step height is smaller.
        if (height < fragmentFigure.getMinimumSize().height) {
            height = fragmentFigure.getMinimumSize().height;
        }
        // The fragment, its parent and its header body all receive the same rectangle, starting at
        // startLabelPosition.
        Rectangle fragmentBounds = new Rectangle(this.startLabelPosition, this.absoluteOrigin.y, width, height);
        fragmentFigure.setBounds(fragmentBounds);
        fragmentFigure.getParent().setBounds(fragmentBounds.getCopy());
        Rectangle fragmentHeaderBounds = fragmentBounds.getCopy();
        figureFragmentHeaderBody.setBounds(fragmentHeaderBounds);

        // The content pane moves 80 right and 5 down and keeps the fragment's width and height;
        // the label and its text figure take the same rectangle.
        Rectangle paneBounds = fragmentBounds.getCopy().translate(80, 5);
        labelContentPane.setBounds(paneBounds);

        Rectangle labelBounds = paneBounds.getCopy();
        label.setBounds(labelBounds);
        label.getTextFigure().setBounds(labelBounds.getCopy());
        return fragmentBounds;
    }

    /**
     * Set the Steps bounds
     *
     * @param step
     * @param height
     * @param width
     */
    private void setStepBounds(final StepAnchorFigure step, int height, int width) {
        // The parent figure and the step receive equal bounds anchored at absoluteOrigin.
        // startStepText is pushed to the figure on each call.
        step.setStartStepText(this.startStepText);

        Rectangle stepBounds = new Rectangle(this.absoluteOrigin.x, this.absoluteOrigin.y, width, height);

        Rectangle parentBounds = stepBounds.getCopy();

        step.getParent().setBounds(parentBounds);

        step.setBounds(stepBounds);
    }

    /**
     * Get the call of the given step if it is of the requested type,
     * otherwise {@code null}.
     */
    @SuppressWarnings("unchecked")
    protected <T extends SDCallTO> T getCall(SDCallStepTO callStep, Class<T> signature) {

        // A null call yields null, because isInstance(null) is false.
        SDCallTO call = callStep.getCall();
        T opCall = null;

        // check of the next call is a instance we want to have (e.g. SDADOLaunchRefTO)
        if (signature.isInstance(call)) {
            opCall = (T) call;
        }

        return opCall;
    }

    /**
     * A class cast exception must never occur as the handled step is always a SDCallStepTO.
     */
    protected SDCallStepTOEditPart getCallStepEditPart() {

        SDCallStepTOEditPart callStepEditPart = null;

        // Any other edit part type gives null, which makes layoutStep do nothing.
        if (this.stepEditPart instanceof SDCallStepTOEditPart) {
            callStepEditPart = (SDCallStepTOEditPart) this.stepEditPart;
        }

        return callStepEditPart;
    }

    /**
     * Get the connection from the step
     *
     * @param stepEditPart
     * @return
     */
    protected SDOperationCallTOLinkEditPart getConnection(SDCallStepTOEditPart stepEditPart) {

        SDOperationCallTOLinkEditPart connection = null;

        // Only the first source connection is used, and it is cast without a check, so a
        // connection of another type there throws ClassCastException.
        List<?> sourceConnections = stepEditPart.getSourceConnections();

        if (sourceConnections != null && !sourceConnections.isEmpty()) {
            connection = (SDOperationCallTOLinkEditPart) sourceConnections.get(0);
        }

        return connection;
    }

    protected int getCallInitialWidth() {

        int width = this.lastLifelinePos;

        // No field is declared in this class, so super.lastLifelinePos is the same field. A value
        // of 0 becomes 5 and -3 becomes 2.
        if (width <= 0) {
            width = super.lastLifelinePos + 5;
        }

        // check for testflow and eventuall arrange them
        List<SDTestFlowRefTOEditPart> testFlows = SDDiagramUtil.getTypedChildEditParts(this.stepEditPart, SDTestFlowRefTOEditPart.class);

        if (!testFlows.isEmpty()) {

            // the testflow is within this step

            if (width <= super.startLabelPosition) {
                // the lastLifelinepos is smaller then the size wich is needed for the fragment

                SDTestFlowRefTOEditPart testFlow = testFlows.get(0);
                RectangleFigure contentPane = testFlow.getPrimaryShape().getFigureFragmentContentPane();
                WrappingLabel label = SDDiagramUtil.getTypedChildFigures(contentPane, WrappingLabel.class).get(0);
                org.eclipse.draw2d.geometry.Dimension labelSize = FigureUtilities.getTextExtents(label.getText(), label.getFont());

                width += labelSize.width + 100;
            }
        }

        return width;
    }

    /**
     * Get the height of the callsteplabel, at least 25
     *
     * need height of the {@link StepAnchorFigure}
     * @return
     */
    protected int getCallInitialHeight(StepAnchorFigure step) {
        // Layout height of the label
        int height = SDStepLayoutUtil.getStepTextSize(step, this.effStepTextWidth).height;

        // Example: text height 14 gives 25, and 40 stays 40.
        if (height < 25) {
            // have at least hight 25
            height = 25;
        }

        return height;
    }

    /**
     * Works in two passes. The first pass grows retVal from an empty rectangle by placing each
     * part at its running top-right to measure the whole signature. The second pass sets those
     * bounds on the signature and its parent, then lays the parts out again from the signature
     * location. Without an operation call child, or without an operation name, an empty rectangle
     * at (startLabelPosition, origin.y + 5) is returned.
     */
    protected Rectangle layoutOperationCall(StepAnchorFigure step, int width, int height) {
        // Start at startLabelPosition and 5 pixels downwards
        Rectangle retVal = new Rectangle(this.startLabelPosition, this.absoluteOrigin.y + 5, 0, 0);

        List<SDOperationCallTOEditPart> opCallEditParts = //
        SDDiagramUtil.getTypedChildEditParts(this.stepEditPart, SDOperationCallTOEditPart.class);

        if (opCallEditParts.isEmpty()) {
            return retVal;
        }

        SDOperationCallTOEditPart opCallEditPart = opCallEditParts.get(0);
        CallStepAnchorSignatureFigure opCallSignature = opCallEditPart.getPrimaryShape();

        Rectangle opNameBounds = retVal.getCopy();
        TypedIdLabel opName = opCallSignature.getFigureOperationName();
        Label openBracket = opCallSignature.getOpenBracket();
        Label closeBracket = opCallSignature.getCloseBracket();

        if (opName != null) {

            // layout operation name
            opNameBounds.setSize(layoutLabel(opName, retVal.getTopRight(), null));
            // retVal starts at 0x0, so after this it has exactly the name's size; the brackets and
            // arguments only add width.
            retVal.resize(opNameBounds.getSize());

            // layout open bracket
            retVal.width += layoutLabel(openBracket, retVal.getTopRight(), null).width;

            // layout arguments
            layoutArguments(retVal, opCallEditPart);

            // layout close bracket
            retVal.width += layoutLabel(closeBracket, retVal.getTopRight(), null).width;

            // now we have the bounds of all parts
            // set the resulting bounds to the figures

            opCallSignature.setBounds(retVal.getCopy());
            (opCallSignature.getParent()).setBounds(retVal.getCopy());

            // Second pass: the name goes at the signature location, the open bracket after it,
            // then the argument labels from insertPoint, then the close bracket.
            layoutLabel(opName, opCallSignature.getLocation(), null);
            layoutLabel(openBracket, opName.getBounds().getTopRight(), null);

            Point insertPoint = openBracket.getBounds().getTopRight();

            // for all AVs

            for (SDArgumentValueTOEditPart avEP : SDDiagramUtil.getTypedChildEditParts(opCallEditPart, SDArgumentValueTOEditPart.class)) {

                Dimension lblSize = new Dimension();

                for (SDArgumentValueTO4001LabelEditPart avLabel : SDDiagramUtil.getTypedChildEditParts(avEP, SDArgumentValueTO4001LabelEditPart.class)) {

                    lblSize = layoutLabel((TypedIdLabel) avLabel.getFigure(), insertPoint, null);

                    // The argument figure gets the label's rectangle. The label is laid out twice
                    // at the same point, and insertPoint then advances by the label width.
                    avEP.getFigure().setBounds(new Rectangle(insertPoint, lblSize));
                    layoutLabel((TypedIdLabel) avLabel.getFigure(), insertPoint, null);
                    insertPoint.translate(lblSize.width, 0);

                }
            }

            layoutLabel(closeBracket, insertPoint, null);

            return retVal;

        } else {
            return opNameBounds;
        }

    }

    /**
     * Appends each argument's parameter value label at the right edge of bounds, which is changed
     * in place. Width grows by each label and height rises to the tallest. Arguments whose content
     * pane is not a StepOperationParameterFigure get zero-size bounds at the current right edge.
     */
    private static void layoutArguments(Rectangle bounds, SDOperationCallTOEditPart opCallEditPart) {
        List<SDArgumentValueTOEditPart> arguments = SDDiagramUtil.getTypedChildEditParts(opCallEditPart, SDArgumentValueTOEditPart.class);

        for (SDArgumentValueTOEditPart argument : arguments) {
            IFigure contentPane = argument.getContentPane();
            Rectangle labelBounds = new Rectangle(bounds.getTopRight(), new Dimension());

            if (contentPane instanceof StepOperationParameterFigure) {
                StepOperationParameterFigure parameterFigure = (StepOperationParameterFigure) contentPane;

                // layout parameter
                Dimension labelSize = layoutLabel(parameterFigure.getFigureParameterValue(), bounds.getTopRight(), null);
                labelBounds.resize(labelSize);
                bounds.width += labelSize.width;

                if (bounds.height < labelSize.height) {
                    bounds.height = labelSize.height;
                }

                IFigure parentFigure = parameterFigure.getParent();
                parentFigure.setBounds(labelBounds.getCopy());

                parameterFigure.getFigureParameterValue().setBounds(labelBounds.getCopy());
                parameterFigure.setBounds(labelBounds);
            }

            IFigure figure = argument.getFigure();
            figure.setBounds(labelBounds.getCopy());
            argument.getContentPane().setBounds(labelBounds.getCopy());
        }
    }

    /**
     * Layout label
     *
     *
     * Only difference between {@link #layoutLabel(TypedIdLabel, Point, IFigure)} is the label type
     * @param label
     * @param start
     * @param figure
     * @return
     */
    private static Dimension layoutLabel(Label label, Point start, IFigure figure) {
        // The measured text includes a trailing space, which leaves a gap before the next label.
        // Every call here passes a null figure, so the label is placed at start.
        Dimension size = FigureUtilities.getTextExtents(label.getText() + " ", label.getFont());
        Point startCopy = start.getCopy();
        if (figure != null) {
            figure.translateToRelative(startCopy);
        }

        label.setBounds(new Rectangle(start, size));
        return size;
    }

    /**
     * Layout label
     *
     *
     * Only difference between {@link #layoutLabel(Label, Point, IFigure)} is the label type
     * @param label
     * @param start
     * @param figure
     * @return
     */
    private static Dimension layoutLabel(TypedIdLabel label, Point start, IFigure figure) {
        // Same measuring as the Label overload. Here the bounds use startCopy, which equals start
        // when figure is null, as in every call in this class.
        Dimension size = FigureUtilities.getTextExtents(label.getText() + " ", label.getFont());
        Point startCopy = start.getCopy();
        if (figure != null) {
            figure.translateToRelative(startCopy);
        }

        label.setBounds(new Rectangle(startCopy, size));

        return size;
    }
}
