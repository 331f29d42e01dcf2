package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.figures.ISDFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.ResizableCompartmentFigure;
import org.eclipse.gmf.runtime.notation.DrawerStyle;

/**
 * {@link SDFragmentLayout} extends {@link SDBaseStepLayout}
 * and controls the appearance of the fragment steps
 * ({@link FragmentFigure}s).
 */
public class SDFragmentLayout extends SDBaseStepLayout {

    /**
     * Only FragmentFigures are laid out here; any other figure passed in is left untouched.
     */
    @Override
    protected void doLayout(ISDFigure parentFigure) {
        if (parentFigure instanceof FragmentFigure) {
            layoutFragment((FragmentFigure) parentFigure);
        }
    }

    /**
     * Layout the Step (Fragment)
     */
    protected void layoutFragment(FragmentFigure parent) {

        // Create the initial size of all eventually enclosed compartments.
        // To every enclosed compartment is set the complete width, to get the
        // initial one.
        Dimension compartmentsSize = calculateInitialCompartmentsSize(parent);

        // The fragment is shown only when a layout is required; otherwise it is hidden and its
        // bounds and compartments are not touched.
        boolean needLayout = SDStepLayoutUtil.isLayoutRequired(this.parentEditPart);

        parent.setVisible(needLayout);

        if (!needLayout) {

            return;

        } else {

            Map<IFigure, Rectangle> bounds = new HashMap<>();

            List<ShapeCompartmentEditPart> compartmentEditParts = SDStepLayoutUtil.getCompartmentEditParts(parent, stepObject);

            // Must run before layoutBaseFragment: it adds every compartment's height to
            // compartmentsSize and may widen it, so the fragment is then sized around all
            // compartments.
            prepareCompartments(parent, compartmentsSize, bounds, compartmentEditParts);

            // A copy is passed, so the base layout works on its own Dimension and cannot alter
            // compartmentsSize.
            layoutBaseFragment(parent, compartmentsSize.getCopy());

            // Applies the bounds collected by prepareCompartments; the map is empty afterwards.
            layoutCompartments(bounds, compartmentEditParts);

            Label btn = parent.getCollapseExpandLabel();

            DrawerStyle style = parent.getFragmentStepCompartmentStyle();

            // The collapse/expand image is refreshed only when both the label and the drawer style
            // exist; otherwise it keeps its current image.
            if (btn != null && style != null) {

                parent.updateLabelImage(style.isCollapsed());

            }

        }

    }

    /**
     * Layout all compartments of the parent.
     *
     *
     * Needs a Map of Figures with their bounds (prepare Compartments)
     * @param bounds
     * @param compartmentEditParts
     */
    protected void layoutCompartments(Map<IFigure, Rectangle> bounds, List<ShapeCompartmentEditPart> compartmentEditParts) {
        for (ShapeCompartmentEditPart compartmentEditPart : compartmentEditParts) {

            ResizableCompartmentFigure compartment = compartmentEditPart.getCompartmentFigure();

            IFigure compartmentParent = compartment.getParent();

            Rectangle compartmentParentBounds = bounds.get(compartmentParent);

            IFigure compartmentContentPane = compartment.getContentPane();

            Rectangle compartmentContentPaneBounds = bounds.get(compartmentContentPane);

            Rectangle compartmentBounds = bounds.get(compartment);

            // Each of the three figures gets setBounds only when its prepared bounds differ, so an
            // unchanged compartment causes no setBounds call.
            if (!(compartmentParent.getBounds().equals(compartmentParentBounds))) {
                compartmentParent.setBounds(compartmentParentBounds);
            }

            if (!(compartmentContentPaneBounds.equals(compartmentContentPane.getBounds()))) {
                compartmentContentPane.setBounds(compartmentContentPaneBounds);
            }

            if (!(compartmentBounds.equals(compartment.getBounds()))) {
                compartment.setBounds(compartmentBounds);
            }

            // Entries are removed as they are applied; the clear below also drops anything left
            // over.
            bounds.remove(compartmentParent);
            bounds.remove(compartmentContentPane);
            bounds.remove(compartment);

        }
        bounds.clear();
    }

