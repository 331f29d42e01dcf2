/*
 * Customizes the label that shows a lifeline's class name, with an icon taken from that class's
 * workbench adapter. It strips the inherited editing, dragging, connection-handle and decoration
 * policies, so the label is never edited or decorated on its own, and it forwards selection and
 * drags to its parent edit part. getLabelIcon and getLabelText both go through getLifeline and
 * getLifelineNameFigure. They give null or an empty string unless the parser element is an
 * SDLifelineTO and the figure is a TypedIdLabel. setLabelTextHelper fills a TypedIdLabel with text
 * and segments taken from the same NameTO.
 */
package de.vw.exam.client.design.sd.diagram.header.edit.part;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.parts.StepEditPartsDragTracker;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.sd.SDClassTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * custom EditPart class for lifeline name labels.
 */
public class WrappingLabelEditPart extends de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.WrappingLabelEditPart {

    /**
     * constructor.
     * 
     * @param view
     *            View
     */
    public WrappingLabelEditPart(final View view) {
        super(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createDefaultEditPolicies() {
        // The super call has to run first so the inherited policies exist before they are removed.
        // Each role key must match the key the inherited setup used, or that policy stays
        // installed.
        super.createDefaultEditPolicies();
        removeEditPolicy("Selection Feedback");
        removeEditPolicy("DirectEditPolicy");
        removeEditPolicy("PrimaryDrag Policy");
        removeEditPolicy("ConnectionHandlesPolicy");
        removeEditPolicy("DecorationPolicy");
        
    }

    /**
     * Convenience-method: get the lifeline parent.
     * 
     * @return Lifeline
     */
    private SDLifelineTO getLifeline() {
        // Yields null both when there is no parser element and when it is not a lifeline, so
        // callers only need a single null check.
        final EObject parserElement = this.getParserElement();
        if (parserElement == null) {
            return null;
        }

        if (!(parserElement instanceof SDLifelineTO)) {
            return null;
        }

        return (SDLifelineTO) parserElement;
    }

    /**
     * Convenience-method to get lifelinename-figure.
     * 
     * @return TypedIdLabel
     */
    private TypedIdLabel getLifelineNameFigure() {
        // Gives the figure only when it is a TypedIdLabel and null for any other figure type; both
        // label methods depend on this to skip unknown figures.
        final IFigure lifelineNameUntyped = this.getFigure();
        TypedIdLabel lifelineName = null;
        if (lifelineNameUntyped instanceof TypedIdLabel) {
            lifelineName = (TypedIdLabel) lifelineNameUntyped;
        }
        if (lifelineName == null) {
            return null;
        }
        return lifelineName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected org.eclipse.swt.graphics.Image getLabelIcon() {

        // An icon is produced only when both the lifeline and a TypedIdLabel figure are found.
        // Besides returning the image, this also sets it on the figure directly.
        final SDLifelineTO lifeline = getLifeline();
        final TypedIdLabel lifelineName = getLifelineNameFigure();

        if (lifeline != null && lifelineName != null) {
            final SDClassTO clazz = lifeline.getClazz();

            IWorkbenchAdapter adapter = (IWorkbenchAdapter) ExamAdapterManager.getAdapter(clazz,
                    IWorkbenchAdapter.class);

            ImageDescriptor stereotypeDescriptor = null;
            if (adapter != null) {
                stereotypeDescriptor = adapter.getImageDescriptor(clazz);
            }

            // With no adapter or no descriptor this returns null and does not call setIcon, so any
            // icon set on the figure earlier is not cleared here.
            if (stereotypeDescriptor != null) {
                Image icon = ImageHelper.getImage(stereotypeDescriptor);
                lifelineName.setIcon(icon);
                return icon;
            }

            return null;
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected java.lang.String getLabelText() {
        // Returns the display text of the lifeline's class name, or an empty string when the
        // lifeline, the TypedIdLabel figure or the class is missing.
        final SDLifelineTO lifeline = getLifeline();
        final TypedIdLabel lifelineName = getLifelineNameFigure();

        String retVal = "";

        if (lifeline != null && lifelineName != null) {
            final SDClassTO clazz = lifeline.getClazz();

            if (clazz == null) {
                retVal = "";
            } else {
                // A class is expected to have a name, because getName() is dereferenced without a
                // check.
                retVal = clazz.getName().getDisplayText();
            }
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setLabelTextHelper(final IFigure figure, final String text) {
        // For TypedIdLabel the passed text is only used when the lifeline has no class. Otherwise
        // both the text and its segments come from the lifeline class's NameTO so they match. This
        // expects the host's model element to be a lifeline, and a class to have a name.
        if (figure instanceof TypedIdLabel) {
            TypedIdLabel label = (TypedIdLabel) figure;
            SDClassTO clazz = SDDiagramUtil.getModelElement(this, SDLifelineTO.class).getClazz();
            if (clazz == null) {
                // With no class, the text passed in is shown with an empty segment list, so no
                // segment styling applies.
                label.setText(text, new ArrayList<TextSegment>());
            } else {
                NameTO name = clazz.getName();
                List<TextSegment> fragments = TypedIdUtil.convertDisplayTextToSegments(name, 0);
                label.setText(name.getDisplayText(), fragments);
            }
        } else {
            super.setLabelTextHelper(figure, text);
        }
    }

    @Override
    public DragTracker getDragTracker(Request request) {
        // selections hand the drag over to the parent edit part
        IFigure fig = null;
        // The nearest GraphicalEditPart ancestor owns the drag; without one, or for non-selection
        // requests, the default tracker is used.
        GraphicalEditPart typedParent = SDDiagramUtil.getTypedParent(this, GraphicalEditPart.class);
        if (typedParent != null && request instanceof SelectionRequest) {
            Point location = ((SelectionRequest) request).getLocation();
            IFigure contentPane = typedParent.getContentPane();
            // translateToRelative changes the point in place, turning it into content-pane
            // coordinates before the hit test. findFigureAt may return null when no figure lies at
            // that spot.
            contentPane.translateToRelative(location);
            fig = contentPane.findFigureAt(location);
            return new StepEditPartsDragTracker(typedParent, fig, request);
        }
        return super.getDragTracker(request);

    }


    @Override
    public void setSelected(int value) {
        // selection is kept on the parent, the label itself stays unselected

        getParent().setSelected(value);
        // The parent receives the real selection state first; the label is then always set to
        // SELECTED_NONE, so it never shows selection feedback of its own.
        super.setSelected(SELECTED_NONE);
    }


}
