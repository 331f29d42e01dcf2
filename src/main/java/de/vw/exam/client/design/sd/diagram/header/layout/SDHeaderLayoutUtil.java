package de.vw.exam.client.design.sd.diagram.header.layout;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDSequenceDiagramCTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.figures.BaseHeaderFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

/**
 * Utility methods for calculating dimensions of the header components.
 * 
 */
public class SDHeaderLayoutUtil {

	/** Height used by default, static sized shapes. */
	public static final int HEADER_HEIGHT = 50;

	/**
	 * Default constructor.
	 */
	private SDHeaderLayoutUtil() {
		// NOP
	}

	/**
	 * Calculates the header height for the specified {@link EditPart}.
	 * 
	 * @param part
	 *            the {@link EditPart} to calculate the header height for.
	 * @return Header height in pixel.
	 */
	public static int getHeaderHeight(final EditPart part) {
		int retVal = HEADER_HEIGHT;

		return retVal;
	}

	/**
	 * Calculates the caller shape's {@link Rectangle bounds} based on the
	 * step text's width and the step's caller {@link BaseHeaderFigure}.
	 * 
	 * @param stepTextWidth
	 *            Bounds of the corresponding {@link SDStepTO step's} label
	 *            figure {@link Label#getTextBounds()).
	 * @param caller
	 *            {@link BaseHeaderFigure} of the corresponding {@link SDStepTO
	 *            step's} caller.
	 * @param part
	 *            The {@link GraphicalEditPart} to calculate the call's bounds
	 *            for.
	 * @return {@link Rectangle} representing bounds of the call.
	 */
	public static Rectangle calculateCallerBounds(final int stepTextWidth,
			final BaseHeaderFigure caller, final GraphicalEditPart part) {

		SDSequenceDiagramCTOEditPart ctoEditPart = SDDiagramUtil
				.getTypedParent(
						part, SDSequenceDiagramCTOEditPart.class);

		// determine caller box
		int callerHeight = ctoEditPart.getFigure().getBounds().getBottom().y - 5;

		// The diagram's bottom lies above y 5, so the fixed header height is used instead.
		if (callerHeight < 0) {
			callerHeight = HEADER_HEIGHT;
		}

		int callerWidth = 0;
		// id label of the caller
		TypedIdLabel callerChild = caller.getFigureHeaderLifelineName();
		Dimension callerChildSize = TextUtilities.INSTANCE.getStringExtents(
				callerChild.getText(), callerChild.getFont());

		Insets insets = callerChild.getInsets();
		callerChildSize.expand(insets.getWidth(), insets.getHeight());
		Image callerImage = callerChild.getIcon();
		if (callerImage != null) {
			ImageData imageData = callerImage.getImageData();
			callerChildSize.width += imageData.width;

			if (imageData.height > callerChildSize.height) {
				callerChildSize.height = imageData.height;
			}
		}
		// if id label of the caller is wider
		// change the default caller box size
		if (callerWidth < callerChildSize.width) {
			callerWidth = callerChildSize.width;
		}
		// 8 px of horizontal padding around the label.
		callerWidth += 8;
		// determine the start x coordinate
		int xCallerStart = 55 + stepTextWidth - callerWidth / 2;

		// The box is centred on 55 + stepTextWidth: text 100 and width 60 give x 125. Starting at
		// y 5 matches the 5 taken off the height, so the box ends at the diagram's bottom.
		Rectangle retVal = new Rectangle(xCallerStart, 5, callerWidth,
				callerHeight);

		return retVal;
	}

	/**
	 * Calculates the {@link Rectangle bounds} for the specified
	 * {@link SDLifelineTOEditPart}.
	 * 
	 * @param xPosition
	 *            The lifeline's absolute position.
	 * @param index
	 *            The lifeline's index in the header.
	 * @param lifelineEditPart
	 *            The lifeline's corresponding {@link SDLifelineTOEditPart}.
	 * @param compact
	 *            Flag for calculation the lifeline's bounds in compact mode or
	 *            not.
	 * @return {@link Rectangle} representing the lifeline's bounds.
	 */
	public static Rectangle calculateLifelineBounds(final int xPosition,
			final int index, SDLifelineTOEditPart lifelineEditPart,
			final boolean compact) {

		boolean showLifelineTwoRows = lifelineEditPart.isShowLifelineTwoRows();

		int lifelineHeight = 0;
		int lifelineWidth = 0;

		BaseHeaderFigure lifelineFigure = lifelineEditPart
				.getPrimaryShape();

		List<? extends Figure> lifelineChildren = Arrays.asList(new Figure[] {
				lifelineFigure.getFigureHeaderLifelineName(),
				lifelineFigure.getFigureHeaderLifelinePackage(),
				lifelineFigure.getFigureHeaderLifelineStereotypes() });
		// Only visible, enabled children that are attached to a parent count toward the size.
		for (Figure lifelineChild : lifelineChildren) {
			if (lifelineChild.isVisible() && lifelineChild.isEnabled()
					&& lifelineChild.getParent() != null) {
				String text = "";
				Image icon = null;
				if (lifelineChild instanceof Label) {
					Label labelChild = (Label) lifelineChild;
					icon = labelChild.getIcon();
					text = labelChild.getText();
				} else if (lifelineChild instanceof WrappingLabel) {
					WrappingLabel labelChild = (WrappingLabel) lifelineChild;
					icon = labelChild.getIcon();
					text = labelChild.getText();
				}

				Dimension textDimension = TextUtilities.INSTANCE
						.getStringExtents(text, lifelineChild.getFont());

				int imgWidth = 5 + (icon != null ? icon.getImageData().width : 0);
				int imgHeight = (icon != null ? icon.getImageData().height : 0);

				if (textDimension.width + imgWidth > lifelineWidth) {
					// The 5 px gap counts even without an icon and 2 px is added; text 80 wide
					// with no icon gives 87.
					lifelineWidth = textDimension.width + imgWidth + 2;
				}
				// Visible children stack vertically, each adding the taller of its icon and its
				// text.
				lifelineHeight += imgHeight > textDimension.height ? imgHeight
						: textDimension.height;
			}
		}

		// Only the first lifeline is centred on xPosition; later ones start at it.
		int xLifelineStart = index > 0 ? xPosition : xPosition
				- lifelineWidth / 2;
		// In single-row mode every lifeline starts at the top; in two-row mode only odd indexes
		// do, and even ones, including 0, go to the lower row.
		boolean startTop = showLifelineTwoRows
				&& index % 2 != 0
				|| (!showLifelineTwoRows);

		if (startTop && index == 0 && compact) {
			xLifelineStart = xPosition + 30;
		}
		if (!startTop && compact) {
			xLifelineStart += lifelineWidth / 2;
		}
		// The lower row starts 10 px down plus the content height, so it clears the top row's
		// text.
		int yLifelineStart = startTop ? 5 : 10 + lifelineHeight;

		// Precedence makes this (showLifelineTwoRows & startTop) ? 0 : lifelineHeight, so the
		// content height is doubled unless the lifeline sits in the top row of a two-row layout;
		// content 30 gives 60.
		lifelineHeight += showLifelineTwoRows & startTop ? 0 : lifelineHeight;

		return new Rectangle(xLifelineStart, yLifelineStart, lifelineWidth,
				lifelineHeight);
	}
}
