/*
 * Prints a sequence diagram page by page to an SWT printer and draws the header figure from a
 * second viewer at the top of every page, above the diagram. The constructor takes the header's
 * printable layer from the header viewer's layer manager. printPages uses the wider of diagram and
 * header as the printable width and narrows the start position and bottom limit to the printer's
 * requested page range. It then walks pages row by row, left to right. For each page it pushes the
 * graphics state, paints the header and then the shifted diagram, and pops the state so the next
 * page starts untranslated.
 */
package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.diagram.commands.DiagramPrintPreviewCommand;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.swt.printing.Printer;

/**
 * This command is an extension of @see {@link DiagramPrintPreviewCommand} in
 * order to print the according header of the sequence diagram additional to the
 * diagram itself.
 */
public class PrintSequenceDiagramCommand extends DiagramPrintPreviewCommand {

    /**
     * Viewer holding the sequence diagram header; it is only used in the constructor to reach its
     * layer manager.
     */
    private final GraphicalViewer headerViewer;

    /**
     * Printable layer of the header viewer: it is painted on each page and sets both the paging
     * width and the diagram's vertical offset.
     */
    private final IFigure header;

    /**
     * Pixels by which the diagram is moved up into the header's height, so it starts just above
     * the header's bottom edge.
     */
    private final int spacer = 5;

    public PrintSequenceDiagramCommand(Printer printer, GraphicalViewer sequenceDiagramViewer,
            GraphicalViewer sdHeaderViewer) {
        super(printer, sequenceDiagramViewer);
        this.headerViewer = sdHeaderViewer;
        final LayerManager layerManager = (LayerManager) headerViewer.getEditPartRegistry().get(LayerManager.ID);
        this.header = layerManager.getLayer(LayerConstants.PRINTABLE_LAYERS);
    }

    /**
     * Width that drives horizontal paging, e.g. a diagram 800 wide with a header 1000 wide gives
     * 1000, so pages continue until the header fits too.
     */
    private int getRealWidth() {
        final int diagramWidth = getDiagram().getBounds().width;
        final int headerWidth = header.getBounds().width;
        return Math.max(diagramWidth, headerWidth);
    }

    @Override
    protected void printPages() {
        Graphics graphics = getFreshPrinterGraphics();
        Rectangle bounds = getDiagram().getBounds();
        int x = bounds.x;
        int y = bounds.y;
        Rectangle clipRect = new Rectangle();
        final int realWidth = getRealWidth();
        // The clip read right after this setup gives the page size used by all paging arithmetic
        // below.
        setupPrinterGraphicsFor(graphics, header);
        int maxHeight = bounds.y + bounds.height;
        graphics.getClip(clipRect);
        int offset = 0;
        if (clipRect.width < realWidth) {
            // Pages are numbered row-major from 1 with pagesW per row, e.g. realWidth 2500 and a
            // clip 1000 wide give 3 per row.
            int pagesW = (realWidth / clipRect.width) + 1;
            /* Move the start position to the first requested page */
            if (getPrinter().getPrinterData().startPage > 0) {
                // Example with pagesW 3 and width 1000: startPage 5 gives 5 % 3 = 2, so x moves by
                // 1000 and y by one page height (second column, second row); startPage 6 takes the
                // else branch, moving x by 2000 and y by one height.
                if ( !(getPrinter().getPrinterData().startPage % pagesW == 0)) {
                    x += (getPrinter().getPrinterData().startPage % pagesW - 1) * clipRect.width;
                    y += clipRect.height * (getPrinter().getPrinterData().startPage / pagesW);
                }
                else {
                    x += (pagesW - 1) * clipRect.width;
                    y += clipRect.height * ((getPrinter().getPrinterData().startPage / pagesW) - 1);
                }
            }
            /* Limit the printed area to the last requested page */
            if (getPrinter().getPrinterData().endPage > 0
                    && !(getPrinter().getPrinterData().endPage == getPrinter().getPrinterData().startPage)) {
                if ( !(getPrinter().getPrinterData().endPage % pagesW == 0)) {
                    offset = (getPrinter().getPrinterData().endPage % pagesW) * clipRect.width;
                }
                else {
                    offset += (pagesW - 1) * clipRect.width;
                }
                // Bottom limit as a whole number of rows: endPage 5 with pagesW 3 gives 5 / 3 + 1
                // = 2 rows, and endPage 6 gives 6 / 3 = 2 rows.
                if ( !(getPrinter().getPrinterData().endPage % pagesW == 0)) {
                    maxHeight = clipRect.height * (getPrinter().getPrinterData().endPage / pagesW + 1);
                }
                else {
                    maxHeight = clipRect.height * (getPrinter().getPrinterData().endPage / pagesW);
                }
            }
        }
        else {
            // With a single column, page n starts n - 1 page heights below the diagram top.
            if (getPrinter().getPrinterData().startPage > 0) {
                y += clipRect.height * (getPrinter().getPrinterData().startPage - 1);
                if (getPrinter().getPrinterData().endPage > 0
                        && !(getPrinter().getPrinterData().startPage == getPrinter().getPrinterData().endPage)) {
                    maxHeight = y + clipRect.height * (getPrinter().getPrinterData().endPage - 1);
                }
            }
        }
        // Counts printed pages from the start page number, so the end-page check below compares
        // page numbers directly.
        int count = getPrinter().getPrinterData().startPage;
        while (y < maxHeight) {
            while (x < realWidth) {
                // State is pushed before the page starts, so the popState after endPage restores
                // untranslated, unclipped graphics for the next page.
                graphics.pushState();
                /* Start the new page after the state got pushed */
                getPrinter().startPage();
                /* Reset the old states of the graphics variable */
                graphics.setForegroundColor(getDiagram().getForegroundColor());
                graphics.setBackgroundColor(getDiagram().getBackgroundColor());
                graphics.setFont(getDiagram().getFont());
                /* Translate the graphics variable about x and y */
                graphics.translate(-x, -y);
                /* Cache the position of x and y */
                graphics.getClip(clipRect);
                // The clip is moved to the page origin in translated coordinates, so only this
                // page's slice is drawn.
                clipRect.setLocation(x, y);
                graphics.clipRect(clipRect);
                graphics.setForegroundColor(header.getForegroundColor());
                graphics.setBackgroundColor(header.getBackgroundColor());
                graphics.setFont(header.getFont());
                header.paint(graphics);
                // Shifts the diagram below the header, minus the spacer.
                graphics.translate(0, header.getBounds().height - spacer);
                graphics.getClip(clipRect);
                clipRect.setLocation(x, y);
                getDiagram().paint(graphics);
                getPrinter().endPage();
                graphics.popState();
                x += clipRect.width;
                count++;
                // Stops a row early once the requested end page has been printed; with no end page
                // set, the whole row prints.
                if ( (getPrinter().getPrinterData().endPage > 0 && count > getPrinter().getPrinterData().endPage)) {
                    break;
                }
            }
            // The same check ends printing entirely, and the superclass's single-page flag stops
            // it after the first row.
            if ( (getPrinter().getPrinterData().endPage > 0 && count > getPrinter().getPrinterData().endPage)
                    || returnPrintSinglePage()) {
                return;
            }
            y += clipRect.height;
            // x returns to the diagram's left edge, so the start column applies only to the first
            // row.
            x = bounds.x;
        }
    }
}