    /*
     * Initial all compartments have the same size of the parent compartment. Use the width of the
     * parent compartment, because every child is welcome to resize the compartment. After this loop
     * we have the initial bounds.
     */

    /**
     * Prepare the compartment-bounds.
     *
     *
     * First: sets the initial Size to the compartment
     * Second: sets the size/height for every compartment (according to its containig
     *         SDCallStepTO)
     *
     * We need a Map of IFigures and their bounds to pass the specific compartment and it's
     * attribut
     * @param parent
     * @param compartmentsSize
     * @param bounds
     * @param compartmentEditParts
     */
    protected void prepareCompartments(StepFigure parent, Dimension compartmentsSize, Map<IFigure, Rectangle> bounds, List<ShapeCompartmentEditPart> compartmentEditParts) {
        // Compartments start below the header: 26 px plus the wrapped step text height. Example:
        // origin y 100 and text height 15 give a first compartment at y 141.
        final Point compartmentStart = //
        new Point(absoluteOrigin.x, absoluteOrigin.y + 26 + SDStepLayoutUtil.getStepTextSize(parent, this.stepTextWidth - absoluteOrigin.x).height);

        for (ShapeCompartmentEditPart compartmentEditPart : compartmentEditParts) {

            final List<ShapeNodeEditPart> children = SDDiagramUtil.getTypedChildEditParts(compartmentEditPart, ShapeNodeEditPart.class);

            for (ShapeNodeEditPart child : children) {
                IFigure childFigure = child.getContentPane();
                boolean visible = childFigure.isVisible();

                // Hidden children are shown again only in expanded compartments; in collapsed ones
                // they stay hidden.
                if (!visible && compartmentEditPart.getCompartmentFigure().isExpanded()) {
                    childFigure.setVisible(true);
                }
            }

            // Set the initial size for the compartment
            Dimension tmpSize = SDStepLayoutUtil.getCompartmentSize(compartmentEditPart, compartmentsSize.width);

            // Width only grows, so the widest compartment so far sets the width used for the
            // fragment.
            if (tmpSize.width > compartmentsSize.width) {
                // The child has resize the compartment
                compartmentsSize.width = tmpSize.width;
            }

            // Height is the sum of all compartment heights. Example: compartments of 40 and 60
            // give 100.
            compartmentsSize.height += tmpSize.height;

            ResizableCompartmentFigure compartment = compartmentEditPart.getCompartmentFigure();

            // Parent, content pane and compartment each get their own Rectangle with the same
            // bounds, so they share no instance.
            bounds.put(compartment.getParent(), new Rectangle(compartmentStart, tmpSize));
            bounds.put(compartment.getContentPane(), new Rectangle(compartmentStart, tmpSize));
            bounds.put(compartment, new Rectangle(compartmentStart, tmpSize));

            // The compartments are stacked: the next one starts where this one ends. The Point is
            // final but mutable.
            compartmentStart.y += tmpSize.height;
        }
    }

