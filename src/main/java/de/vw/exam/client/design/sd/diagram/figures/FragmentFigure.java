/*
 * Draws a fragment whose kind (while, alt, try, ref and others) comes from FragmentType, which
 * picks the keyword, base color and darker tag color by index. The fragment is a step figure with
 * a gradient-filled header, a pentagon title tag carrying the keyword and a collapse/expand icon,
 * a guard label area, a content pane and an outline polyline. The constructor builds the title
 * label and tag before createContents assembles the children. setBounds then redraws the outline
 * and moves the tag to the header's corner. Clicking the icon toggles a compartment's DrawerStyle
 * collapsed flag through an undoable command.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.util.FontTools;
import de.vw.exam.shared.common.util.datatypes.Pair;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.PolygonShape;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramColorRegistry;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.emf.type.core.commands.SetValueCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.SetRequest;
import org.eclipse.gmf.runtime.notation.DrawerStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class FragmentFigure extends StepFigure {

	/**
	 * Each index selects one entry in both the color table and the title table, so both tables
	 * must stay aligned with the constants and with LAST_INDEX.
	 */
	public enum FragmentType {
        NONE(0),
        WHILE(1),
        TESTFLOWREF(2),
        FOR(3),
        BREAK(4),
        TRY(5),
        ALT(6),
        RETURN(7),
        CATCH(8),
        FINALLY(9),
        ALTNEXT(10),
        ALTELSE(11);

        private int index;
        private static final float RGB_DARK_MULTIPLIER = 0.6f;
        private static final int LAST_INDEX = 11;

        /**
         * Indexes outside 1 to LAST_INDEX fall back to 0, the same entry NONE uses, so every
         * constant maps to a valid table entry.
         */
        FragmentType(int index) {
            if (index <= LAST_INDEX && index >= 1) {
                this.index = index;
            } else {
                this.index = 0; // dummy color
            }
        }

        public int getIndex() {
            return index;
        }

        private static final RGB[] BASE_COLOR_TABLE = new RGB[] { new RGB(255, 255, 255),
                                                                  new RGB(191, 255, 232),
                                                                  new RGB(255, 255, 0),
                                                                  new RGB(255, 223, 191),
                                                                  new RGB(255, 191, 191),
                                                                  new RGB(255, 182, 47),
                                                                  new RGB(191, 191, 255),
                                                                  new RGB(236, 210, 232),
                                                                  new RGB(255, 182, 47),
                                                                  new RGB(255, 182, 47),
                                                                  new RGB(191, 191, 255),
                                                                  new RGB(191, 191, 255) };

        public Color getColor() {
            return DiagramColorRegistry.getInstance().getColor(BASE_COLOR_TABLE[index]);
        }

        /**
         * The base entry is copied so the shared table stays unchanged. Each channel is then
         * scaled by RGB_DARK_MULTIPLIER and truncated: 255 becomes 153 and 191 becomes 114.
         */
        public Color getDarkColor() {
            final RGB colorRGB = BASE_COLOR_TABLE[index];
            final RGB retValRGB = new RGB(colorRGB.red, colorRGB.green, colorRGB.blue);
            retValRGB.red = (int) (retValRGB.red * RGB_DARK_MULTIPLIER);
            retValRGB.green = (int) (retValRGB.green * RGB_DARK_MULTIPLIER);
            retValRGB.blue = (int) (retValRGB.blue * RGB_DARK_MULTIPLIER);
            return DiagramColorRegistry.getInstance().getColor(retValRGB);
        }

        /**
         * These are the keywords shown in the title tag: index 0 gives frag, ALTNEXT gives next
         * and ALTELSE gives else.
         */
        private static final String[] BASE_TITLE_TABLE = new String[]{"frag", "while", "ref", "for", "break", "try", "alt", "return", "catch", "finally", "next", "else"};

        public String getTitle() {
            return BASE_TITLE_TABLE[index];
        }
    }

	/* All images required for this class */
    public static final Image COLLAPSE_IMG = ImageHelper.getImage(new ExamImageDescriptor("org.eclipse.ui",
            "icons/full/elcl16/collapseall.png"));
    /**
     * EXPAND_IMG is shown while the compartment is collapsed and COLLAPSE_IMG while it is
     * expanded. Both are static and shared by every fragment.
     */
    public static final Image EXPAND_IMG = ImageHelper.getImage(new ExamImageDescriptor("org.eclipse.ui",
            "icons/full/elcl16/expandall.png"));

    /** The reference to fragment's content pane. */
    private RectangleFigure fFigureFragmentContentPane;

    /** The reference to fragment's header body. */
    private RectangleFigure fFigureFragmentHeaderBody;

    /** The fragment's header guard body. */
    private RectangleFigure fFigureFragmentHeaderGuardBody;

    /**
     * Holds the step text image in the header; finalize disposes of its image.
     */
    private ImageFigure fFigureFigureFragmentStepText;

    /** The fragment's sub content pane (only for "alt" and "try" fragments). */
	private RectangleFigure fFigureSubFragmentContentPane;

    /**
     * Sits inside the guard body, which in turn sits inside the header body.
     */
    private TypedIdLabel fFigureGuardFragmentLabel;

    private Polyline fFigureBorder;

    private FragmentType figureType;

    /**
     * Constructor.
     *
     * @param mapMode The map mode
     * @param son the edit part of the figure
     * @param figureType type of the figure
     * @param layout the layout of the figure
     */
    public FragmentFigure(final IMapMode mapMode,
    		final EditPart son,
    		final FragmentType figureType,
    		final FreeFormLayoutEx layout) {

        super(mapMode, son, layout);

        // The type must be set before createContents runs, because that method reads it for the
        // colors, the title and the optional sub pane.
        this.figureType = figureType;

        // The title label and tag are built here, before createContents, because createHeaderBody
        // and setFragmentTitleLocation add them to the header body.
        fragmentTitleText = new Label(figureType.getTitle());

        // A 3-pixel left inset keeps the icon off the edge; the keyword is drawn in white bold
        // text.
        fragmentTitleText.setBorder(new MarginBorder(new Insets(0,3,0,0)));
        fragmentTitleText.setTextAlignment(PositionConstants.RIGHT);
        fragmentTitleText.setIconAlignment(PositionConstants.LEFT);
        fragmentTitleText.setLabelAlignment(PositionConstants.LEFT);
        fragmentTitleText.setFont(FFIGUREFRAGMENTTITLETEXT_FONT);
        fragmentTitleText.setForegroundColor(ColorConstants.white);

        fragmentTitleBorder = new PolygonShape();
        createContents();
    }

    /**
     * SWT images hold native resources that garbage collection does not free, so the step text
     * image is disposed of explicitly when the figure is collected.
     */
    @Override
    protected void finalize() throws Throwable {

        if (fFigureFigureFragmentStepText != null) {
            final Image imgToDispose = fFigureFigureFragmentStepText.getImage();
            if (imgToDispose != null) {
                imgToDispose.dispose();
            }
        }

        super.finalize();
    }

    @Override
    protected void createContents() {

    	// Children are added in this order: line number, header body, content pane, optional sub
    	// pane, and the outline last, so draw2d paints the outline above the others.
    	super.createLineNumber();
        add(super.getFigureLineNumber());

        /* create the header body rectangle */
        createHeaderBody();

        /* create the border polyline */
        createBorder();
        // The header body must already exist here, because the tag and label are added into it.
        // The position is corrected in setBounds once the header has bounds.
        setFragmentTitleLocation(getBounds().getTopLeft());

        /* create the step text image figure */
        createStepText();

        /* create fragment's header's guard body */
        fFigureFragmentHeaderGuardBody = new RectangleFigure();
        fFigureFragmentHeaderGuardBody.setOutline(false);
        fFigureFragmentHeaderGuardBody.setFill(false);
        fFigureFragmentHeaderGuardBody.setOpaque(false);
        fFigureFragmentHeaderBody.add(fFigureFragmentHeaderGuardBody);

        /* create the fragment's content pane */
        fFigureFragmentContentPane = new RectangleFigure();
        fFigureFragmentContentPane.setOutline(false);
        fFigureFragmentContentPane.setFill(false);
        fFigureFragmentContentPane.setOpaque(false);
        add(fFigureFragmentContentPane);

        // for fragments with possible alternative reactions, add a sub fragment for the alternative
        if (figureType == FragmentType.ALT || figureType == FragmentType.TRY) {
            fFigureSubFragmentContentPane = new RectangleFigure();
            fFigureSubFragmentContentPane.setOutline(false);
            fFigureSubFragmentContentPane.setFill(false);
            fFigureSubFragmentContentPane.setOpaque(false);
            add(fFigureSubFragmentContentPane);
            // StackLayout gives every child of the sub pane the pane's full client area.
            fFigureSubFragmentContentPane.setLayoutManager(new StackLayout());
        }

        /* fragment guard label figure */
        fFigureGuardFragmentLabel = new TypedIdLabel();
        fFigureGuardFragmentLabel.setForegroundColor(ColorConstants.black);
        fFigureGuardFragmentLabel.setBackgroundColor(ColorConstants.white);
        fFigureFragmentHeaderGuardBody.add(fFigureGuardFragmentLabel);

        add(fFigureBorder);

        setFill(true);
        // This goes through the overridden setBackgroundColor, so the border, header body and
        // content pane also take the type's base color.
        setBackgroundColor(getFigureType().getColor());
        setOpaque(true);
    }

    private void createStepText() {
    	// step text image figure in the fragment's color, placed in the header body
        fFigureFigureFragmentStepText = createStepTextFigure(figureType.getColor());
        fFigureFragmentHeaderBody.add(fFigureFigureFragmentStepText);
    }

    /**
     * Rebuilds the tag as a closed polygon 70 wide and 20 high with its lower right corner cut
     * off. Origin (0, 0) gives (0,0), (0,20), (60,20), (70,10), (70,0) and back to (0,0). The tag
     * is filled with the type's dark color.
     */
    public void setFragmentTitleLocation(final Point origin) {

    	getFragmentTitleBorder().removeAllPoints();
    	getFragmentTitleBorder().addPoint(new Point(origin.x, origin.y));
    	getFragmentTitleBorder().addPoint(new Point(origin.x, origin.y + 20));
    	getFragmentTitleBorder().addPoint(new Point(origin.x + 60, origin.y + 20));
    	getFragmentTitleBorder().addPoint(new Point(origin.x + 70, origin.y + 10));
    	getFragmentTitleBorder().addPoint(new Point(origin.x + 70, origin.y));
    	getFragmentTitleBorder().addPoint(new Point(origin.x, origin.y));

    	getFragmentTitleBorder().setForegroundColor(ColorConstants.black);
    	getFragmentTitleBorder().setBackgroundColor(figureType.getDarkColor());
    	getFragmentTitleBorder().setFill(true);

        // This method runs from both createContents and setBounds, so the contains checks stop the
        // tag and label from being added twice. Index 0 puts the tag behind the header's other
        // children.
        if (!fFigureFragmentHeaderBody.getChildren().contains(getFragmentTitleBorder())) {
            fFigureFragmentHeaderBody.add(getFragmentTitleBorder(), 0);
        }

        // For TESTFLOWREF the label is first added here, because createCollapseExpandButton
        // returns before adding it.
        if (!fFigureFragmentHeaderBody.getChildren().contains(fragmentTitleText)) {
            fFigureFragmentHeaderBody.add(fragmentTitleText);
        }
    }

    private void createHeaderBody() {

        /*@formatter:off*/
        fFigureFragmentHeaderBody = new RectangleFigure() {

            // Paints the header itself instead of using the default fill: first a gradient, then
            // the tag polygon in the dark color, then the step text.
            @Override
            protected void fillShape(final Graphics graphics) {

                final Color color1;
                final Color color2;

                // Without a gradient, both ends use the background color, which gives a flat fill.
                final Pair<Color, Color> gradient = getGradient();
                if (gradient != null) {
                    color1 = gradient.t1;
                    color2 = gradient.t2;
                } else {
                	color1 = getBackgroundColor();
                	color2 = getBackgroundColor();
                }

                // Both y arguments are the top edge and the x arguments run from the left edge to
                // the right edge, so color1 blends into color2 horizontally.
                final Pattern pattern = new Pattern(Display.getCurrent(),
                		getBounds().x, getBounds().getTopLeft().y, getBounds().getBottomRight().x, getBounds().getTopRight().y,
                        color1, color2);
                graphics.setBackgroundPattern(pattern);
                graphics.fillRectangle(getBounds());
                // The pattern wraps a native resource and is disposed of right after the fill that
                // uses it.
                pattern.dispose();

                graphics.setBackgroundColor(getFigureType().getDarkColor());
                graphics.fillPolygon(getFragmentTitleBorder().getPoints());

                renderStepText(false);
            }
        };
        /*@formatter:on*/
        fFigureFragmentHeaderBody.setOutline(false);
        fFigureFragmentHeaderBody.setFill(true);
        fFigureFragmentHeaderBody.setOpaque(true);
        fFigureFragmentHeaderBody.setForegroundColor(ColorConstants.black);
        fFigureFragmentHeaderBody.setBackgroundColor(getFigureType().getColor());
        fFigureFragmentHeaderBody.setBorder(new LineBorder(ColorConstants.black, 1));

        createCollapseExpandButton();

        add(fFigureFragmentHeaderBody);
    }

    /**
     * TESTFLOWREF fragments get no icon and no click handler, so they cannot be collapsed from the
     * figure.
     */
    protected void createCollapseExpandButton() {
        if (FragmentType.TESTFLOWREF == figureType) {
            return;
        }

        fragmentTitleText.setIcon(COLLAPSE_IMG);
        fragmentTitleText.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(final MouseEvent me) {
            }

            @Override
            public void mousePressed(final MouseEvent me) {

                // Only presses inside the icon's bounds toggle the state; presses on the keyword
                // text do nothing.
                final Rectangle rect = fragmentTitleText.getIconBounds();
                if (rect.contains(me.getLocation())) {
                    performCollapseExpand();
                }
            }

            @Override
            public void mouseDoubleClicked(final MouseEvent me) {
            }
        });
        fFigureFragmentHeaderBody.add(fragmentTitleText);
    }

    /**
     * Does nothing when no compartment carries a DrawerStyle. Otherwise it selects only this part,
     * flips the style's collapsed flag and swaps the icon to match the new state. It then runs the
     * change as an undoable command.
     */
    public void performCollapseExpand() {
        final DrawerStyle style = getFragmentStepCompartmentStyle();
        if (style == null) {
            return;
        }

        final EditPart part = getPart();
        final EditPartViewer viewer = part.getViewer();

        viewer.deselectAll();
        viewer.select(part);

        final boolean collapsed = !style.isCollapsed();

        // Update the label before executing the command.
        updateLabelImage(collapsed);

        SDDiagramUtil.executeCommand((IGraphicalEditPart) getPart(), createSetCommand(style, collapsed));
    }

    /**
     * Returns the DrawerStyle of the first child compartment, in child order, that has one and
     * whose class name does not contain FragmentStepComparment. Returns null when no compartment
     * qualifies.
     */
    public DrawerStyle getFragmentStepCompartmentStyle() {

        final DrawerStyle retVal = null;
        final List<ShapeCompartmentEditPart> comps =
                SDDiagramUtil.getTypedChildEditParts(getPart(), ShapeCompartmentEditPart.class);

		for (final ShapeCompartmentEditPart comp : comps) {
			if (comp.getClass().getName().contains("FragmentStepComparment")) {
				continue;
			}

			final View typedModel = SDDiagramUtil.getTypedModel(comp, View.class);
			final Style styleUntyped = (typedModel != null)
					? typedModel.getStyle(NotationPackage.eINSTANCE.getDrawerStyle())
					: null;

			if (styleUntyped instanceof DrawerStyle) {
				return (DrawerStyle) styleUntyped;
			}
		}

        return retVal;
    }

    /**
     * Wraps a SetRequest on the style's collapsed attribute. The label names the undo and redo
     * entry, and both undo and redo are enabled.
     */
    protected SetValueCommand createSetCommand(final DrawerStyle style, final boolean collapsed) {
        return new SetValueCommand(new SetRequest(style,
                NotationPackage.eINSTANCE.getDrawerStyle_Collapsed(), collapsed)) {

            @Override
            public String getLabel() {
                return "Expand/Collapse";
            }

            @Override
            public boolean canUndo() {
                return true;
            }

            @Override
            public boolean canRedo() {
                return true;
            }
        };
    }

    /**
     * The icon shows the action of the next click: a collapsed fragment shows expand, and an
     * expanded one shows collapse.
     */
    public void updateLabelImage(final boolean collapsed) {
        if (fragmentTitleText != null) {

            if (collapsed) {
                fragmentTitleText.setIcon(EXPAND_IMG); /* expand */
            } else {
                fragmentTitleText.setIcon(COLLAPSE_IMG); /* collapse */
            }
        }
    }

    /**
     * Only sets the outline's style here. It has no points until setBounds adds them, and
     * createContents adds it to the figure last.
     */
    private void createBorder() {
        fFigureBorder = new Polyline();
        fFigureBorder.setForegroundColor(ColorConstants.black);
        fFigureBorder.setLineWidth(1);
        fFigureBorder.setLineStyle(Graphics.LINE_SOLID);
        fFigureBorder.setFill(true);
        fFigureBorder.setOpaque(true);
    }

    /**
     * The outline runs from bottom-left up to top-left, across to top-right and down to
     * bottom-right, one pixel inside the right and bottom edges. For TESTFLOWREF with rect (10,
     * 20, 100, 50) the points are (10,69), (10,20), (109,20), (109,69).
     */
    @Override
    public void setBounds(final Rectangle rect) {
        super.setBounds(rect);

        // Calls that arrive before createContents has built the border and header only set the
        // base bounds.
        if (fFigureBorder != null && fFigureFragmentHeaderBody != null) {
            fFigureBorder.removeAllPoints();
            fFigureBorder.setForegroundColor(ColorConstants.black);
            // Fragments other than TESTFLOWREF start the outline at the header body's corner;
            // TESTFLOWREF uses the corner of the new bounds.
            final Point topLeft = (FragmentType.TESTFLOWREF != figureType)
            		? fFigureFragmentHeaderBody.getBounds().getTopLeft()
            		: rect.getTopLeft();
            final Point bottomLeft = new Point(topLeft.x, rect.y + rect.height);
            // translate changes bottomLeft in place, so the closing point added below also lies
            // one pixel above the bottom edge.
            fFigureBorder.addPoint(bottomLeft.translate(0, -1));
            fFigureBorder.addPoint(topLeft);
            fFigureBorder.addPoint(rect.getTopRight().translate(-1, 0));
            fFigureBorder.addPoint(rect.getBottomRight().translate(-1, -1));
            // ALTNEXT, ALTELSE, CATCH and FINALLY skip the closing segment, which leaves the
            // bottom edge undrawn.
            if (FragmentType.ALTNEXT != figureType && FragmentType.ALTELSE != figureType
            		&& FragmentType.CATCH != figureType && FragmentType.FINALLY != figureType) {
            	fFigureBorder.addPoint(bottomLeft);
            }
            fFigureBorder.setBackgroundColor(getBackgroundColor());
            setFragmentTitleLocation(topLeft);
        }

        if (fragmentTitleText != null) {
            final Rectangle buttonRect = rect.getCopy();
            // The label gets the same 70 by 20 box as the tag, placed at the header body's
            // top-left corner, so the icon and keyword sit over the tag.
            buttonRect.setSize(70, 20);
            final Point buttonLocation = fFigureFragmentHeaderBody.getBounds().getTopLeft().getCopy();
            buttonRect.setLocation(buttonLocation);
            fragmentTitleText.setBounds(buttonRect);
        }
    }

    /**
     * Passes the color on to the border, header body and content pane. The null checks let this
     * run before createContents has created them.
     */
    @Override
    public void setBackgroundColor(final Color bg) {
        super.setBackgroundColor(bg);

        if (fFigureBorder != null) {
            fFigureBorder.setBackgroundColor(bg);
        }

        if (fFigureFragmentHeaderBody != null) {
            fFigureFragmentHeaderBody.setBackgroundColor(bg);
        }

		if (fFigureFragmentContentPane != null) {
			fFigureFragmentContentPane.setBackgroundColor(bg);
		}
    }

    public RectangleFigure getFigureFragmentContentPane() {
        return fFigureFragmentContentPane;
    }

    public RectangleFigure getFigureFragmentHeaderBody() {
        return fFigureFragmentHeaderBody;
    }

    public RectangleFigure getFigureFragmentHeaderGuardBody() {
        return fFigureFragmentHeaderGuardBody;
    }

    public ImageFigure getFigureFigureFragmentStepText() {
        return fFigureFigureFragmentStepText;
    }

    public RectangleFigure getFigureSubFragmentContentPane() {
        return fFigureSubFragmentContentPane;
    }

    @Override
    public ImageFigure getStepTextFigure() {
        return fFigureFigureFragmentStepText;
    }

    public FragmentType getFigureType() {
        return figureType;
    }

    public Polyline getFigureBorder() {
        return fFigureBorder;
    }

    public TypedIdLabel getFigureGuardFragmentLabel() {
        return fFigureGuardFragmentLabel;
    }

    /**
     * Appends the type's keyword to the inherited id, so a while fragment gives the inherited id
     * followed by _while. String.valueOf turns a null inherited id into the text null.
     */
    @Override
    public String getFigureId() {
        return new StringBuilder(String.valueOf(super.getFigureId())).append("_").append(figureType.getTitle()).toString();
    }

    /**
     * The font is static, so it is set when the class loads and is ready for the constructor even
     * though it is declared further down.
     */
    static final Font FFIGUREFRAGMENTTITLETEXT_FONT = FontTools.getFontFromRegistry(
            "Arial", 9, SWT.BOLD);

    /**
     * Pentagon tag in the header's top-left corner that holds the keyword;
     * setFragmentTitleLocation reshapes it.
     */
    private final PolygonShape fragmentTitleBorder;
    public PolygonShape getFragmentTitleBorder() {
        return fragmentTitleBorder;
    }

    /**
     * Title label of the fragment, also carrying the collapse/expand icon.
     */
    private final Label fragmentTitleText;
    public Label getCollapseExpandLabel() {
        return fragmentTitleText;
    }

}
