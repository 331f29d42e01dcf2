package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.common.core.debug.Debug;
import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.common.richtext.RichTextUtil;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.util.ImageRegistry;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.util.FontTools;
import de.vw.exam.shared.common.util.datatypes.Pair;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCallTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract step row that is also an EMF adapter. It reacts to the documentStepInReport attribute
 * and disposes the step text image when removed. Adapter bookkeeping goes to an AdapterImpl.
 */
public abstract class StepFigure extends RectangleFigure implements Adapter,
        ISDFigure {

    /** the color used to highlight the commented out state */
    public static final Color COMMENTED_OUT = ColorConstants.lightGray;
    /** the color used to highlight the invisible state */
    public static final Color INVISIBLE = ColorConstants.red;

    /** the current map mode. */
    private final IMapMode mapMode;

    /**
     * X coordinate where fillShape starts the background.
     */
    protected int startStepText;

    private EditPart part;

    private final FreeFormLayoutEx layout;

    private Label fFigureLineNumber;
    /** a gradient for laying over the default background color of the figure */
    private Pair<Color, Color> gradient;

    public StepFigure(IMapMode mapModel, EditPart part,
            FreeFormLayoutEx layout) {
        this.mapMode = mapModel;
        this.part = part;
        this.layout = layout;

        // TODO: Remove this line, if the Figure is bordered.
        setOutline(true);
        // Called from this constructor, so overrides run before subclass fields are set. Its
        // setOutline(false) replaces the true set just above.
        createDefaults();
    }

    /**
     * In this method, all defaults and the layout of it are set. If you want to
     * redefine any of those, override this method.
     * 
     */
    protected void createDefaults() {
        // set the layout
        setLayoutManager(getLayoutMgr());
        setOutline(false);
        // 600 x 10 device pixels, converted to logical units by the map mode.
        setMinimumSize(new Dimension(getMapMode().DPtoLP(600),
                getMapMode().DPtoLP(10)));
        setSize(getMapMode().DPtoLP(600), getMapMode().DPtoLP(10));
    }

    protected abstract void createContents();

    protected FreeFormLayoutEx getLayoutMgr() {
        return layout;
    }

    /**
     * getMapMode
     * 
     * @return current map mode of the diagram
     */
    protected IMapMode getMapMode() {
        if (mapMode != null) {
            return mapMode;
        }
        // Falls back to the global map mode when none was passed in.
        return MapModeUtil.getMapMode();
    }

    public EditPart getPart() {
        return part;
    }

    public void setPart(EditPart part) {
        this.part = part;
    }

    /**
     * @return the figure showing the step text image
     */
    public abstract ImageFigure getStepTextFigure();

    /**
     * initialize the line number figure with various options
     */
    protected void createLineNumber() {
        fFigureLineNumber = new Label();
        // Initial text. getFigureId uses it when no step text is found.
        fFigureLineNumber.setText("9999"); //$NON-NLS-1$
        fFigureLineNumber.setTextPlacement(16);
        fFigureLineNumber.setTextAlignment(8);
        fFigureLineNumber.setLabelAlignment(4);
        fFigureLineNumber.setIconAlignment(8);
        fFigureLineNumber.setForegroundColor(ColorConstants.black);
        fFigureLineNumber.setFont(FontTools.getFontFromRegistry("Consolas", 10, 0)); //$NON-NLS-1$
        // use the step background color
        fFigureLineNumber.setBackgroundColor(getBackgroundColor());

        // add the current marked as breakpoint...
        try {
            SDStepTO model = SDDiagramUtil.getModelElement(getPart(),
                    SDStepTO.class);

            // A breakpoint lookup failure is ignored, so the figure is still built, just without
            // the icon.
            if (model != null) { // was not set in case of deleted elements
                IExamBreakpoint breakpoint = Debug.getBreakpointFactory()
                        .getBreakpoint(model);
                SDDiagramLayout.fixBreakpointIcon(this, breakpoint);
            }
        } catch (CoreException e) {
            // ignore
        }
    }

    protected ImageFigure createStepTextFigure(Color color) {

        SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);
        boolean commentedOut = step != null ? step.isCommentedOut() : false;
        SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(getPart(),
                SDSequenceDiagramCTO.class);

        // copy bounds figure
        Rectangle boundsCopy = bounds.getCopy();

        // translate bounds into absolut coordinates
        SDDiagramUtil.getDiagramFigure(part).translateToAbsolute(boundsCopy);

        // Defaults to 10 without a CTO. Each container level above the step up to the root takes
        // off 20. For example, 400 for a step two levels below the root gives 360.
        int stepTextWidth = 10;
        if (cto != null) {
            stepTextWidth = cto.getStepTextWidth();
            // reduce the width by 20 per nesting level below the root step
            SDStepTO pStep = step;
            while (pStep != null && cto.getRootStep() != pStep) {
                pStep = pStep.getContainer();
                stepTextWidth = stepTextWidth - 20;
            }
        }

        // create step text image figure
        Image stepTextImage = ImageRegistry.INSTANCE.getStepText(getPart(),
                stepTextWidth, !commentedOut ? color : COMMENTED_OUT);
        ImageFigure retVal = new ImageFigure(stepTextImage);
        retVal.setAlignment(7);

        // set opaque false, opaque true will show only the step text image but
        // not any other non-image related information (e.g. markups)
        retVal.setOpaque(false);

        // A blue 2 px border marks steps documented in the report. notifyChanged keeps it in step
        // with the model.
        if (step != null && step.isDocumentStepInReport()) {
            retVal.setBorder(new LineBorder(ColorConstants.blue, 2));
        }

        return retVal;
    }

    /**
     * @return the figureLineNumber
     */
    public Label getFigureLineNumber() {
        return fFigureLineNumber;
    }

    private final AdapterImpl target = new AdapterImpl();

    public Notifier getTarget() {
        return target.getTarget();
    }

    public boolean isAdapterForType(Object type) {
        return target.isAdapterForType(type);
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Only a SET of the documentStepInReport attribute toggles the border. Other features and
        // event types are ignored.
        if (notification.getEventType() == Notification.SET) {

            Object feature = notification.getFeature();
            if (!(feature instanceof EAttribute)) {
                return;
            }
            EAttribute eFeature = (EAttribute) feature;

            if (SequenceDiagramMeta.PACKAGE
                    .getSDStepTO_DocumentStepInReport().getFeatureID() != eFeature
                    .getFeatureID()) {
                return;
            }

            boolean showBorder = notification.getNewBooleanValue();

            LineBorder markborder = new LineBorder(ColorConstants.blue, 2);

            if (getStepTextFigure() != null && showBorder) {
                getStepTextFigure().setBorder(markborder);
            }
            if (getStepTextFigure() != null && !showBorder) {
                getStepTextFigure().setBorder(null);
            }

        }

        // After disposal the image is cleared from the figure. Then renderStepText sees no image
        // and creates a new one instead of using a disposed one.
        if (notification.getEventType() == Notification.REMOVING_ADAPTER) {
            ImageFigure figure = getStepTextFigure();
            Image img = figure != null ? figure.getImage() : null;

            if (img != null && !img.isDisposed()) {
                img.dispose();
                if (figure != null) {
                    figure.setImage(null);
                }
            }
        }
    }

    public void setTarget(Notifier newTarget) {
        target.setTarget(newTarget);
    }

    /**
     * Fills the step area with the red invisible marker or with the gradient
     * (or background color) and renders the step text.
     * 
     * @param graphics
     *            the Graphics2D instance
     */
    @Override
    protected void fillShape(Graphics graphics) {

        SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);

        boolean invisible = false;
        if (step instanceof SDCallStepTO) {
            SDCallStepTO callStep = (SDCallStepTO) step;
            SDCallTO call = callStep.getCall();
            if (call instanceof SDOperationCallTO) {
                SDOperationCallTO opCall = (SDOperationCallTO) call;
                invisible = !opCall.getOperation().isVisible();
            } else if (call instanceof SDTestFlowRefTO) {
                SDTestFlowRefTO ref = (SDTestFlowRefTO) call;
                invisible = !ref.getTestFlow().isVisible();
            }
        }

        // An invisible operation or test flow fills the whole bounds red and ignores any gradient.
        if (invisible) {
            graphics.setBackgroundColor(INVISIBLE);
            graphics.fillRectangle(getBounds().getCopy());
            renderStepText(false);
            return;
        }
        Color color1;
        Color color2;
        if (gradient != null) {
            color1 = (Color) gradient.t1;
            color2 = (Color) gradient.t2;
        } else {
            color1 = getBackgroundColor();
            color2 = getBackgroundColor();
        }

        // The fill starts at startStepText and is 55 narrower than the figure.
        Rectangle bgBounds = getBounds().getCopy();
        bgBounds.x = startStepText;
        bgBounds.width -= 55;
        // gradient needs display instance
        Pattern pattern = new Pattern(Display.getCurrent(), bgBounds.x,
                bgBounds.getTopLeft().y, bgBounds.getBottomRight().x,
                bgBounds.getTopRight().y, color1, color2);
        graphics.setBackgroundPattern(pattern);
        graphics.fillRectangle(bgBounds);
        // Disposed right after use, since a Pattern holds an OS resource.
        pattern.dispose();

        renderStepText(false);
    }

    /**
     * renders the step text image
     * 
     * @param force
     *            forces a rendering of the image - even if the correct image was
     *            established
     */
    public void renderStepText(boolean force) {
        // The step text image uses only the first gradient color.
        Color color;
        if (gradient != null) {
            color = (Color) gradient.t1;
        } else {
            color = getBackgroundColor();
        }

        ImageFigure stepTextFigure = getStepTextFigure();
        if (stepTextFigure != null) {
            Image oldImage = stepTextFigure.getImage();
            int stepTextWidth = stepTextFigure.getBounds().width;
            // Width 0 means the figure is not laid out yet, so nothing is rendered.
            if (stepTextWidth == 0) {
                return;
            }

            Image img = null;
            // render the step text image again and replace the old one
            if (oldImage != null
                    && (oldImage.getBounds().width + 10 != stepTextWidth || force)) {
                img = ImageRegistry.INSTANCE.getStepText(part, stepTextWidth,
                        color);
                stepTextFigure.setImage(img);
                stepTextFigure.setAlignment(1);
                oldImage.dispose();
            } else if (oldImage == null) {
                img = ImageRegistry.INSTANCE.getStepText(part, stepTextWidth,
                        color);
                stepTextFigure.setImage(img);
                stepTextFigure.setAlignment(1);
            }
            // scale setBounds accordingly to the image size (step text ==
            // images)
            Rectangle lBounds = getBounds().getCopy();
            // The figure's height follows the image. The parent gets the same rectangle, so it
            // must exist whenever the heights differ.
            if (img != null && lBounds.height != img.getBounds().height) {
                lBounds.height = img.getBounds().height;
                setBounds(lBounds);
                // scale also the parent figure to enable location change of
                // markers
                getParent().setBounds(lBounds.getCopy());
                getParent().invalidateTree();
            }
        }

    }

    @Override
    public void setBackgroundColor(Color bg) {
        super.setBackgroundColor(bg);
        // A plain background color drops any gradient, and the text image is rendered again to
        // match.
        gradient = null;
        renderStepText(true);
    }

    /**
     * Returns the gradient.
     * 
     * @return Returns the gradient.
     */
    public Pair<Color, Color> getGradient() {
        return gradient;
    }

    /**
     * Sets the gradient.
     * 
     * @param gradient
     *            The gradient to set.
     */
    public void setGradient(Pair<Color, Color> gradient) {
        // Both colors keep the gradient. Only t1 sets a plain background. Otherwise the current
        // background is reapplied, which also clears the gradient. The gradient itself must not be
        // null.
        if (gradient.t2 != null && gradient.t1 != null) {
            this.gradient = gradient;
        } else if (gradient.t1 != null && gradient.t2 == null) {
            setBackgroundColor((Color) gradient.t1);
        } else {
            setBackgroundColor(getBackgroundColor());
        }
        renderStepText(true);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getFigureId() {
        String suffix = null;

        SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);

        // also try part parent if e.g. edit part is no direct step
        if (step == null) {
            // Needs a non-null part, since its parent is read when no step is found directly.
            step = SDDiagramUtil.getModelElement(part.getParent(),
                    SDStepTO.class);
        }
        if (step != null) {
            suffix = RichTextUtil.getPlainTextNoException(step.getStepText());
        }

        // Requires createLineNumber to have run. Until the label changes, this gives "STEP_9999".
        if (suffix == null) {
            suffix = fFigureLineNumber.getText();
        }

        return new StringBuilder("STEP_").append(suffix).toString(); //$NON-NLS-1$
    }

    /**
     * Returns the startStepText.
     * 
     * @return Returns the startStepText.
     */
    public int getStartStepText() {
        return startStepText;
    }

    /**
     * Sets the startStepText.
     * 
     * @param startStepText
     *            The startStepText to set.
     */
    public void setStartStepText(int startStepText) {
        this.startStepText = startStepText;
    }
}
