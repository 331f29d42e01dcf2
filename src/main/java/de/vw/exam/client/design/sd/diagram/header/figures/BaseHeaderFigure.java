package de.vw.exam.client.design.sd.diagram.header.figures;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.figures.ISDFigure;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.widgets.Display;

/**
 * The header figure of a lifeline, showing stereotypes, package and name above
 * a dashed header line.
 */
public class BaseHeaderFigure extends Shape implements ISDFigure {

	private static final SimpleNameTO CALLER_NAME = NameUtil.createSimpleNameTO("Caller");
	
	private static final List<TextSegment> CALLER_NAME_SEGMENTS = TypedIdUtil.convertDisplayTextToSegments(CALLER_NAME, 0);
	
	/**
	 * The vertical header line.
	 */
	private Polyline headerLine;

	/**
	 * The content pane.
	 */
	private RectangleFigure contentPane;

	/**
	 * The name of the lifeline.
	 */
	private TypedIdLabel fFigureHeaderLifelineName;

	/** The package of the lifeline. */
	private WrappingLabel fFigureHeaderLifelinePackage;

	/**
	 * The stereotypes of the lifeline
	 */
	private WrappingLabel fFigureHeaderLifelineStereotypes;

	/**
	 * Creates a new instance.
	 */
	public BaseHeaderFigure() {

		// Vertical flow layout: children stack top to bottom in the order they are added, keep
		// their preferred width and align to the left.
		FlowLayout layout2 = new FlowLayout();
		layout2.setStretchMinorAxis(false);
		layout2.setMinorAlignment(FlowLayout.ALIGN_LEFTTOP);
		layout2.setMajorAlignment(FlowLayout.ALIGN_CENTER);
		layout2.setMajorSpacing(0);
		layout2.setMinorSpacing(0);
		layout2.setHorizontal(false);

		this.setLayoutManager(layout2);
		// A zero margin keeps the content pane flush with this figure's top edge.
		this.setBorder(new MarginBorder(0));
		this.createContents();
		// Not opaque, so the area around the content pane and the header line is not filled with a
		// background.
		this.setOpaque(false);

	}

	/**
	 * Creates the figures for this view.
	 */
	private void createContents() {

		contentPane = new RectangleFigure();
		contentPane.setBorder(new LineBorder(ColorConstants.black, 1));
		FlowLayout contentPaneLayout = new FlowLayout();
		contentPaneLayout.setStretchMinorAxis(false);
		contentPaneLayout.setMinorAlignment(FlowLayout.ALIGN_LEFTTOP);
		contentPaneLayout.setMajorAlignment(FlowLayout.ALIGN_CENTER);
		contentPaneLayout.setMajorSpacing(0);
		contentPaneLayout.setMinorSpacing(0);
		contentPaneLayout.setHorizontal(false);
		contentPane.setLayoutManager(contentPaneLayout);
		// The content pane is added before the header line, so the flow layout always places the
		// dashed line below the name box.
		this.add(contentPane);
		createContentPane();

		this.headerLine = new Polyline();
		this.headerLine.setLineStyle(Graphics.LINE_DASH);
		this.headerLine.setForegroundColor(ColorConstants.black);
		this.headerLine.setLineWidth(1);
		this.add(this.headerLine);
	}

	/**
	 * Creates the content pane of this figure.
	 */
	private void createContentPane() {

		fFigureHeaderLifelineStereotypes = new WrappingLabel();
		// Placeholder texts stay visible until the owning edit part sets real values.
		fFigureHeaderLifelineStereotypes.setText("<<STEREOTYPES>>");
		fFigureHeaderLifelineStereotypes.setForegroundColor(ColorConstants.black);
		contentPane.add(fFigureHeaderLifelineStereotypes);

		fFigureHeaderLifelinePackage = new WrappingLabel();
		fFigureHeaderLifelinePackage.setText("PACKAGES");
		fFigureHeaderLifelinePackage.setForegroundColor(ColorConstants.black);
		contentPane.add(fFigureHeaderLifelinePackage);

		// The name label starts with the display text and segments of CALLER_NAME, so a new header
		// shows that name before any model value is applied.
		String callerDisplayText = CALLER_NAME.getDisplayText();
		this.fFigureHeaderLifelineName = new TypedIdLabel(callerDisplayText, CALLER_NAME_SEGMENTS);
		this.fFigureHeaderLifelineName.setIcon(ImageHelper.getImage(ImageConstants.CLASS));
		this.fFigureHeaderLifelineName.setForegroundColor(ColorConstants.black);

		contentPane.add(this.fFigureHeaderLifelineName);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.draw2d.Shape#fillShape(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void fillShape(Graphics graphics) {

		Point t1 = this.getBounds().getTopLeft();
		Point t2 = this.getBounds().getBottomRight();
		// Both gradient colors are white with alpha 0, so the fill is fully transparent whatever
		// the bounds are.
		Pattern gradient = new Pattern(Display.getCurrent(), t1.x, t1.y, t2.x, t2.y, ColorConstants.white, 0,
				ColorConstants.white, 0);
		graphics.setBackgroundPattern(gradient);
		gradient.dispose();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.draw2d.Shape#outlineShape(org.eclipse.draw2d.Graphics)
	 */
	@Override
	protected void outlineShape(Graphics graphics) {
		// Do nothing, the border of the content pane draws the outline
	}

	/**
	 * Gets the header line of the figure.
	 * 
	 * @return the header line.
	 */
	public Polyline getHeaderLine() {
		return this.headerLine;
	}

	/**
	 * Gets the name of the lifeline figure.
	 * 
	 * @return the name
	 */
	public TypedIdLabel getFigureHeaderLifelineName() {
		return fFigureHeaderLifelineName;
	}

	/**
	 * Gets the package of the lifeline figure.
	 * 
	 * @return the package
	 */
	public WrappingLabel getFigureHeaderLifelinePackage() {
		return fFigureHeaderLifelinePackage;
	}

	/**
	 * Gets the stereotypes of the lifeline figure.
	 * 
	 * @return the stereotypes of the lifeline figure.
	 */
	public WrappingLabel getFigureHeaderLifelineStereotypes() {
		return fFigureHeaderLifelineStereotypes;
	}

	/**
	 * Returns the content pane of the figure.
	 * 
	 * @return the content pane
	 */
	public RectangleFigure getContentPane() {
		return contentPane;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.design.sd.diagram.figures.ISDFigure#getFigureId()
	 */
	@Override
	public String getFigureId() {
		// The id follows the current name label text, e.g. "HEADER_LIFELINE__" plus the caller
		// display text for a new figure, so it changes whenever the name label is updated.
		return "HEADER_LIFELINE__" + this.fFigureHeaderLifelineName.getText();
	}
}
