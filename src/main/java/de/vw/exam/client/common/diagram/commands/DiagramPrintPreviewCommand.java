/*
 * Prints a GEF viewer's printable layers through draw2d's print operation in tile mode. One
 * factor, the printer-to-screen DPI ratio times the user's scale, drives both the single-page
 * check and the graphics setup. This keeps the fit decision and the actual print in agreement. The
 * printer graphics ignore pattern calls.
 */
package de.vw.exam.client.common.diagram.commands;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.draw2d.PrinterGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Display;

/**
 * Prints the printable layers of a diagram viewer at a scale (1.0 = as on screen), tiled over pages. The printer
 * graphics are set up so that one figure unit is one screen pixel times the scale; the clip is one page.
 */
public class DiagramPrintPreviewCommand extends PrintFigureOperation {

	private final IFigure diagram;
	private double scale = 1.0;

	public DiagramPrintPreviewCommand(Printer printer, GraphicalViewer viewer) {
		// The layers are looked up through the LayerManager registered under LayerManager.ID in
		// the viewer and become the print source.
		super(printer, printableLayers(viewer));
		this.diagram = getPrintSource();
		setPrintMode(TILE);
	}

	private static IFigure printableLayers(GraphicalViewer viewer) {
		final LayerManager manager = (LayerManager) viewer.getEditPartRegistry().get(LayerManager.ID);
		return manager.getLayer(LayerConstants.PRINTABLE_LAYERS);
	}

	/** @return the printed figure (the diagram's printable layers) */
	public IFigure getDiagram() {
		return diagram;
	}

	/** Sets the scale of the print (1.0 = as on screen). */
	public void setScale(double scale) {
		// Zero or negative values fall back to 1.0, so the factor never becomes zero, which
		// matters because the clip divides by it.
		this.scale = scale > 0 ? scale : 1.0;
	}

	/** @return the scale of the print */
	public double getScale() {
		return scale;
	}

	private double dpiScale() {
		final Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		// Only the horizontal DPI is used. Example: a 600 dpi printer, a 96 dpi screen and scale
		// 0.5 give 600 / 96 * 0.5 = 3.125 printer pixels per figure unit.
		return (double) getPrinter().getDPI().x / display.getDPI().x * scale;
	}

	/** @return whether the whole diagram fits on one page at the scale */
	public boolean returnPrintSinglePage() {
		final double dpiScale = dpiScale();
		final Rectangle region = getPrintRegion();
		final Rectangle bounds = diagram.getBounds();
		// Example: at factor 3.125 a 1000 x 600 diagram needs 3125 x 1875 printer pixels, which
		// fits a 4800 x 6600 region.
		return bounds.width * dpiScale <= region.width && bounds.height * dpiScale <= region.height;
	}

	/** Printer graphics that fill with the plain background colour where a figure sets a gradient pattern. */
	@Override
	protected PrinterGraphics getFreshPrinterGraphics() {
		return new PrinterGraphics(super.getFreshPrinterGraphics(), getPrinter()) {
			@Override
			public void setBackgroundPattern(Pattern pattern) {
				// printers take no patterns here
			}

			@Override
			public void setForegroundPattern(Pattern pattern) {
				// printers take no patterns here
			}
		};
	}

	@Override
	protected void setupPrinterGraphicsFor(Graphics graphics, IFigure figure) {
		final double dpiScale = dpiScale();
		final Rectangle region = getPrintRegion();
		// The origin moves to the printable region before scaling so content starts at the margin.
		// The clip is in figure units: the region size divided by the factor, e.g. 4800 / 3.125 =
		// 1536 units wide.
		graphics.translate(region.x, region.y);
		graphics.scale(dpiScale);
		graphics.setClip(new Rectangle(0, 0, (int) (region.width / dpiScale), (int) (region.height / dpiScale)));
	}
}
