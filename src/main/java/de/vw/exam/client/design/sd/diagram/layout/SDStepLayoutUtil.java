/*
 * Computes the sizes and origins that step figures of a sequence-diagram editor built on GEF/GMF
 * use when they lay themselves out, and triggers relayouts. All methods are static and share no
 * mutable state. getCompartmentEditParts picks the compartment edit parts of a step by its model
 * kind. getCompartmentSize sums the children of a compartment into a height and a widest width,
 * recursing into sub-fragments. calculateOrigin and calculateSubFragmentOrigin each build an
 * ordered child list and an index, then delegate to getPreviousFigurePosition, which places a
 * figure below its predecessor or at the top of its parent. relayout and relayoutDiagram
 * invalidate figures and revalidate the root figure so a new layout pass runs.
 */
package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOFragmentSubFragmentCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTOFragmentStepCompartmentEditPart;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDBreakTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import de.vw.exam.shared.ws1.sd.SDWhileTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.util.EditPartUtilities;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.ResizableCompartmentFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure;
import org.eclipse.swt.graphics.Image;

/**
 * Utility class that calculates positions of {@link StepFigure}s.
 */
public class SDStepLayoutUtil {

	/**
	 * getStepTextSize uses this minus 6, that is 20 pixels, as the minimum step text height.
	 */
	public static final int DEFAULT_FRAGMENT_HEADER_HEIGHT = 26;

	/**
	 * Serves two roles: the width taken from the step text per nesting level, and the height of
	 * the thin strip at the top of an expanded compartment.
	 */
	public static final int BOX_WIDTH = 10;

	public static final int LINE_NR_WIDTH = 55;

	private SDStepLayoutUtil() {
		// Utility class
	}

