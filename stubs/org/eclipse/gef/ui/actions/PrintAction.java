/* Stand-in for GEF (org.eclipse.gef.ui.actions): prints the graphical viewer, written for this project, not the real library. */
package org.eclipse.gef.ui.actions;

import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

/** Prints the figures of the part's graphical viewer after the print dialog. */
public class PrintAction extends WorkbenchPartAction {
	public PrintAction(IWorkbenchPart part) {
		super(part);
	}

	protected void init() {
		super.init();
		setId(ActionFactory.PRINT.getId());
		setText("Print...");
	}

	protected boolean calculateEnabled() {
		return Printer.getPrinterList().length > 0;
	}

	public void run() {
		GraphicalViewer viewer = (GraphicalViewer) getWorkbenchPart().getAdapter(GraphicalViewer.class);
		if (viewer == null || viewer.getRootEditPart() == null) {
			return;
		}
		PrintDialog dialog = new PrintDialog(viewer.getControl().getShell());
		PrinterData data = dialog.open();
		if (data != null) {
			Printer printer = new Printer(data);
			try {
				// The whole figure of the root part is printed, so every layer under it is
				// included; GEF prints through PrintGraphicalViewerOperation, which draws only the
				// printable layers.
				new PrintFigureOperation(printer, ((GraphicalEditPart) viewer.getRootEditPart()).getFigure())
						.run(getWorkbenchPart().getTitle());
			} finally {
				printer.dispose();
			}
		}
	}
}
