/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.printing): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.printing.render.actions;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IWorkbenchPart;

/** Prints the diagram of a diagram editor (its printable layers) on a printer the user chooses. */
public class EnhancedPrintActionHelper {

	public EnhancedPrintActionHelper() {
	}

	/** The printable figure of the part's diagram, or null. */
	public IFigure getPrintableFigure(IWorkbenchPart part) {
		if (!(part instanceof IDiagramWorkbenchPart) || ((IDiagramWorkbenchPart) part).getDiagramGraphicalViewer() == null) {
			return null;
		}
		RootEditPart root = ((IDiagramWorkbenchPart) part).getDiagramGraphicalViewer().getRootEditPart();
		if (root instanceof LayerManager) {
			IFigure layer = ((LayerManager) root).getLayer(LayerConstants.PRINTABLE_LAYERS);
			if (layer != null) {
				return layer;
			}
		}
		return root == null || root.getContents() == null ? null
				: ((org.eclipse.gef.GraphicalEditPart) root.getContents()).getFigure();
	}

	public void doPrint(IWorkbenchPart part) {
		IFigure figure = getPrintableFigure(part);
		if (figure == null) {
			return;
		}
		// This stub shows the plain SWT print dialog and prints the figure scaled to fit one page,
		// whereas GMF's helper prints through its own diagram printer and print dialog, which
		// offer page and scaling options.
		PrinterData data = new PrintDialog(part.getSite().getShell()).open();
		if (data == null) {
			return;
		}
		Printer printer = new Printer(data);
		try {
			PrintFigureOperation operation = new PrintFigureOperation(printer, figure);
			operation.setPrintMode(PrintFigureOperation.FIT_PAGE);
			operation.run(part.getTitle());
		} finally {
			printer.dispose();
		}
	}
}
