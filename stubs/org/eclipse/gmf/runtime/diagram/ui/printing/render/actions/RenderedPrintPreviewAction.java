/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.diagram.ui.printing): written for this project, not the real library. */
package org.eclipse.gmf.runtime.diagram.ui.printing.render.actions;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/** Shows the printable figure of the active diagram editor in a preview window with Print and Close buttons. */
public class RenderedPrintPreviewAction extends Action {

	private final EnhancedPrintActionHelper helper;

	public RenderedPrintPreviewAction(EnhancedPrintActionHelper helper) {
		super("Print Pre&view..."); //$NON-NLS-1$
		this.helper = helper;
		setId("printPreviewAction"); //$NON-NLS-1$
	}

	private static IWorkbenchPart activePart() {
		if (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null) {
			return null;
		}
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null ? null
				: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
	}

	/**
	 * This stub paints the printable figure into a single image and shows it shrunk to fit the
	 * window, with only Print and Close buttons; GMF's preview instead lays the diagram out in
	 * printer pages.
	 */
	public void run() {
		IWorkbenchPart part = activePart();
		IFigure figure = part == null ? null : helper.getPrintableFigure(part);
		if (figure == null) {
			return;
		}
		Rectangle bounds = figure.getBounds().getCopy();
		if (bounds.width <= 0 || bounds.height <= 0) {
			return;
		}
		Shell parent = part.getSite().getShell();
		Image image = new Image(parent.getDisplay(), bounds.width, bounds.height);
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		graphics.translate(-bounds.x, -bounds.y);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();

		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setText("Print Preview"); //$NON-NLS-1$
		shell.setLayout(new GridLayout(2, false));
		Canvas canvas = new Canvas(shell, SWT.BORDER | SWT.DOUBLE_BUFFERED);
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		canvas.addPaintListener(e -> {
			org.eclipse.swt.graphics.Rectangle area = canvas.getClientArea();
			double scale = Math.min(1.0, Math.min((double) area.width / bounds.width, (double) area.height / bounds.height));
			e.gc.drawImage(image, 0, 0, bounds.width, bounds.height, 0, 0, (int) (bounds.width * scale),
					(int) (bounds.height * scale));
		});
		Button print = new Button(shell, SWT.PUSH);
		print.setText("&Print..."); //$NON-NLS-1$
		print.addListener(SWT.Selection, e -> {
			shell.close();
			helper.doPrint(part);
		});
		Button close = new Button(shell, SWT.PUSH);
		close.setText("&Close"); //$NON-NLS-1$
		close.addListener(SWT.Selection, e -> shell.close());
		shell.addListener(SWT.Dispose, e -> image.dispose());
		shell.setSize(800, 600);
		shell.open();
	}
}