    /**
     * The width of the parent of this {@link SDFragmentLayout}
     * is calculated and returned
     *
     * @return  {@link Dimension} with the minimal initial
     *          width of the parentFigure and a height of zero
     */
    protected Dimension calculateInitialCompartmentsSize(StepFigure parent) {
        // The fragment is at least as wide as the last lifeline position.
        int fragmentWidth = lastLifelinePos;

        final Dimension min = parent.getMinimumSize();

        if (min != null) {

            // A fragment narrower than its minimum size gets the minimum plus 55. Example:
            // lifeline 200 and minimum 300 give 355.
            if (fragmentWidth < min.width) {
                fragmentWidth = min.width + 55;
            }
        }

        IFigure parentFigure = null;
        if (this.parentEditPart instanceof ShapeNodeEditPart) {
            parentFigure = ((ShapeNodeEditPart) this.parentEditPart).getFigure();
        }

        if (this.parentEditPart instanceof ShapeCompartmentEditPart) {
            parentFigure = ((ShapeCompartmentEditPart) this.parentEditPart).getFigure();
        }

        if (parentFigure != null) {
            // Under the return root step, the parent width is ignored and only the lifeline and
            // minimum size count.
            if (!(this.parentEditPart instanceof SDReturnTORootEditPart)) {

                int parentWidth = parentFigure.getBounds().width;

                // Only top-level fragments are narrowed; sub-fragments take the full parent width.
                if (!(SDStepLayoutUtil.isSubFragment(this.stepObject))) {
                    // this leads to space of 5 pixel at both sides
                    parentWidth -= 10;
                }

                // Takes the larger of the two widths. Example: parent 600 at top level gives 590,
                // which beats 355.
                if (parentWidth > fragmentWidth) {
                    fragmentWidth = parentWidth;
                }
            }
        }

        // Height starts at zero; prepareCompartments adds each compartment's height.
        Dimension compartmentsSize = new Dimension(fragmentWidth, 0);
        return compartmentsSize;
    }

    /**
     * Layout the base {@link FragmentFigure}
     * 
     * 
     * First: Calculate the Height and the width of the {@link FragmentFigure}
     * Second Set inital position of StepText 
     * Third Set the initial position parts
     *         ({@link RectangleFigure}, {@link Label} / {@link TypedIdLabel}) 
     *         of the fragment
     * @param parent
     * @param compartmentsSize
     */
    protected void layoutBaseFragment(FragmentFigure parent, Dimension compartmentsSize) {
        // Calculate the overall height and width of the fragment
        // Width is equivalent to the width of the enclosed compartments
        int stepTextImageHeight = SDStepLayoutUtil.getStepTextSize(parent, effStepTextWidth).height;

        int width = compartmentsSize.width;

        // Uses the same 26 px header as prepareCompartments, so the compartments end at the
        // fragment bottom. Example: compartments 100 and text 15 give 141.
        int height = compartmentsSize.height + 26 + stepTextImageHeight;

        /* Set the position of the parent and its step text */
        parent.setStartStepText(this.startStepText);

        final RectangleFigure headerBody = parent.getFigureFragmentHeaderBody();

        // Set the bounds of the FragmentStep
        final Rectangle fragmentBounds = new Rectangle(absoluteOrigin.x, absoluteOrigin.y, width, height);

        // The container gets a copy, so it and the fragment do not share one Rectangle.
        parent.getParent().setBounds(fragmentBounds.getCopy());
        parent.setBounds(fragmentBounds);

        // Set the initial bounds of the headerBody of the FragementStep
        final Rectangle headerBodyBounds = //
        new Rectangle(this.startStepText, absoluteOrigin.y, width - 55, 26 + stepTextImageHeight);

        // The header starts at the step text start and is 55 px narrower than the fragment.
        headerBody.setBounds(headerBodyBounds);

        // Call steps pass 0 here; fragments pass 22.
        layoutStepText(parent, stepTextImageHeight, 22);

        layoutLineNumber(parent);

        // Set the initial Position of the FragmentStep guard label
        final TypedIdLabel guardLabel = parent.getFigureGuardFragmentLabel();

        // Set the initial bounds of the fragmentGuardLabel
        final Dimension textExtents = //
        guardLabel.getTextUtilities().getTextExtents(guardLabel.getText(), guardLabel.getFont());

        // The guard label sits 70 px right of the step text start and is 10 px wider than its
        // text.
        final Rectangle guardBounds = new Rectangle(this.startStepText + 70, absoluteOrigin.y, textExtents.width + 10, textExtents.height);

        guardLabel.getParent().setBounds(guardBounds.getCopy());
        guardLabel.setBounds(guardBounds);

        // Re-applies fragmentBounds after the header, text and guard label were placed, so the
        // fragment ends with these bounds.
        parent.setBounds(fragmentBounds);
    }

}
