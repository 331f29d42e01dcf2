/*
 * Checks how the diagram editor works with the workbench: navigation by double-click, opening a
 * search hit, printing to a PDF file and print preview, toolbox views with drag and drop, adapter
 * lookup and the new-diagram wizard. typed finds edit parts by type and local id, and eClass finds
 * the EMF class of a model interface. dndEvent and drop build SWT drag-and-drop events by
 * reflection and fire them straight on the drag source and drop target, so no native drag is
 * needed. Each job starts from the editor the previous one left active.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.center;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.send;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IElementTOAdapter;
import de.vw.exam.client.common.adapter.IOperationTOAdapter;
import de.vw.exam.client.common.adapter.ITestActivityTOAdapter;
import de.vw.exam.client.common.adapter.ITestSequenceTOAdapter;
import de.vw.exam.client.common.editor.input.ExamElementEditorInput;
import de.vw.exam.client.common.ui.views.BaseModelerToolbox;
import de.vw.exam.client.design.sd.diagram.adapter.SDSearchParticipant;
import de.vw.exam.client.design.sd.diagram.edit.action.PrintPreviewAction;
import de.vw.exam.client.design.sd.diagram.edit.action.PrintSequenceDiagramAction;
import de.vw.exam.client.design.sd.diagram.edit.commands.PrintSequenceDiagramCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTO4008LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO2011EditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTestFlowRefTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.properties.SequenceDiagramTOFilter;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.impl.Ws1Model;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.searchreplace.SRImplLocationSdTO;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/** J39-J45: navigation, search hits, printing, toolboxes, adapters and wizards, as the host and the user run them. */
public final class HostJobs {

	private HostJobs() {
	}

	/**
	 * Always the active page of the active workbench window.
	 */
	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	private static String inputId(SequenceDiagramEditor editor) {
		// The editor's input must be an ExamElementEditorInput; its element id is the flow's id,
		// such as "ts.Main".
		return ((ExamElementEditorInput) editor.getEditorInput()).getElement().getId();
	}

