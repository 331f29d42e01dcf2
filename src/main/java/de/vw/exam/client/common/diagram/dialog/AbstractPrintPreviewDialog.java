/*
 * Shows a resizable dialog with a scale selector, one bordered label per rendered page image, and
 * a Print button. createPrintPreview picks a printer and has the subclass paint the pages while a
 * print job is open. It then opens the dialog, and once the dialog closes it disposes the images
 * and the printer. Changing the scale re-renders and replaces the page labels. Printing builds a
 * DiagramPrintPreviewCommand on the printer the user picks and hands it the current scale.
 */
package de.vw.exam.client.common.diagram.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PrintFigureOperation;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import de.vw.exam.client.common.diagram.commands.DiagramPrintPreviewCommand;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

/**
 * Print preview of a diagram: the pages as the default printer would print them, at a chosen scale, one image per
 * page. The subclass draws the page images ({@code paintImage(width, height)} with the printer's page size in
 * printer pixels; it fills {@link #myImages}, {@link #pageWidth} and {@link #pageHeight}) and names the print
 * operation ({@link #getOperation(PrinterData)}). "Print..." prints at the preview's scale.
 */
public abstract class AbstractPrintPreviewDialog extends Dialog {

	/**
	 * Scale choices offered in the combo, shown as whole percentages, e.g. 0.25 as 25%.
	 */
	private static final double[] SCALES = { 0.25, 0.5, 0.75, 1.0, 1.5, 2.0 };

	protected GraphicalViewer mainViewer;
	protected IFigure mainFigure;
	protected List<Image> myImages = new ArrayList<>();
	protected int pageWidth;
	protected int pageHeight;
	/**
	 * Set only while createPrintPreview runs, so paintImage and the scale listener can use it and
	 * nothing afterwards can.
	 */
	protected Printer printer;
	/**
	 * Applies both to the preview rendering and, through getOperation, to the printed pages.
	 */
	protected double scale = 1.0;

	private final String name;
	private Composite pagesComposite;
	private ScrolledComposite scrolled;

	public AbstractPrintPreviewDialog(GraphicalViewer mainViewer, String name) {
		super(RCPTools.getActiveShell());
		this.mainViewer = mainViewer;
		this.name = name == null ? "" : name; //$NON-NLS-1$
		final LayerManager manager = (LayerManager) mainViewer.getEditPartRegistry().get(LayerManager.ID);
		// Null when the viewer has no LayerManager; createPrintPreview then reports that there is
		// nothing to print.
		this.mainFigure = manager == null ? null : manager.getLayer(LayerConstants.PRINTABLE_LAYERS);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
	}

	/** Draws the page images for a page of the given size (printer pixels) into {@link #myImages}. */
	protected abstract void paintImage(int width, int height);

	/** @return the scale of preview and print (1.0 = as on screen) */
	public double getScale() {
		return scale;
	}

	/** @return the operation that prints the diagram on the printer */
	protected PrintFigureOperation getOperation(PrinterData printerData) {
		final DiagramPrintPreviewCommand operation = new DiagramPrintPreviewCommand(new Printer(printerData),
				mainViewer);
		// Passes the preview's scale on, so the printed pages match the pages shown.
		operation.setScale(getScale());
		return operation;
	}

	/** Renders the preview pages for the default printer (else the first one offered) and opens the dialog. */
	public void createPrintPreview() {
		final PrinterData[] printers = Printer.getPrinterList();
		// Falls back to the first listed printer when there is no default; with no printer at all
		// only a message is shown.
		final PrinterData data = Printer.getDefaultPrinterData() != null ? Printer.getDefaultPrinterData()
				: printers.length > 0 ? printers[0] : null;
		if (data == null || mainFigure == null) {
			MessageDialog.openInformation(RCPTools.getActiveShell(), "Print Preview", //$NON-NLS-1$
					data == null ? "No printer is available." : "Nothing to print."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		printer = new Printer(data);
		// open() returns only after the dialog closes, so images and printer are released once
		// nothing shows them.
		try {
			renderPages();
			open();
		} finally {
			disposeImages();
			printer.dispose();
			printer = null;
		}
	}

	/** The subclass marks its pages on the printer, which needs a job: one is started and cancelled unprinted. */
	private void renderPages() {
		// Each rendering replaces the whole page list, so the old images are released first.
		disposeImages();
		final Rectangle area = printer.getClientArea();
		// When startJob fails nothing is painted and the list stays empty, so the dialog shows no
		// pages.
		if (printer.startJob(name)) {
			try {
				paintImage(area.width, area.height);
			} finally {
				printer.cancelJob();
			}
		}
	}

	private void disposeImages() {
		for (final Image image : myImages) {
			if (image != null && !image.isDisposed()) {
				image.dispose();
			}
		}
		// A fresh list that the subclass fills on its next paintImage call.
		myImages = new ArrayList<>();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Print Preview - " + name); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText("Scale:"); //$NON-NLS-1$
		final Combo scales = new Combo(area, SWT.READ_ONLY);
		for (final double s : SCALES) {
			scales.add((int) Math.round(s * 100) + "%"); //$NON-NLS-1$
			// Preselects the entry equal to the current scale; the initial 1.0 selects 100%.
			if (s == scale) {
				scales.select(scales.getItemCount() - 1);
			}
		}
		scales.addListener(SWT.Selection, e -> {
			// Re-renders at the new scale while the dialog is open, when createPrintPreview's
			// printer is still alive.
			scale = SCALES[scales.getSelectionIndex()];
			renderPages();
			showPages();
		});
		scrolled = new ScrolledComposite(area, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		final GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		// Initial size hints only; the area grows with the resizable shell.
		data.widthHint = 700;
		data.heightHint = 500;
		scrolled.setLayoutData(data);
		showPages();
		return area;
	}

	private void showPages() {
		if (pagesComposite != null) {
			// Disposing the composite removes the old labels, while the images stay owned by
			// myImages.
			pagesComposite.dispose();
		}
		pagesComposite = new Composite(scrolled, SWT.NONE);
		pagesComposite.setLayout(new RowLayout(SWT.HORIZONTAL));
		for (final Image image : myImages) {
			final Label page = new Label(pagesComposite, SWT.BORDER);
			page.setImage(image);
		}
		scrolled.setContent(pagesComposite);
		// ScrolledComposite does not size its content, so the composite gets its preferred size
		// and the scroll bars then span all pages.
		pagesComposite.setSize(pagesComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Print...", true); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Close maps to cancel, so the dialog ends with CANCEL; the Print button goes through
		// okPressed.
		if (buttonId == IDialogConstants.CLOSE_ID) {
			cancelPressed();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void okPressed() {
		final PrintDialog dialog = new PrintDialog(getShell(), SWT.NONE);
		final PrinterData data = dialog.open();
		// A cancelled print dialog returns null and nothing is printed; either way the preview
		// closes afterwards.
		if (data != null) {
			// The operation builds its own Printer from the chosen data, separate from the
			// preview's printer.
			getOperation(data).run(name);
		}
		super.okPressed();
	}
}
