package de.vw.exam.client.design.sd.diagram.dialogs;

import de.vw.exam.client.common.diagram.dialog.AbstractPrintPreviewDialog;
import de.vw.exam.client.design.sd.diagram.edit.commands.PrintSequenceDiagramCommand;

import java.util.ArrayList;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;

/**
 * This class extends the AbstractPrintPreviewDialog for SequenceDiagrams and defines needed methods.
 *
 */
public class PrintPreviewDialog extends AbstractPrintPreviewDialog {
    protected GraphicalViewer headerViewer;
    protected IFigure headerFigure;

    /**
     * The default constructor.
     *
     * @param mainViewer the main GraphicalViewer
     * @param header the header GraphicalViewer for a SequenceDiagram
     * @param name the current file name
     */
    public PrintPreviewDialog(GraphicalViewer mainViewer, GraphicalViewer header, String name) {
        super(mainViewer, name);
        // With no header, headerFigure stays null, and paintImage and getRealWidth dereference it,
        // so both need a header viewer.
        if (header != null) {
            headerViewer = header;
            // Expects the header viewer's registry to hold a LayerManager under LayerManager.ID;
            // only its printable layers are drawn.
            LayerManager layerManager = (LayerManager) headerViewer.getEditPartRegistry().get(LayerManager.ID);

            headerFigure = layerManager.getLayer(LayerConstants.PRINTABLE_LAYERS);

        }
    }

    /**
     * Paint the image.
     *
     * @param width the width
     * @param height the height
     */
    protected void paintImage(int width, int height) {
        // Converts the page size from printer pixels to screen pixels. Example: 600 dpi printer
        // and 96 dpi screen give 6.25, so a width of 4800 becomes 768.
        double dpiScale = (double) printer.getDPI().x / Display.getCurrent().getDPI().x;
        pageWidth = (int) (width / dpiScale);
        pageHeight = (int) (height / dpiScale);

        // erzeuge Bild fuer die Vorschau
        myImages = new ArrayList<Image>();

        // size and position of figure:
        Rectangle bounds = mainFigure.getBounds();
        int y = bounds.y;
        int x = bounds.x;

        GC canvasGC;
        Graphics g = null;
        // The width is the larger of main and header, so a header wider than the diagram still
        // gets tiles.
        int realWidth = getRealWidth();


        // Starts empty; its size is filled from the graphics clip on the first page.
        Rectangle clipRect = new Rectangle();

        try {
            while (y < (bounds.y + bounds.height)) {
                // Tiles the diagram row by row. x moves by the clip width and y by the clip height
                // of the last page, both read after scaling, so a larger scale means smaller steps
                // and more pages.
                while (x < (bounds.x + realWidth)) {
                    Image image = new Image(null, pageWidth, pageHeight);
                    // One GC per tile, disposed at the end of the iteration; the image itself is
                    // kept in myImages.
                    canvasGC = new GC(image, SWT.LEFT_TO_RIGHT);

                    g = new SWTGraphics(canvasGC);
                    g.scale(scale); // wichtig: Vergroesserung
                    g.pushState();

                    // erzeuge ein Seite fuer den Drucker
                    printer.startPage();


                    // zeichne eine Seite:
                    g.setBackgroundColor(mainFigure.getBackgroundColor());
                    g.setForegroundColor(mainFigure.getForegroundColor());
                    g.setFont(mainFigure.getFont());

                    g.translate(-x, -y);
                    g.getClip(clipRect); // dieser ist die Seitengrosse
                    clipRect.setLocation(x, y); // alle Objekte ausserhalb der Seite werden abgeschnitten
                    g.clipRect(clipRect); // gibt das Zeichenrechteck an

                    // header mit zeichnen
                    g.setForegroundColor(headerFigure.getForegroundColor());
                    g.setBackgroundColor(headerFigure.getBackgroundColor());
                    g.setFont(headerFigure.getFont());

                    headerFigure.paint(g); // zeichnet den Header einmal (quasi 0,0 Position)
                    // Every tile paints the header first, then shifts the main figure down by the
                    // header height minus 5 pixels.
                    g.translate(0, headerFigure.getBounds().height - 5); // Zeichenposition verschieben auf 0, minus Offset
                    // Re-read after the shift; only its size is used afterwards, to step to the
                    // next tile.
                    g.getClip(clipRect); // dieser ist die Seitengrosse
                    clipRect.setLocation(x, y); // alle Objekte ausserhalb der Seite werden abgeschnitten

                    mainFigure.paint(g); // zeichnet main-Teil

                    printer.endPage();

                    g.popState();

                    myImages.add(image); // in list zum abspeichern
                    x += clipRect.width; // gehe eine Seitenbreite weiter
                    canvasGC.dispose();
                }
                x = bounds.x; // fange wieder von vorne an
                y += clipRect.height; // aber zu einer neuen Hoehe
            }
        } catch (SWTError e) {
            // Raised, for example, when a page image cannot be created at a high zoom; tiles made
            // before the error stay in myImages.
            MessageDialog.openInformation(getShell(), "Print Preview", "Zoomfactor too big! "); //$NON-NLS-1$
        }

    }

    /**
     * Gets the real width of the diagram.
     * 
     * @return the real width
     */
    protected int getRealWidth() {
        int mainWidth = mainFigure.getBounds().width;
        int headerWidth = headerFigure.getBounds().width;

        return Math.max(mainWidth, headerWidth);
    }

    /**
     * Gets the operation.
     * 
     * @param printerData the printer data
     * 
     * @return the operation
     */
    @Override
    protected PrintFigureOperation getOperation(PrinterData printerData) {
        PrintSequenceDiagramCommand op;
        op = new PrintSequenceDiagramCommand(new Printer(printerData), mainViewer, headerViewer);
        // Printing uses the same scale as the preview.
        op.setScale(getScale());
        return op;
    }
}