	/** J39: the start opened ts.Main; a double-click on its Ref step opens the called ts.PumpTest's diagram. */
	public static void doubleClickOnRefOpensCalledFlow() {
		final SequenceDiagramEditor main = editor();
		check("ts.Main".equals(inputId(main)), "the start opened ts.Main");
		final GraphicalViewer viewer = main.getDiagramGraphicalViewer();
		// typed throws an AssertionError when no Ref part with local id "3" exists.
		final Point at = center(typed(viewer, "3", SDTestFlowRefTOEditPart.class));
		for (final int type : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseDown, SWT.MouseDoubleClick,
				SWT.MouseUp }) {
			// The ternary gives only the releases the BUTTON1 state, as doubleClick in DebugJobs
			// does.
			send(viewer, type, at.x, at.y, 1, type == SWT.MouseUp ? SWT.BUTTON1 : 0);
		}
		// Identity comparison ensures a new editor became active, not the same one with new input.
		final SequenceDiagramEditor opened = editor();
		check(opened != main && "ts.PumpTest".equals(inputId(opened)), "the called flow's diagram is open and active");
	}

	/** J40: a search hit in an argument value opens the diagram and selects that argument value. */
	public static void searchHitOpensDiagramAndSelectsArgument() {
		// With no editor open, the search hit must open the diagram itself.
		page().closeAllEditors(false);
		// Built through EMF reflection from the EClass found for the interface, with features set
		// by name.
		final SRImplLocationSdTO hit = (SRImplLocationSdTO) EcoreUtil.create(eClass(SRImplLocationSdTO.class));
		// The element id joins the diagram id and the step's local id with "#", here step 7 of
		// ts.PumpTest.
		hit.eSet(hit.eClass().getEStructuralFeature("elementId"), "ts.PumpTest#7");
		hit.eSet(hit.eClass().getEStructuralFeature("argumentId"), "position");
		new SDSearchParticipant().resultOpened(hit);
		final SequenceDiagramEditor editor = editor();
		check("ts.PumpTest".equals(inputId(editor)), "the hit's diagram is open");
		final List<?> selected = editor.getDiagramGraphicalViewer().getSelectedEditParts();
		check(selected.size() == 1 && selected.get(0) instanceof SDArgumentValueTO2011EditPart,
				"one argument value selected: " + selected);
		final SDArgumentValueTO value = SDDiagramUtil.getModelElement((EditPart) selected.get(0),
				SDArgumentValueTO.class);
		// An argument value's container's container is its step; its local id must be the hit's 7.
		check("op.Valve.open#position".equals(value.getArgument().getId())
				&& "7".equals(((de.vw.exam.shared.ws1.sd.SDStepTO) value.eContainer().eContainer()).getLocalId()),
				"the argument value of the hit's step");
	}

	/** @return the part of the type showing the diagram item with the local id */
	private static <T> T typed(EditPartViewer viewer, String localId, Class<T> type) {
		// Returns the first registry value that is an instance of the type and resolves to an item
		// with the local id; other types are not resolved.
		for (final Object value : viewer.getEditPartRegistry().values()) {
			final EObject element = type.isInstance(value) ? ((IGraphicalEditPart) value).resolveSemanticElement() : null;
			if (element instanceof AbstractItemWithLocalIdTO
					&& localId.equals(((AbstractItemWithLocalIdTO) element).getLocalId())) {
				return type.cast(value);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " for " + localId);
	}

	private static EClass eClass(Class<?> type) {
		// Linear search over all of the model's packages; the first classifier whose instance
		// class is the type wins.
		for (final EPackage p : Ws1Model.allPackages()) {
			for (final EClassifier c : p.getEClassifiers()) {
				if (c.getInstanceClass() == type) {
					return (EClass) c;
				}
			}
		}
		throw new AssertionError("no EClass for " + type);
	}

	/** J41: File > Print runs the diagram's print action; its command prints header and body to the printer. */
	public static void printGoesToThePrinter() throws Exception {
		final SequenceDiagramEditor editor = editor();
		// The handler the editor registered for the global PRINT id, which is what File > Print
		// runs.
		final IAction print = editor.getEditorSite().getActionBars().getGlobalActionHandler(ActionFactory.PRINT.getId());
		check(print instanceof PrintSequenceDiagramAction && print.isEnabled(), "File > Print prints the diagram");
		// Printing is sent to a temporary file instead of paper by setting printToFile and
		// fileName on the first printer's data.
		final PrinterData data = Printer.getPrinterList()[0];
		final File file = File.createTempFile("pump", ".pdf");
		data.printToFile = true;
		data.fileName = file.getPath();
		final Printer printer = new Printer(data);
		try {
			new PrintSequenceDiagramCommand(printer, editor.getDiagramGraphicalViewer(),
					(GraphicalViewer) editor.getHeaderEditor().getGraphicalViewer()).run(editor.getTitle());
		} finally {
			// Disposed even when the command throws.
			printer.dispose();
		}
		// Waits up to 50 × 100 ms = 5 s for the file to receive bytes, letting UI work run in
		// between; it then reads whatever is there.
		for (int i = 0; i < 50 && file.length() == 0; i++) {
			Thread.sleep(100);
			settle();
		}
		// ISO-8859-1 maps each byte to one char, so binary PDF content can be searched for ASCII
		// markers without decoding errors.
		final String pdf = new String(Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		file.delete();
		check(pdf.startsWith("%PDF") && pdf.contains("/Type /Page"), "a printed page");
	}

	/** J42: the context menu's print preview shows the diagram's pages in its dialog. */
	public static void printPreviewShowsPages() {
		final SequenceDiagramEditor editor = editor();
		// A fresh menu filled as the editor's popup would be; only top-level action items are
		// scanned, and the last PrintPreviewAction wins.
		final MenuManager menu = new MenuManager();
		ContributionItemService.getInstance().contributeToPopupMenu(menu, editor);
		IAction preview = null;
		for (final IContributionItem group : menu.getItems()) {
			if (group instanceof ActionContributionItem
					&& ((ActionContributionItem) group).getAction() instanceof PrintPreviewAction) {
				preview = ((ActionContributionItem) group).getAction();
			}
		}
		check(preview != null && preview.isEnabled(), "the context menu offers print preview");
		final List<Integer> pages = new ArrayList<>();
		final Display display = Display.getCurrent();
		// Queued before run because the preview dialog's event loop runs it. It reads the page
		// images of each "Print Preview" shell and closes the shell, which lets run return.
		display.asyncExec(() -> {
			for (final Shell shell : display.getShells()) {
				if (shell.getText().startsWith("Print Preview")) {
					collectImages(shell, pages);
					shell.close();
				}
			}
		});
		preview.run();
		// pages holds the width of each image found; at least two, with the first wider than 0.
		check(pages.size() > 1 && pages.get(0) > 0, "the preview shows page images: " + pages);
	}

	private static void collectImages(Control control, List<Integer> pages) {
		// Collects label images in tree order, depth first.
		if (control instanceof Label && ((Label) control).getImage() != null) {
			pages.add(((Label) control).getImage().getBounds().width);
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (final Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				collectImages(child, pages);
			}
		}
	}

	/**
	 * J43: the toolboxes show the open diagram's arguments and variables and the flow's parameters from the server;
	 * an argument dragged from the toolbox onto the Alt guard is inserted there.
	 */
	public static void toolboxShowsServerEntriesThatDropOntoTheDiagram() throws Exception {
		final SequenceDiagramEditor editor = editor();
		// items opens the folder first; exactly one entry under "Parameters" is expected.
		check(items(toolbox("toolbox.sd.testFlowParameters"), "Parameters").length == 1,
				"the flow's parameter container from the server");
		final TreeViewer operations = toolbox("toolbox.sd.operations");
		// showView activated the toolbox views; the editor is made active again before the
		// operations toolbox's folders are read.
		page().activate(editor);
		final TreeItem[] arguments = items(operations, "Arguments");
		check(arguments.length == 1 && "maxPressure".equals(arguments[0].getText()), "the flow's argument (server)");
		final List<String> variables = new ArrayList<>();
		for (final TreeItem variable : items(operations, "Local Variables")) {
			variables.add(variable.getText());
		}
		check(variables.containsAll(List.of("pressure", "reached")), "the diagram's out-variables: " + variables);
		// The argument is selected so that the drag source's DragStart listeners put it into
		// LocalSelectionTransfer, which the next lines check.
		operations.getTree().setSelection(arguments[0]);
		((DragSource) operations.getTree().getData(DND.DRAG_SOURCE_KEY)).notifyListeners(DND.DragStart, dndEvent());
		final Object dragged = LocalSelectionTransfer.getTransfer().getSelection();
		check(dragged instanceof IStructuredSelection
				&& ((IStructuredSelection) dragged).getFirstElement() == arguments[0].getData(), "the toolbox drags");
		// The guard label of the Alt with local id "6" is the drop target.
		final GraphicalEditPart guard = typed(editor.getDiagramGraphicalViewer(), "6", SDAltTO4008LabelEditPart.class);
		drop(guard);
		final SDAltTO alt = SDDiagramUtil.getModelElement(guard, SDAltTO.class);
		// After the drop the guard holds more than one fragment.
		check(alt.getGuardCondition().getFragments().size() > 1, "the argument is inserted into the guard");
		check(editor.isDirty(), "the drop changed the diagram");
	}

	private static TreeViewer toolbox(String id) throws Exception {
		final BaseModelerToolbox view = (BaseModelerToolbox) page().showView(id);
		// Lets pending UI work finish before the view's tree is read.
		settle();
		return (TreeViewer) view.getSelectionProvider();
	}

	/** An SWT drag and drop event (its class is not public; SWT makes it for the platform's drags). */
	private static Event dndEvent() throws Exception {
		// DNDEvent is not public, so its no-argument constructor is made accessible by reflection.
		final Constructor<?> c = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		c.setAccessible(true);
		return (Event) c.newInstance();
	}

	/** @return the items the toolbox shows in the folder, which is opened as the user does */
	private static TreeItem[] items(TreeViewer viewer, String folder) {
		for (final TreeItem item : viewer.getTree().getItems()) {
			if (folder.equals(item.getText())) {
				// Expanding one level makes the viewer build the folder's child items, which
				// getItems then returns.
				viewer.expandToLevel(item.getData(), 1);
				return item.getItems();
			}
		}
		// Fails the job when the tree has no top-level folder with that text.
		throw new AssertionError("no folder " + folder);
	}

	/** Drops the dragged selection onto the part as the platform does: at the display point, on the editor's target. */
	private static void drop(GraphicalEditPart target) throws Exception {
		final Point at = center(target);
		// Drop events carry display coordinates, so the part's centre is converted from the viewer
		// control's coordinates.
		final org.eclipse.swt.graphics.Point onDisplay = target.getViewer().getControl().toDisplay(at.x, at.y);
		Control c = target.getViewer().getControl();
		// Walks up from the viewer's control to the first ancestor that holds a DropTarget.
		while (c.getData(DND.DROP_TARGET_KEY) == null) {
			c = c.getParent();
		}
		final Event event = dndEvent();
		event.x = onDisplay.x;
		event.y = onDisplay.y;
		// The drop is a copy; the allowed operations are set through reflection on the event's
		// public field.
		event.detail = DND.DROP_COPY;
		final java.lang.reflect.Field operations = event.getClass().getField("operations");
		operations.setAccessible(true);
		operations.setInt(event, DND.DROP_COPY | DND.DROP_LINK);
		((DropTarget) c.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, event);
		settle();
	}

	/**
	 * J44: the registered adapter factory turns selected edit parts into the model elements they show (the
	 * Properties view's filter takes the diagram); a Ref adapts to the called flow of its kind only.
	 */
	public static void editPartsAdaptToModelElements() {
		final SequenceDiagramEditor editor = editor();
		// The lifeline lives in the header editor's viewer, not in the diagram body.
		final EditPart lifeline = typed(editor.getHeaderEditor().getGraphicalViewer(), "2", SDLifelineTOEditPart.class);
		final IElementTOAdapter element = (IElementTOAdapter) ExamAdapterManager.getAdapter(lifeline,
				IElementTOAdapter.class);
		check(element != null && "cls.Pump".equals(element.adapt(lifeline).getId()), "lifeline -> its class");
		final EditPart step = typed(editor.getDiagramGraphicalViewer(), "4", SDCallStepTOEditPart.class);
		check("op.Pump.start".equals(((IElementTOAdapter) ExamAdapterManager.getAdapter(step, IElementTOAdapter.class))
				.adapt(step).getId()), "call step -> its operation");
		final EditPart call = typed(editor.getDiagramGraphicalViewer(), "5", SDOperationCallTOEditPart.class);
		check("op.Pump.start".equals(((IOperationTOAdapter) ExamAdapterManager.getAdapter(call,
				IOperationTOAdapter.class)).adaptToOperationTO(call).getId()), "operation call -> operation");
		final EditPart ref = typed(editor.getDiagramGraphicalViewer(), "17", SDTestFlowRefTOEditPart.class);
		// A Ref must adapt to a test activity but not to a test sequence.
		check(ExamAdapterManager.getAdapter(ref, ITestSequenceTOAdapter.class) == null, "activity is no sequence");
		check("tf.Calibrate".equals(((ITestActivityTOAdapter) ExamAdapterManager.getAdapter(ref,
				ITestActivityTOAdapter.class)).adaptToTestActivityTO(ref).getId()), "Ref -> the called test activity");
		final EditPart diagram = editor.getDiagramEditPart();
		// Two separate filter instances: the diagram part must pass and the lifeline part must
		// not.
		check(new SequenceDiagramTOFilter().select(diagram) && !new SequenceDiagramTOFilter().select(lifeline),
				"the Properties view's filter takes the diagram only");
	}

	/** J45: File > New runs the registered wizard; it creates the diagram and model files in the workspace. */
	public static void newDiagramWizardCreatesDiagram() throws Exception {
		// The project is deleted first (forced, with content) so that a leftover from an earlier
		// run cannot make create fail.
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("diagrams");
		project.delete(true, true, null);
		project.create(null);
		project.open(null);
		final INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramCreationWizardID")
				.createWizard();
		// Initialised with the project as selection so the wizard creates its files there.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		final WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				wizard);
		final String diagram;
		final String model;
		try { // the workspace outlives the run: leave no project or editor behind
			// create builds the wizard's pages without opening the dialog, so performFinish runs
			// here without a modal event loop.
			dialog.create();
			check(wizard.performFinish(), "the wizard finishes");
			dialog.close();
			// Both files are read by their default names from the project's location on disk.
			diagram = Files.readString(project.getFile("default.sequencediagram_diagram").getLocation().toFile().toPath());
			model = Files.readString(project.getFile("default.sequencediagram").getLocation().toFile().toPath());
		} finally {
			page().closeAllEditors(false);
			project.delete(true, true, null);
		}
		// Checked after cleanup, on the text read while the files still existed.
		check(diagram.contains("type=\"SequenceDiagram\"") && model.contains("SDSequenceDiagramCTO"),
				"diagram and model files: " + diagram + model);
	}
}