	/**
	 * @param parent
	 *            {@link StepFigure} parent
	 * @param to
	 *            {@link SDStepTO} model element
	 * @return list of sub-compartments
	 */
	public static List<ShapeCompartmentEditPart> getCompartmentEditParts(StepFigure parent, SDStepTO to) {
		// The kind checks are independent ifs, so a model element matching several listed types
		// collects compartments from each. For try and alt, the step compartment comes before the
		// sub-fragment compartment in the result.
		List<ShapeCompartmentEditPart> compartmentEditParts = new LinkedList<ShapeCompartmentEditPart>();
		if (to instanceof SDWhileTO) {
			List<SDWhileTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDWhileTOFragmentStepCompartmentEditPart.class);
			// Only the first compartment of each type is used; a null or empty lookup adds
			// nothing.
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		if (to instanceof SDForTO) {
			List<SDForTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDForTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		if (to instanceof SDBreakTO) {
			List<SDBreakTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDBreakTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}

		if (to instanceof SDReturnTO) {
			List<SDReturnTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDReturnTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		// A try contributes up to two entries: its step compartment, and the sub-fragment
		// compartment that holds its catch and finally children.
		if (to instanceof SDTryTO) {
			List<SDTryTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDTryTOFragmentStepCompartmentEditPart.class);
			List<SDTryTOFragmentSubFragmentCompartmentEditPart> subCompartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDTryTOFragmentSubFragmentCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
			if (subCompartments != null && subCompartments.size() > 0) {
				compartmentEditParts.add(subCompartments.get(0));
			}
		}
		if (to instanceof SDCatchTO) {
			List<SDCatchTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDCatchTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		if (to instanceof SDFinallyTO) {
			List<SDFinallyTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDFinallyTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		if (to instanceof SDAltTO) {
			List<SDAltTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDAltTOFragmentStepCompartmentEditPart.class);
			List<SDAltTOFragmentSubFragmentCompartmentEditPart> subCompartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDAltTOFragmentSubFragmentCompartmentEditPart.class);
			if (compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
			if (subCompartments.size() > 0) {
				compartmentEditParts.add(subCompartments.get(0));
			}
		}
		if (to instanceof SDAltNextTO) {
			List<SDAltNextTOFragmentStepCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(
					parent.getPart(), SDAltNextTOFragmentStepCompartmentEditPart.class);
			if (compartments != null && compartments.size() > 0) {
				compartmentEditParts.add(compartments.get(0));
			}
		}
		return compartmentEditParts;
	}

	/**
	 * @param part
	 *            {@link ShapeCompartmentEditPart} necessary compartment
	 * @param initialWidth
	 *            of a child step
	 * @return {@link Dimension} d of a compartment
	 */
	public static Dimension getCompartmentSize(ShapeCompartmentEditPart part, int initialWidth) {
		// The starting size is (initialWidth, 10). It is returned unchanged when the figure is not
		// a ResizableCompartmentFigure, when the compartment is collapsed, or when it has no node
		// children.
		Dimension retVal = new Dimension(initialWidth, BOX_WIDTH);
		ResizableCompartmentFigure compartment = null;
		IFigure fig = part.getFigure();
		if (fig instanceof ResizableCompartmentFigure) {
			compartment = (ResizableCompartmentFigure) fig;
		}
		if (compartment == null) {
			return retVal;
		}
		List<ShapeNodeEditPart> children = SDDiagramUtil.getTypedChildEditParts(part, ShapeNodeEditPart.class);
		// Height is 10 plus, per child, 5 plus the child height; width is the largest of
		// initialWidth and each child width. Example: children 30 and 40 high give 10 + 35 + 45 =
		// 90.
		if (compartment.isExpanded() && !children.isEmpty()) {
			retVal.height = BOX_WIDTH; // Thin line on Top
			for (ShapeNodeEditPart child : children) {
				boolean isSubFragment = child instanceof SDCatchTOEditPart || child instanceof SDFinallyTOEditPart
						|| child instanceof SDAltNextTOEditPart;
				Rectangle childBounds = child.getFigure().getBounds();
				int newWidth = childBounds.width;
				// Children of ordinary compartments get 5 pixels of extra width; children of try
				// and alt sub-fragment compartments do not.
				if (!(part instanceof SDTryTOFragmentSubFragmentCompartmentEditPart)
						&& !(part instanceof SDAltTOFragmentSubFragmentCompartmentEditPart)) {
					newWidth += 5;
				}
				// For catch, finally and alt-next children, the width comes from the widest of
				// their own compartments, computed recursively, which is never below initialWidth.
				// Their height still comes from the child's own bounds.
				if (isSubFragment) { // If it is a sub-fragment, we neglect the
										// header width
					newWidth = 0;
					List<ShapeCompartmentEditPart> cCompartments = 
							SDDiagramUtil.getTypedChildEditParts(child, ShapeCompartmentEditPart.class);
					for (ShapeCompartmentEditPart cCompartment : cCompartments) {
						int tmpWidth = getCompartmentSize(cCompartment, initialWidth).width;
						if (tmpWidth > newWidth) {
							newWidth = tmpWidth;
						}
					}
				}

				if (newWidth > retVal.width) {
					retVal.width = newWidth;
				}
				retVal.height += 5;
				retVal.height += childBounds.height;
			}
			return retVal;
		}
		return retVal;
	}

	/**
	 * @param step
	 *            {@link StepFigure} which data is responsible for the size
	 * @param effStepTextWidth
	 *            the maximum width
	 * @return size of the figure
	 */
	public static Dimension getStepTextSize(StepFigure step, int effStepTextWidth) {
		// Starts at the 20-pixel minimum; the text image can only make the height larger.
		int height = DEFAULT_FRAGMENT_HEADER_HEIGHT - 6;
		int stepTextWidth = effStepTextWidth;
		SDStepTO pStep = SDDiagramUtil.getModelElement(step.getPart(), SDStepTO.class);
		SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(step.getPart(), SDSequenceDiagramCTO.class);
		// Walks up the container chain until the root step, taking 10 pixels per hop. Example: 300
		// for a step two levels below the root gives 280, and the root step itself keeps the full
		// width. The loop also stops when the chain ends in null or when there is no CTO.
		while (pStep != null && cto != null && !(cto.getRootStep() == pStep)) {
			pStep = pStep.getContainer();
			stepTextWidth -= BOX_WIDTH;
		}
		ImageFigure stepText = step.getStepTextFigure();
		Image stepTextImage = null;
		if (stepText != null) {
			stepTextImage = stepText.getImage();
		}
		// Only the height follows the image; the width is always the nesting-reduced value.
		if (stepTextImage != null) {
			int newHeight = stepTextImage.getBounds().height;
			if (newHeight > height) {
				height = newHeight;
			}
		}
		return new Dimension(stepTextWidth, height);
	}

	/**
	 * Computes the origin for the child at index by starting from the insets. A later child goes
	 * below the previous sibling's content pane, at its x, with the inset y as gap. The first
	 * child goes to the parent's top-left plus the insets plus 2 pixels down. When the list is
	 * empty or the parent figure is null, only the insets are used.
	 */
	public static Point getPreviousFigurePosition(IFigure parentFigure, Point insets
			, List<ShapeNodeEditPart> children, int index) {
		// Works on a copy so the caller's insets point is not moved by the translations below.
		Point retVal = insets.getCopy();
		if (index < children.size() && parentFigure != null) {
			if ((index - 1) >= 0) {
				IFigure prevFigure = children.get(index - 1).getContentPane();
				Rectangle prevBounds = prevFigure.getBounds().getCopy();
				// Adds the previous bottom-left to the insets, then pins x to the sibling's x.
				// Example: previous bounds (4, 20, w, 30) with insets (0, 5) give (4, 55).
				retVal.translate(prevBounds.getBottomLeft());
				retVal.x = prevBounds.x;
			} else { // in case of grand parent is StepFigure
				Rectangle bounds = parentFigure.getBounds().getCopy();
				retVal.translate(bounds.getTopLeft()).translate(0, 2);
			}
		}
		// For parents other than DefaultSizeNodeFigure, the first child is rebased to be relative
		// to the parent. Example: insets (0, 5) end at (0, 7) whatever the parent's position.
		if (parentFigure != null && !(parentFigure instanceof DefaultSizeNodeFigure) && index == 0) {
			Point topLeft = parentFigure.getBounds().getTopLeft();
			retVal.x = 0;
			retVal.y = retVal.y - topLeft.y;
		}
		return retVal;
	}

	public static Point calculateSubFragmentOrigin(StepFigure stepFigure, EditPart parentPart) {
		// Collects catch parts before finally parts for a try, or alt-next parts for an alt. Any
		// other parent leaves the list empty and the figure null, so the result is just (0, 5).
		List<ShapeNodeEditPart> children = new LinkedList<ShapeNodeEditPart>();
		IFigure parentFigure = null;
		if (parentPart instanceof SDTryTOFragmentSubFragmentCompartmentEditPart) {
			parentFigure = ((SDTryTOFragmentSubFragmentCompartmentEditPart) parentPart).getFigure();
			children.addAll(SDDiagramUtil.getTypedChildEditParts(parentPart,
					SDCatchTOEditPart.class));
			children.addAll(children.size(), SDDiagramUtil.getTypedChildEditParts(parentPart,
					SDFinallyTOEditPart.class));
		}
		if (parentPart instanceof SDAltTOFragmentSubFragmentCompartmentEditPart) {
			parentFigure = ((SDAltTOFragmentSubFragmentCompartmentEditPart) parentPart).getFigure();
			children.addAll(SDDiagramUtil.getTypedChildEditParts(parentPart,
					SDAltNextTOEditPart.class));
		}

		// Orders the sub-fragments: finally always last, catches by their position in the try's
		// catch list, and alt-nexts by their position in the alt's list. Mixed kinds or different
		// containers throw ClassCastException.
		Collections.sort(children, new Comparator<ShapeNodeEditPart>() {
			@Override
			public int compare(ShapeNodeEditPart o1, ShapeNodeEditPart o2) {
				if (o1 == null || o2 == null) {
					throw new NullPointerException("A null argument is not allowed");
				}
				SDContainerStepTO obj1 = SDDiagramUtil.getModelElement(o1,
						SDContainerStepTO.class);
				SDContainerStepTO obj2 = SDDiagramUtil.getModelElement(o2,
						SDContainerStepTO.class);
				if (obj1 == obj2) {
					return 0;
				}
				if (obj1 instanceof SDFinallyTO) {
					return 1;
				}

				if (obj2 instanceof SDFinallyTO) {
					return -1;
				}

				if (obj1 instanceof SDCatchTO && obj2 instanceof SDCatchTO) {
					SDTryTO container1 = ((SDCatchTO) obj1).getTry();
					SDTryTO container2 = ((SDCatchTO) obj2).getTry();
					if (container1 != container2) {
						throw new ClassCastException("Both objects needs the same container");
					}
					EList<SDCatchTO> catchFragments = container1.getCatch();
					return catchFragments.indexOf(obj1) - catchFragments.indexOf(obj2);
				}
				if (obj1 instanceof SDAltNextTO && obj2 instanceof SDAltNextTO) {
					SDAltTO container1 = ((SDAltNextTO) obj1).getAlt();
					SDAltTO container2 = ((SDAltNextTO) obj2).getAlt();
					if (container1 != container2) {
						throw new ClassCastException("Both objects needs the same container");
					}
					EList<SDAltNextTO> nextFragments = container1.getAltNext();
					return nextFragments.indexOf(obj1) - nextFragments.indexOf(obj2);
				}

				throw new ClassCastException("Container must be an ALT or a TRY");
			}
		});
		// indexOf yields -1 when the step's part is not in the list. With a non-empty list, that
		// takes the first-child branch of getPreviousFigurePosition without the relative rebasing.
		return SDStepLayoutUtil.getPreviousFigurePosition(parentFigure, new Point(0, 5),
				children, children.indexOf(stepFigure.getPart()));
	}
	/**
	 * Calculates the bounds of a figure inside a compartment.
	 * 
	 * @param step
	 *            The {@link SDStepTO} that belongs to the editpart
	 * @param parentPart
	 *            the editpart that is considered as parent of the compartment
	 * @return the {@link Point} where the figure should be positioned
	 */
	public static Point calculateOrigin(SDStepTO step, EditPart parentPart) {
		// The step must have a container, since its containedSteps list supplies the index. Steps
		// without one are treated as sub-fragments by isSubFragment and placed by
		// calculateSubFragmentOrigin.
		SDContainerStepTO container = step.getContainer();
		List<ShapeNodeEditPart> children = null;
		IFigure parentFigure = null;
		Point insets = new Point(0, 5);
		// A return root parent shifts the origin 5 pixels right in addition to the 5-pixel top
		// inset.
		if (parentPart instanceof SDReturnTORootEditPart) {
			parentFigure = ((SDReturnTORootEditPart) parentPart).getFigure();
			insets.translate(5, 0);
		}
		if (parentPart instanceof ShapeCompartmentEditPart) {
			parentFigure = ((ShapeCompartmentEditPart) parentPart).getFigure();
		}
		// The predecessor is read from this edit-part list at the model index minus one, so the
		// order of the child edit parts must match the order of containedSteps.
		children = SDDiagramUtil.getTypedChildEditParts(parentPart,
				ShapeNodeEditPart.class);
		return SDStepLayoutUtil.getPreviousFigurePosition(parentFigure, insets,
				children, container.getContainedSteps().indexOf(step));
	}

	/**
	 * Collapsed compartments report that no layout is needed; any parent that is not a compartment
	 * always needs one.
	 */
	public static boolean isLayoutRequired(EditPart parentPart) {
		boolean needLayout = true; // if the parent isn't a compartment then a
									// refresh must be always done
		if (parentPart instanceof ShapeCompartmentEditPart) {
			ShapeCompartmentEditPart parentPartTyped = (ShapeCompartmentEditPart) parentPart;
			needLayout = parentPartTyped.getCompartmentFigure().isExpanded();
		}
		return needLayout;
	}

	/**
	 * A missing container is the only sign used to mark a step as a sub-fragment.
	 */
	public static boolean isSubFragment(SDStepTO step) {
		if (step.getContainer() == null) {
			return true;
		}
		return false;
	}

	/**
	 * @return the {@link Point} representing the X/Y Origin of the Diagram
	 */
	public static Point getDiagramOrigin(StepFigure step) {
		// Converts (0, 0) into the step's relative coordinates and then into those of the diagram
		// content pane. If the root's first child is not a DiagramEditPart, only the step's
		// translation applies.
		Point diagramOrigin = new Point(0, 0);
		step.translateToRelative(diagramOrigin);
		Object root = step.getPart().getRoot().getChildren().get(0);
		if (root instanceof DiagramEditPart) {
			DiagramEditPart rootEditPart = (DiagramEditPart) root;
			IFigure rootFigure = rootEditPart.getContentPane();
			rootFigure.translateToRelative(diagramOrigin);
		}
		return diagramOrigin;
	}

	/**
	 * Invalidates the tree and repaints the figure.
	 * 
	 * @param figure
	 *            {@link IFigure} to relayout
	 */
	public static void relayout(IFigure figure) {
		// invalidateTree drops cached sizes for the whole subtree, and revalidating the root
		// figure makes the next layout pass cover the entire figure tree.
		figure.invalidateTree();
		figure.repaint();
		FigureUtilities.getRoot(figure).revalidate();
	}

	/**
	 * Refreshes the figures of the children of the given {@link GraphicalEditPart} .
	 * @param part the parent editpart for refreshing
	 */
	public static void relayoutDiagram(GraphicalEditPart part) {
		// Refreshes every descendant graphical edit part from its model, then invalidates and
		// revalidates its figure. The single root revalidate at the end then lays out all of them
		// together.
		@SuppressWarnings("rawtypes")
		LinkedHashSet allChildren = EditPartUtilities.getAllChildren(part);
		for (Object childUntyped : allChildren) {
			// Fully qualified because the imported GraphicalEditPart is the GMF class, while
			// descendants are checked against the more general GEF interface.
			if (childUntyped instanceof org.eclipse.gef.GraphicalEditPart) {
				org.eclipse.gef.GraphicalEditPart child = (org.eclipse.gef.GraphicalEditPart) childUntyped;
				child.refresh();
				child.getFigure().invalidate();
				child.getFigure().revalidate();
			}
		}
		FigureUtilities.getRoot(part.getFigure()).revalidate();
	}
}
