/*
 * Drives operation calls, Ref steps and drops in the open diagram, with the pointer, the palette
 * and modal dialogs, and checks the model, the drawn rows, the dirty state and the saved data.
 * tool() activates a palette entry, answer() schedules the dialog's reply, and clickAt() then
 * clicks the two ends, in that order. The answer has to be scheduled before the click that opens
 * the modal dialog. drop() feeds DND events straight to the viewer's drop target. The answered
 * counter is shared across jobs, so jobs read it before and after to see whether a dialog opened.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.center;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.design.sd.diagram.edit.parts.SimpleNameTORootEditPart;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramOpen;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.stub.server.InMemoryExamServer;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.core.runtime.NullProgressMonitor;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/** J7 operation call, J8 Ref step, J9 drops onto the body, J10 reference drops into texts. */
public final class CallJobs {

	private CallJobs() {
	}

	/** J7: Operation tool from the empty call step 22 to the Pump lifeline, readPressure chosen in the dialog. */
	public static void operationCallByPalette() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Step 22 is an empty call step that the call fills.
		final SDCallStepTO step = (SDCallStepTO) part(body, "22").resolveSemanticElement();
		// Scrolling step 22 into view first makes its figures have on-screen bounds for the
		// clicks.
		body.reveal(part(body, "22"));
		settle();
		// The call starts at the caller column, at the height of the step's row.
		final Point from = new Point(center(caller(body)).x, center(part(body, "22")).y);
		final Point to = new Point(center(part(body, "2")).x, from.y);
		tool(editor, "createOperationCall2CreationTool");
		// Scheduled before the clicks, because the second click opens the modal "Select
		// Operations" dialog.
		answer("Select Operations", "readPressure");
		clickAt(body, from);
		clickAt(body, to);
		final SDOperationCallTO call = (SDOperationCallTO) step.getCall();
		check(call != null && "readPressure".equals(call.getOperation().getName().getDisplayText()), "call made");
		check(call.getTargetLifeline().getLocalId().equals("2"), "call goes to Pump");
		// The check expects readPressure to get two argument values, one for each argument.
		check(call.getArgumentValues().size() == 2, "one value per argument");
		for (final SDArgumentValueTO value : call.getArgumentValues()) {
			check(value.getValue() != null && value.getArgument() != null, "argument value made");
		}
		settle();
		check(part(body, call.getLocalId()) != null, "arrow drawn");
		check(editor.isDirty(), "dirty");
		// Saving makes the second call below start from a clean editor.
		editor.doSave(new NullProgressMonitor());
		// from "Read the pressure" (13), which has a call: the tool adds a new call step below it
		final EList<SDStepTO> steps = ((SDCallStepTO) part(body, "13").resolveSemanticElement()).getContainer()
				.getContainedSteps();
		final int count = steps.size();
		final Point at = new Point(from.x, center(part(body, "13")).y);
		tool(editor, "createOperationCall2CreationTool");
		answer("Select Operations", "start");
		clickAt(body, at);
		clickAt(body, new Point(to.x, at.y));
		check(steps.size() == count + 1, "a call step added");
		JobSupport.checkDrawn(editor);
		// Undo and redo go through the workbench commands, and the drawing is checked after each.
		BuildJobs.command("org.eclipse.ui.edit.undo");
		check(steps.size() == count, "undo removes it");
		JobSupport.checkDrawn(editor);
		BuildJobs.command("org.eclipse.ui.edit.redo");
		check(steps.size() == count + 1, "redo adds it again");
		JobSupport.checkDrawn(editor);
	}

	/**
	 * J7: Operation tool from the caller column at "Start the pump" (4, a top-level step that has a call) to Pump: a new
	 * call step below step 4, with its arrow, there again after undo and redo, saved.
	 */
	public static void operationCallBelowTopLevelStep() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final EList<SDStepTO> steps = editor.getDiagramCTO().getRootStep().getContainedSteps();
		final int count = steps.size();
		body.reveal(part(body, "4"));
		settle();
		final Point from = new Point(center(caller(body)).x, center(part(body, "4")).y);
		tool(editor, "createOperationCall2CreationTool");
		answer("Select Operations", "readPressure");
		clickAt(body, from);
		clickAt(body, new Point(center(part(body, "2")).x, from.y));
		// Step 4 stays at index 0, and the new call step is expected at index 1.
		check(steps.size() == count + 1 && "4".equals(steps.get(0).getLocalId()), "a call step added below step 4");
		final SDOperationCallTO call = (SDOperationCallTO) ((SDCallStepTO) steps.get(1)).getCall();
		check(call != null && "2".equals(call.getTargetLifeline().getLocalId()), "it calls Pump");
		JobSupport.checkDrawn(editor); // its arrow with the others, one row per step
		// Kept by identity, so redo must bring back this very step and not a copy.
		final SDStepTO added = steps.get(1);
		BuildJobs.command("org.eclipse.ui.edit.undo");
		check(steps.size() == count, "undo removes it");
		BuildJobs.command("org.eclipse.ui.edit.redo");
		checkRowAfter(body, steps.get(0), added, "redo brings it back below step 4");
		JobSupport.checkDrawn(editor);
		editor.doSave(new NullProgressMonitor());
		// The saved data is reloaded through a separate server over the same data directory. The
		// call at root index 1 must carry the same local id.
		final SDStepTO saved = new InMemoryExamServer(System.getProperty(InMemoryExamServer.DATA_PROPERTY)).sd()
				.loadDiagram("ts.PumpTest").getRootStep().getContainedSteps().get(1);
		check(!editor.isDirty() && ((SDCallStepTO) saved).getCall() instanceof SDOperationCallTO
				&& call.getLocalId().equals(((SDCallStepTO) saved).getCall().getLocalId()), "saved");
	}

	/**
	 * J7 after a save that dropped a lifeline no step calls (Motor): the Operation tool from the empty call step 22 to
	 * each lifeline shown opens the operation dialog, as before the save.
	 */
	public static void operationToolAfterSave() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		BuildJobs.selectClass("Motor");
		// Adds a Motor lifeline 80 pixels right of Valve's head centre, then saves, so the loop
		// below runs on the lifelines left after the save.
		BuildJobs.create(editor, "createLifeline1CreationTool", header,
				center((GraphicalEditPart) part(header, "3")).getTranslated(80, 0));
		editor.doSave(new NullProgressMonitor());
		body.reveal(part(body, "22"));
		settle();
		final Point from = new Point(center(caller(body)).x, center(part(body, "22")).y);
		// For each lifeline, the dialog is cancelled. Only the rise of the answered counter is
		// checked, which shows the click opened the dialog.
		for (final SDLifelineTO lifeline : editor.getDiagramCTO().getLifelines()) {
			final int before = answered;
			tool(editor, "createOperationCall2CreationTool");
			answer("Select Operations", null);
			clickAt(body, from);
			clickAt(body, new Point(center(part(body, lifeline.getLocalId())).x, from.y));
			check(answered == before + 1, "the click on lifeline " + lifeline.getLocalId() + " opens the dialog");
		}
	}

	/**
	 * J7 on ts.Empty: an empty call step, then the lifeline Pump, then the Operation tool from the step to Pump: the
	 * call fills the step, which reaches the lifeline added after it; one row per step.
	 */
	public static void operationCallAfterLifelineAdded() throws Exception {
		// Opens a second editor on ts.Empty, which then becomes the editor that editor() returns.
		new SequenceDiagramOpen().open(ExamServerRepo.INSTANCE.srv().modeler().findById("ts.Empty"));
		final SequenceDiagramEditor editor = editor();
		try {
			final EditPartViewer body = editor.getDiagramGraphicalViewer();
			final Rectangle root = part(body, "1").getFigure().getBounds().getCopy();
			part(body, "1").getFigure().translateToAbsolute(root);
			// Clicks 40 left of the caller column and 3 above the bottom of the root figure,
			// inside the empty root, to add the first step.
			BuildJobs.create(editor, "createEmptyStep1CreationTool", body, new Point(center(caller(body)).x - 40,
					root.bottom() - 3));
			final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
			BuildJobs.selectClass("Pump");
			// The lifeline goes 150 right of the caller column, at half the header control's
			// height.
			BuildJobs.create(editor, "createLifeline1CreationTool", header, new Point(center(caller(body)).x + 150,
					header.getControl().getSize().y / 2));
			final SDStepTO step = editor.getDiagramCTO().getRootStep().getContainedSteps().get(0);
			final Point from = new Point(center(caller(body)).x, center(part(body, step.getLocalId())).y);
			tool(editor, "createOperationCall2CreationTool");
			answer("Select Operations", "readPressure");
			clickAt(body, from);
			clickAt(body, new Point(center(part(body, editor.getDiagramCTO().getLifelines().get(0).getLocalId())).x,
					from.y));
			// The root must still hold exactly one step, now with a call, instead of gaining a
			// second one.
			check(editor.getDiagramCTO().getRootStep().getContainedSteps().size() == 1
					&& ((SDCallStepTO) step).getCall() != null, "the call fills the step");
			JobSupport.checkDrawn(editor);
		} finally {
			// The ts.Empty editor is closed without saving even if a check fails, which leaves the
			// PumpTest editor for later jobs.
			editor.getSite().getPage().closeEditor(editor, false);
			settle();
		}
	}

	/** J7: cancelling the operation dialog leaves the empty call step 22 without a call and the editor clean. */
	public static void operationDialogCancelled() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDCallStepTO step = (SDCallStepTO) part(body, "22").resolveSemanticElement();
		body.reveal(part(body, "22"));
		settle();
		final Point from = new Point(center(caller(body)).x, center(part(body, "22")).y);
		tool(editor, "createOperationCall2CreationTool");
		answer("Select Operations", null);
		clickAt(body, from);
		// The second click is on Valve (part 3), and the dialog is cancelled.
		clickAt(body, new Point(center(part(body, "3")).x, from.y));
		check(step.getCall() == null && !editor.isDirty(), "nothing made");
	}

	/**
	 * J8: Ref tool clicked below the last step, the test flow Calibrate chosen in the dialog: a Ref step there; clicked
	 * on the step text of "Start the pump" (4, which has a call): a Ref step right below step 4, also after undo and redo.
	 */
	public static void refStepByPalette() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final EList<SDStepTO> steps = editor.getDiagramCTO().getRootStep().getContainedSteps();
		final int count = steps.size();
		final GraphicalEditPart root = part(body, "1");
		body.reveal(part(body, "22"));
		settle();
		final Rectangle bounds = root.getFigure().getBounds().getCopy();
		root.getFigure().translateToAbsolute(bounds);
		// 40 left of the caller column and 3 above the root's bottom, which is below the last
		// step.
		final Point below = new Point(center(caller(body)).x - 40, bounds.bottom() - 3);
		tool(editor, "createRef3CreationTool");
		answer("Select TestFlow", "Calibrate");
		clickAt(body, below);
		check(steps.size() == count + 1, "a step added below the last one");
		final SDCallStepTO step = (SDCallStepTO) steps.get(count);
		check(step.getCall() instanceof SDTestFlowRefTO, "the step is a Ref step");
		check("tf.Calibrate".equals(((SDTestFlowRefTO) step.getCall()).getTestFlow().getId()), "it calls Calibrate");
		settle();
		check(part(body, step.getCall().getLocalId()) != null, "Ref drawn");
		editor.doSave(new NullProgressMonitor());
		// Records the undo stack's depth, so the cancelled attempt can be shown to add no entry.
		final int undo = editor.getDiagramEditDomain().getDiagramCommandStack().getCommands().length;
		final int answers = answered;
		tool(editor, "createRef3CreationTool");
		answer("Select TestFlow", null);
		clickAt(body, below);
		check(answered == answers + 1 && steps.size() == count + 1 && !editor.isDirty() && editor
				.getDiagramEditDomain().getDiagramCommandStack().getCommands().length == undo,
				"a cancelled Ref leaves no change and no undo entry");
		final SDStepTO start = (SDStepTO) part(body, "4").resolveSemanticElement();
		body.reveal(part(body, "4"));
		settle();
		tool(editor, "createRef3CreationTool");
		answer("Select TestFlow", "Calibrate");
		// The same x as before, at the height of step 4's text, so the Ref step goes right below
		// step 4.
		clickAt(body, new Point(below.x, center(part(body, "4")).y));
		final SDStepTO ref = steps.get(steps.indexOf(start) + 1);
		check(steps.size() == count + 2 && ref instanceof SDCallStepTO
				&& ((SDCallStepTO) ref).getCall() instanceof SDTestFlowRefTO, "a Ref step added right below step 4");
		checkRowAfter(body, start, ref, "the Ref step is right below step 4");
		BuildJobs.command("org.eclipse.ui.edit.undo");
		check(steps.size() == count + 1 && !steps.contains(ref), "undo removes it");
		BuildJobs.command("org.eclipse.ui.edit.redo");
		checkRowAfter(body, start, ref, "redo brings it back below step 4");
		JobSupport.checkDrawn(editor);
		editor.doSave(new NullProgressMonitor());
	}

	/** Checks that the step follows {@code previous} in their container and that its row is drawn between theirs. */
	private static void checkRowAfter(EditPartViewer body, SDStepTO previous, SDStepTO step, String message) {
		final EList<SDStepTO> steps = previous.getContainer().getContainedSteps();
		// The step must sit right after previous. When it is the last one, there is no next row to
		// compare with.
		final int index = steps.indexOf(previous) + 1;
		check(index < steps.size() && steps.get(index) == step, message);
		// Settling first lets the rows be laid out before their centres are compared.
		settle();
		final int y = center(part(body, step.getLocalId())).y;
		check(center(part(body, previous.getLocalId())).y < y && (index + 1 == steps.size()
				|| y < center(part(body, steps.get(index + 1).getLocalId())).y), message + ": its row is drawn there");
	}

	/** J9: the browser's operation Valve.open dropped onto step 4: a call step calling it below step 4. */
	public static void operationDroppedOntoBody() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final EList<SDStepTO> steps = editor.getDiagramCTO().getRootStep().getContainedSteps();
		body.reveal(part(body, "4"));
		settle();
		final List<ModelElementTO> ops = ExamServerRepo.INSTANCE.srv().modeler().findById(List.of("op.Valve.open",
				"op.Valve.close"));
		final Point at = new Point(center(caller(body)).x - 40, center(part(body, "4")).y);
		final int count = steps.size();
		// A selection of two operations must be ignored, leaving the model and the dirty state
		// unchanged.
		drop(body, new StructuredSelection(ops), at);
		check(steps.size() == count && !editor.isDirty(), "a drop of two elements is ignored");
		drop(body, new StructuredSelection(ops.get(0)), at);
		final SDOperationCallTO call = (SDOperationCallTO) ((SDCallStepTO) steps.get(1)).getCall();
		check(call != null && "op.Valve.open".equals(call.getOperation().getId()), "a call of Valve.open below step 4");
		// The call targets Valve's lifeline (3), with one value per argument.
		check("3".equals(call.getTargetLifeline().getLocalId()) && call.getArgumentValues().size() == 2, "on Valve");
		check(editor.isDirty(), "dirty");
		editor.doSave(new NullProgressMonitor());
	}

	/**
	 * J10: the browser's class Pump dropped onto the argument value "200" of step 4: a reference in it; the toolbox's
	 * local variable "pressure" (the out value of readPressure in step 13) dropped there: its text in it.
	 */
	public static void referenceDroppedIntoArgument() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// The first argument value of step 4's call is the drop target.
		final SDArgumentValueTO value = ((SDOperationCallTO) ((SDCallStepTO) part(body, "4").resolveSemanticElement())
				.getCall()).getArgumentValues().get(0);
		body.reveal(part(body, "4"));
		settle();
		GraphicalEditPart label = null;
		// Finds the text part of that value, and the last matching part wins.
		for (final Object part : body.getEditPartRegistry().values()) {
			if (part instanceof ITextAwareEditPart && ((IGraphicalEditPart) part).resolveSemanticElement() == value) {
				label = (GraphicalEditPart) part;
			}
		}
		check(label != null, "argument label shown");
		drop(body, new StructuredSelection(ExamServerRepo.INSTANCE.srv().modeler().findById(List.of("cls.Pump"))),
				center(label));
		check(value.getValue().getFragments().stream().anyMatch(f -> f instanceof TextReferenceTO), "reference inserted");
		// Drops the second argument value of step 13's call into the same label. The check expects
		// the text "pressure" in the label, not the word "value".
		drop(body, new StructuredSelection(((SDOperationCallTO) ((SDCallStepTO) part(body, "13").resolveSemanticElement())
				.getCall()).getArgumentValues().get(1)), center(label));
		final String shown = ((Label) label.getFigure()).getText();
		check(shown.contains("pressure") && !shown.contains("value"), "the variable's text is inserted: " + shown);
		check(editor.isDirty(), "dirty");
		editor.doSave(new NullProgressMonitor());
	}

	/** Drags the selection (as the browser does: local selection transfer) and drops it at the point of the viewer. */
	static void drop(EditPartViewer viewer, StructuredSelection selection, Point p) throws Exception {
		// The transfer carries the selection during the drop, as the browser's drag would set it.
		LocalSelectionTransfer.getTransfer().setSelection(selection);
		final Control control = viewer.getControl();
		DropTarget target = null;
		// The DropTarget is registered on the control or one of its ancestors, so the search walks
		// up the parents.
		for (Control c = control; c != null && target == null; c = c.getParent()) {
			target = (DropTarget) c.getData(DND.DROP_TARGET_KEY);
		}
		check(target != null, "the viewer takes drops");
		// DNDEvent is not public in SWT, so it is created by reflection. The drop target's
		// listeners expect that event type.
		final Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent", true,
				DropTarget.class.getClassLoader()).getDeclaredConstructor();
		dndEvent.setAccessible(true);
		// DND events carry display coordinates, so the viewer point is converted.
		final org.eclipse.swt.graphics.Point at = control.toDisplay(p.x, p.y);
		// DragEnter lets the target pick its drop operation before Drop hands over the selection.
		// DROP_COPY is requested in both.
		for (final int type : new int[] { DND.DragEnter, DND.Drop }) {
			final Event e = (Event) dndEvent.newInstance();
			e.widget = target;
			e.display = control.getDisplay();
			e.x = at.x;
			e.y = at.y;
			e.detail = DND.DROP_COPY;
			e.data = type == DND.Drop ? selection : null;
			target.notifyListeners(type, e);
		}
		// The transfer is cleared, so no later drag sees this selection.
		LocalSelectionTransfer.getTransfer().setSelection(null);
		settle();
	}

	/** Saves what a job left unsaved, so that closing the workbench asks nothing. */
	public static void saveAll() {
		// Passing false saves without asking for confirmation.
		PlatformUI.getWorkbench().saveAllEditors(false);
	}

	/** @return the body's caller column (the caller's life line) */
	static GraphicalEditPart caller(EditPartViewer body) {
		// The first part of that type found in the registry is taken. If none exists, an
		// AssertionError fails the job.
		for (final Object part : body.getEditPartRegistry().values()) {
			if (part instanceof SimpleNameTORootEditPart) {
				return (GraphicalEditPart) part;
			}
		}
		throw new AssertionError("no caller column");
	}

	/** Moves the pointer there (the policies read the cursor location) and clicks. */
	static void clickAt(EditPartViewer viewer, Point p) {
		final Control control = viewer.getControl();
		// The real cursor is moved as well, because the tools' policies read its location.
		control.getDisplay().setCursorLocation(control.toDisplay(p.x, p.y));
		click(viewer, p, 0);
	}

	/** Makes the palette tool with the id active, as a click on its entry does (in the window the user works in). */
	static void tool(SequenceDiagramEditor editor, String id) {
		// Activates the editor's shell first, since a dialog may still hold activation, and then
		// lets pending events run.
		editor.getSite().getShell().forceActive();
		settle();
		final PaletteViewer palette = ((org.eclipse.gef.EditDomain) editor.getDiagramEditDomain()).getPaletteViewer();
		final ToolEntry entry = find(palette.getPaletteRoot(), id);
		// Fails when the entry is missing or hidden.
		check(entry != null && entry.isVisible(), "palette entry " + id);
		palette.setActiveTool(entry);
	}

	private static ToolEntry find(PaletteContainer container, String id) {
		for (final Object child : container.getChildren()) {
			if (child instanceof ToolEntry && id.equals(((PaletteEntry) child).getId())) {
				return (ToolEntry) child;
			}
			if (child instanceof PaletteContainer) {
				final ToolEntry found = find((PaletteContainer) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Dialogs answered by {@link #answer}. */
	private static int answered;

	/**
	 * Answers the dialog with the title once it opens, as the user does: picks the tree item labelled {@code pick}, or
	 * types {@code pick} as the filter of the list and waits until the list holds that one item; then presses OK
	 * (Cancel if {@code pick} is null).
	 */
	static void answer(String title, String pick) {
		final Display display = Display.getCurrent();
		// Retries every 100 ms for up to 20 seconds. After that it stops without answering and
		// without failing.
		final long end = System.currentTimeMillis() + 20_000;
		display.timerExec(100, new Runnable() {
			// The filter text is set once only. Later rounds only wait for the list to narrow.
			private boolean typed;

			public void run() {
				final Shell shell = shell(display, title);
				// No shell yet, or no pick made yet: it retries while time remains.
				if (shell == null || !pick(shell)) {
					if (System.currentTimeMillis() < end) {
						display.timerExec(100, this);
					}
					return;
				}
				// With a null pick the Cancel button is pressed, otherwise OK.
				final Button ok = widget(shell, Button.class, b -> (pick == null ? "Cancel" : "OK").equals(b.getText()));
				if (ok.isEnabled()) {
					// Counted before the selection is notified, because the press closes the modal
					// dialog and ends its loop.
					answered++;
					ok.notifyListeners(SWT.Selection, new Event());
				} else if (System.currentTimeMillis() < end) {
					display.timerExec(100, this);
				}
			}

			private boolean pick(Shell shell) {
				// Nothing to pick when cancelling.
				if (pick == null) {
					return true;
				}
				// A dialog with a tree is answered by selecting the item. Otherwise the dialog is
				// expected to have a filter text and a table.
				final Tree tree = widget(shell, Tree.class, t -> true);
				if (tree != null) {
					final TreeItem item = find(tree, tree.getItems(), pick);
					if (item != null) {
						tree.setSelection(item);
						final Event e = new Event();
						e.item = item;
						// The listener is notified by hand, because setSelection fires no event.
						tree.notifyListeners(SWT.Selection, e);
					}
					return item != null;
				}
				if (!typed) {
					widget(shell, Text.class, t -> true).setText(pick);
					typed = true;
				}
				final Table table = widget(shell, Table.class, t -> true);
				// Ready only when the filter leaves one row and that row is selected, so OK refers
				// to it.
				return table.getItemCount() == 1 && table.getSelectionCount() == 1;
			}
		});
	}

	/** Expands the items (as a click on their arrows does) until one is labelled {@code label}. */
	private static TreeItem find(Tree tree, TreeItem[] items, String label) {
		for (final TreeItem item : items) {
			// Needs an exact match of the whole label.
			if (label.equals(item.getText())) {
				return item;
			}
			// The Expand event is sent before expanding, so lazily filled children exist before
			// the recursion reads them.
			if (!item.getExpanded()) {
				final Event e = new Event();
				e.item = item;
				tree.notifyListeners(SWT.Expand, e);
				item.setExpanded(true);
			}
			final TreeItem found = find(tree, item.getItems(), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Shell shell(Display display, String title) {
		for (final Shell shell : display.getShells()) {
			// Returns the first visible shell whose title matches exactly, or null.
			if (shell.isVisible() && title.equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T extends Control> T widget(Control root, Class<T> type, Predicate<T> test) {
		// Searches depth first and returns the first control of the type that passes the test, or
		// null.
		if (type.isInstance(root) && test.test((T) root)) {
			return (T) root;
		}
		if (root instanceof org.eclipse.swt.widgets.Composite) {
			for (final Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren()) {
				final T found = widget(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
