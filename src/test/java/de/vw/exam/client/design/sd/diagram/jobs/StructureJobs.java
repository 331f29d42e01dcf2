/*
 * Drives the open sequence diagram editor with simulated drags, clicks, keys and workbench
 * commands, then checks the diagram model, the undo stack and the dirty state. Every public job
 * begins with fresh, which undoes all commands still on the stack and clears the selection.
 * Because of this, the jobs do not depend on each other's unsaved changes. Before a grip point is
 * taken, handle and layout force pending layout and painting. Steps, lifelines and argument labels
 * are found by local id. Dialogs opened by a gesture are answered by timers that poll for their
 * shells.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.center;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.drag;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.grip;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.key;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;

import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramOpen;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.tooling.runtime.actions.DefaultDeleteElementAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/** J16-J23: structure editing with mouse and keys in the workbench window. */
public final class StructureJobs {

	private StructureJobs() {
	}

	/** @return the active editor with every change of an earlier job undone and nothing selected */
	private static SequenceDiagramEditor fresh() {
		final SequenceDiagramEditor editor = editor();
		// Undoes until the stack is empty, so the commands of earlier jobs in this editor are
		// taken back in reverse order.
		while (editor.getDiagramEditDomain().getDiagramCommandStack().canUndo()) {
			editor.getDiagramEditDomain().getDiagramCommandStack().undo();
		}
		editor.getDiagramGraphicalViewer().deselectAll();
		JobSupport.settle();
		return editor;
	}

	/** Closes the editor without saving, so the workbench can close without asking. */
	public static void closeWithoutSaving() {
		// Passing false closes every editor on the active page with no save prompt, dropping
		// unsaved changes.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/** Lays out and paints what is pending, as the display does before the user's next gesture. */
	private static void layout(EditPartViewer viewer) {
		// After settling, the root figure's update manager runs pending layout and repaint at
		// once, so bounds read next are current.
		JobSupport.settle();
		((GraphicalEditPart) viewer.getRootEditPart()).getFigure().getUpdateManager().performUpdate();
	}

	/** @return where the user grabs the step */
	static Point handle(EditPartViewer viewer, String stepId) {
		// Lays out first, because a grip taken from stale bounds could miss the step.
		layout(viewer);
		return grip(viewer, (GraphicalEditPart) part(viewer, stepId));
	}

	/** @return the call steps of the diagram other than step 4 that call Pump.start */
	private static java.util.List<SDCallStepTO> copiesOfStart(SequenceDiagramEditor editor) {
		// eAllContents walks the whole tree under the root step, not just its direct children, so
		// copies inside containers are found too.
		final java.util.List<SDCallStepTO> copies = new java.util.ArrayList<>();
		for (final java.util.Iterator<EObject> it = editor.getDiagramCTO().getRootStep().eAllContents(); it.hasNext();) {
			final EObject next = it.next();
			// Step 4 is excluded as the original; a step counts only if its call is an operation
			// call whose operation id is op.Pump.start.
			if (next instanceof SDCallStepTO && !"4".equals(((SDCallStepTO) next).getLocalId())
					&& ((SDCallStepTO) next).getCall() instanceof SDOperationCallTO
					&& "op.Pump.start".equals(((SDOperationCallTO) ((SDCallStepTO) next).getCall()).getOperation().getId())) {
				copies.add((SDCallStepTO) next);
			}
		}
		return copies;
	}

	private static SDStepTO step(IGraphicalEditPart part) {
		return (SDStepTO) part.resolveSemanticElement();
	}

	/** @return the edit part in the body whose element is the value of the call's argument with the index */
	private static GraphicalEditPart argument(EditPartViewer viewer, String callId, int index) {
		// Requires both the element type and the SDArgumentValueTO4001LabelEditPart part type, so
		// only the label part is returned. The index is the value's position in its containing
		// operation call's argument list.
		for (final Object value : viewer.getEditPartRegistry().values()) {
			if (value instanceof IGraphicalEditPart) {
				final EObject element = ((IGraphicalEditPart) value).resolveSemanticElement();
				if (element instanceof SDArgumentValueTO && value instanceof SDArgumentValueTO4001LabelEditPart
						&& callId.equals(((SDOperationCallTO) element.eContainer()).getLocalId())
						&& ((SDOperationCallTO) element.eContainer()).getArgumentValues().indexOf(element) == index) {
					return (GraphicalEditPart) value;
				}
			}
		}
		throw new AssertionError("no argument part " + index + " of call " + callId);
	}

	private static String text(ExamExpressionTO expression) {
		// Reads only the first fragment's display text; a null or fragment-less expression yields
		// an empty string, so callers can compare without a null check.
		return expression == null || expression.getFragments().isEmpty() ? ""
				: expression.getFragments().get(0).getDisplayText();
	}

	private static void runCommand(String id) throws Exception {
		// Runs the command through the handler service, as a menu or key binding would but without
		// an event, then settles so its effects are in place.
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
		JobSupport.settle();
	}

	/** J16: dragging the Valve head left of the Pump head puts Valve first and stores its x position. */
	public static void dragLifelineHeadReorders() {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		// Index 1 is Valve before the drag; the same object is then followed through the reorder
		// and the undo.
		final SDLifelineTO valve = editor.getDiagramCTO().getLifelines().get(1);
		final int oldX = valve.getXPos();
		final Point from = center((GraphicalEditPart) part(header, "3"));
		// The drop point is 30 pixels left of the Pump head centre, so Valve lands before Pump.
		final Point to = center((GraphicalEditPart) part(header, "2")).getTranslated(-30, 0);
		drag(header, from, to, 0);
		check(editor.getDiagramCTO().getLifelines().indexOf(valve) == 0, "Valve is the first lifeline");
		check(valve.getXPos() != oldX, "the new x position is stored");
		check(editor.isDirty(), "the move makes the editor dirty");
		// One undo must restore both the order and the old x, so the move has to be a single
		// command.
		editor.getDiagramEditDomain().getDiagramCommandStack().undo();
		check(editor.getDiagramCTO().getLifelines().indexOf(valve) == 1 && valve.getXPos() == oldX, "undo");
	}

	/**
	 * J17: a step or a container dropped onto itself changes nothing; dragging the first step into the For block moves
	 * it there, and its new sibling dropped onto it below it; dragging it out below the Try too.
	 */
	public static void dragStepsMovesThem() {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDStepTO start = step(part(body, "4"));
		final Point grip = handle(body, "4");
		drag(body, grip, new Point(grip.x + 100, center((GraphicalEditPart) part(body, "4")).y), 0); // onto its text
		drag(body, handle(body, "12"), handle(body, "12").getTranslated(300, 10), 0); // the For onto its head row
		// Neither self-drop may record anything, so the stack is still empty from fresh and the
		// editor is clean.
		check(!editor.isDirty() && !editor.getDiagramEditDomain().getDiagramCommandStack().canUndo(),
				"a step or a container dropped onto itself records nothing");
		final SDContainerStepTO forStep = (SDContainerStepTO) step(part(body, "12"));
		// The nested step's bounds are made absolute, like the other drop points.
		final Rectangle inFor = ((GraphicalEditPart) part(body, "13")).getFigure().getBounds().getCopy();
		((GraphicalEditPart) part(body, "13")).getFigure().translateToAbsolute(inFor);
		// Dropping 3 pixels above step 13's bottom edge lands inside that step, which places step
		// 4 after it at index 1.
		drag(body, handle(body, "4"), inFor.getBottom().getTranslated(0, -3), 0);
		check(start.eContainer() == forStep, "the step moved into the For block");
		check(forStep.getContainedSteps().indexOf(start) == 1, "below the For's step");
		JobSupport.checkDrawn(editor);
		// Dropping step 13 onto step 4 moves 13 after it, leaving 4 at index 0.
		drag(body, handle(body, "13"), handle(body, "4"), 0);
		check(forStep.getContainedSteps().indexOf(start) == 0, "the sibling dropped onto the step moved below it");
		layout(body);
		final Rectangle root = ((GraphicalEditPart) part(body, "1")).getFigure().getBounds().getCopy();
		((GraphicalEditPart) part(body, "1")).getFigure().translateToAbsolute(root);
		// Starts at the bottom centre of the root step's figure. For example, with a bottom at y
		// 500 the loop moves up a pixel at a time while the point misses the root part, stopping
		// at y 480 at the latest.
		final Point below = root.getBottom();
		while (body.findObjectAt(below) != part(body, "1") && below.y > root.bottom() - 20) {
			below.y--;
		}
		drag(body, handle(body, "4"), below, 0);
		final java.util.List<?> top = editor.getDiagramCTO().getRootStep().getContainedSteps();
		// The moved step must now be the root step's last child.
		check(top.indexOf(start) == top.size() - 1, "dragged out of the For block below the last step");
		JobSupport.checkDrawn(editor);
		check(editor.isDirty(), "the moves make the editor dirty");
	}

	/**
	 * J18: Ctrl-drag of two selected call steps onto "Close the valve" puts copies with their calls and argument values
	 * below it and leaves the originals; one undo takes the copies away. Ctrl-drag of the For onto "Calibrate the plant"
	 * puts a copy below it and leaves the For in place.
	 */
	public static void ctrlDragDuplicatesSteps() {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDCallStepTO original = (SDCallStepTO) step(part(body, "4"));
		final SDStepTO read = step(part(body, "13"));
		// The container of step 10 is the branch whose child count the checks below read.
		final SDContainerStepTO elseStep = (SDContainerStepTO) step(part(body, "10")).eContainer();
		body.select(part(body, "4"));
		// Steps 4 and 13 are both selected, so the drag carries both.
		body.appendSelection(part(body, "13"));
		// SWT.MOD1 is Ctrl (Command on macOS), which makes the drop copy rather than move.
		drag(body, handle(body, "4"), handle(body, "10"), SWT.MOD1);
		check(original.eContainer() == editor.getDiagramCTO().getRootStep() && read.eContainer() == step(part(body, "12")),
				"the originals stay");
		// copiesOfStart finds only the copy of step 4; the copy of step 13 shows up through the
		// branch size instead.
		check(copiesOfStart(editor).size() == 1, "one copy: " + copiesOfStart(editor).size());
		final SDCallStepTO copy = copiesOfStart(editor).get(0);
		// The branch ends with 3 steps, and the copy of step 4 sits at index 1, right after step
		// 10.
		check(elseStep.getContainedSteps().size() == 3 && elseStep.getContainedSteps().indexOf(copy) == 1,
				"the copies are below Close the valve: " + elseStep.getContainedSteps());
		final SDOperationCallTO call = (SDOperationCallTO) copy.getCall();
		check(call != original.getCall() && !copy.getLocalId().equals(original.getLocalId()), "a new step with a new id");
		check(call.getTargetLifeline() == ((SDOperationCallTO) original.getCall()).getTargetLifeline(),
				"the copy calls the same lifeline");
		// The copy's first argument must show 200, which shows that argument values came along.
		check("200".equals(text(call.getArgumentValues().get(0).getValue())), "argument values are copied");
		editor.getDiagramEditDomain().getDiagramCommandStack().undo();
		// Size 1 and a clean editor show that both copies were one command, taken back by a single
		// undo.
		check(elseStep.getContainedSteps().size() == 1 && !editor.isDirty(), "one undo takes the copies away");
		final SDStepTO forStep = step(part(body, "12"));
		final SDContainerStepTO tryStep = (SDContainerStepTO) step(part(body, "15"));
		body.select(part(body, "12"));
		// Only the For is selected now, and it is Ctrl-dropped on step 16.
		drag(body, handle(body, "12"), handle(body, "16"), SWT.MOD1);
		check(forStep.eContainer() == editor.getDiagramCTO().getRootStep(), "the For stays in place");
		// Try step 15 must end with two children, the second being the For copy.
		check(tryStep.getContainedSteps().size() == 2 && tryStep.getContainedSteps().get(1) instanceof SDForTO,
				"a copy of the For below Calibrate the plant: " + tryStep.getContainedSteps());
		JobSupport.checkDrawn(editor);
	}

	/** J19: Ctrl+C on a selected step puts its text on the system clipboard. */
	public static void copyPutsStepsOnTheClipboard() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Clicking the step's grip selects it, as a user would before copying.
		click(body, handle(body, "4"), 0);
		runCommand("org.eclipse.ui.edit.copy");
		// A new clipboard on the viewer's display reads the system text and is disposed right
		// after.
		final org.eclipse.swt.dnd.Clipboard clipboard = new org.eclipse.swt.dnd.Clipboard(body.getControl().getDisplay());
		final Object text = clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		// The expected text ends with CR LF after the step text.
		check("Start the pump\r\n".equals(text), "the step text is on the clipboard: " + text);
	}

	/**
	 * J20: Ctrl+V after Ctrl+C inserts a copy of the step with its call fetched from the server; a copied Alt branch
	 * pasted on the Alt is one more branch; each drawn once, with its arrow.
	 */
	public static void pasteInsertsCopies() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		click(body, handle(body, "4"), 0);
		runCommand("org.eclipse.ui.edit.copy");
		runCommand("org.eclipse.ui.edit.paste");
		// Exactly one new call to Pump.start must exist after the paste.
		check(copiesOfStart(editor).size() == 1, "one step pasted");
		final SDCallStepTO copy = copiesOfStart(editor).get(0);
		check(copy.getStepText().contains("Start the pump"), "the pasted step has the copied text");
		final SDOperationCallTO call = (SDOperationCallTO) copy.getCall();
		// The pasted call must use op.Pump.start and target the first lifeline.
		check("op.Pump.start".equals(call.getOperation().getId())
				&& call.getTargetLifeline() == editor.getDiagramCTO().getLifelines().get(0), "the call is pasted");
		check(editor.isDirty(), "the paste makes the editor dirty");
		JobSupport.checkDrawn(editor);
		final SDAltTO alt = (SDAltTO) step(part(body, "6"));
		// Branch 9 is copied, then pasted with Alt step 6 selected.
		click(body, handle(body, "9"), 0);
		runCommand("org.eclipse.ui.edit.copy");
		click(body, handle(body, "6"), 0);
		runCommand("org.eclipse.ui.edit.paste");
		// The Alt's altNext list must then hold two entries.
		check(alt.getAltNext().size() == 2, "the copied branch is pasted into the Alt");
		JobSupport.checkDrawn(editor);
	}

	/**
	 * J21: Del removes the selected step (nested in the For; its selection frame sits on it) with its arrow, also when
	 * redone; Del on the For removes it with its step and that step's arrow.
	 */
	public static void delRemovesSelectedStep() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDContainerStepTO forStep = (SDContainerStepTO) step(part(body, "12"));
		click(body, handle(body, "13"), 0);
		layout(body);
		// Reads back the edit part that the click actually selected, rather than assuming it is
		// step 13's.
		final IFigure selected = ((GraphicalEditPart) body.getSelectedEditParts().get(0)).getFigure();
		final Rectangle step = selected.getBounds().getCopy();
		selected.translateToAbsolute(step);
		boolean framed = false;
		// Tests every figure on the handle layer; one whose absolute bounds contain the whole step
		// rectangle counts as its frame.
		for (final Object handle : ((LayerManager) body.getRootEditPart()).getLayer(LayerConstants.HANDLE_LAYER)
				.getChildren()) {
			final Rectangle frame = ((IFigure) handle).getBounds().getCopy();
			((IFigure) handle).translateToAbsolute(frame);
			// draw2d's intersect changes its receiver, so it works on a copy and frame stays
			// intact for the next comparison.
			framed |= frame.getCopy().intersect(step).equals(step);
		}
		check(framed, "the selection frame sits on the nested step");
		// Sends DEL as character 127 with key code SWT.DEL and no modifiers.
		key(body, (char) 127, SWT.DEL, 0);
		// The For must be empty afterwards, so step 13 was its only step.
		check(forStep.getContainedSteps().isEmpty(), "the step is deleted");
		check(editor.isDirty(), "the delete makes the editor dirty");
		JobSupport.checkDrawn(editor);
		// Undo, then redo, through workbench commands; after the redo the For must be empty again.
		BuildJobs.command("org.eclipse.ui.edit.undo");
		BuildJobs.command("org.eclipse.ui.edit.redo");
		check(forStep.getContainedSteps().isEmpty(), "the delete is redone");
		JobSupport.checkDrawn(editor);
		// Undo brings step 13 back, so the For is then deleted together with it.
		BuildJobs.command("org.eclipse.ui.edit.undo");
		click(body, handle(body, "12"), 0);
		key(body, (char) 127, SWT.DEL, 0);
		check(!editor.getDiagramCTO().getRootStep().getContainedSteps().contains(forStep), "the For is deleted");
		JobSupport.checkDrawn(editor);
	}

	/**
	 * J21: Del on the Valve lifeline, which steps 7 and 10 call, answered Yes: gone with its calls and their arrows,
	 * also the arrow of step 7 brought back by undoing its delete.
	 */
	public static void delCalledLifelineRemovesItsCalls() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDLifelineTO valve = editor.getDiagramCTO().getLifelines().get(1);
		// Deletes step 7 and undoes that first, so the lifeline delete must also handle a call
		// brought back by undo.
		click(body, handle(body, "7"), 0);
		key(body, (char) 127, SWT.DEL, 0);
		BuildJobs.command("org.eclipse.ui.edit.undo");
		click(body, handle(body, "3"), 0);
		final Display display = Display.getCurrent();
		// The watcher stops polling 20 seconds from now if no dialog appears.
		final long end = System.currentTimeMillis() + 20_000;
		// The timer is queued before the key press because the confirmation dialog runs its own
		// modal event loop. It polls every 100 ms for the Delete Lifeline shell and presses Yes by
		// sending a Selection event.
		display.timerExec(100, new Runnable() {
			public void run() {
				final Shell shell = CallJobs.shell(display, "Delete Lifeline...");
				if (shell != null) {
					CallJobs.widget(shell, Button.class, b -> "Yes".equals(b.getText())).notifyListeners(SWT.Selection,
							new Event());
				} else if (System.currentTimeMillis() < end) {
					// Queues itself again until the shell appears or the deadline passes.
					display.timerExec(100, this);
				}
			}
		});
		key(body, (char) 127, SWT.DEL, 0);
		check(!editor.getDiagramCTO().getLifelines().contains(valve), "the lifeline is deleted");
		// The steps stay, but each call to the deleted lifeline becomes null.
		check(((SDCallStepTO) step(part(body, "7"))).getCall() == null
				&& ((SDCallStepTO) step(part(body, "10"))).getCall() == null, "its calls are deleted");
		JobSupport.checkDrawn(editor);
	}

	/**
	 * J21: the context menu's delete (entry stepDelete, whose menu item carries its action's id) on a selected
	 * argument label clears only the argument's value. The saved diagram opens again; there the cleared label copies
	 * nothing, its step is pasted with the platform id for it, and Replace All passes over it.
	 */
	public static void deleteClearsArgumentValue() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Argument 0 of call 14.
		final GraphicalEditPart label = argument(body, "14", 0);
		final SDArgumentValueTO argument = (SDArgumentValueTO) ((IGraphicalEditPart) label).resolveSemanticElement();
		click(body, grip(body, label), 0);
		// The menu entry is found by DefaultDeleteElementAction's id, which its item carries.
		JobSupport.choose(body, DefaultDeleteElementAction.ACTION_ID);
		check(argument.getValue() == null, "the value is cleared");
		// The argument value object keeps index 0; only its value is null.
		check(((SDOperationCallTO) argument.eContainer()).getArgumentValues().get(0) == argument, "the argument stays");
		check(editor.isDirty(), "the delete makes the editor dirty");
		// Saves, closes unsaved, and reopens the diagram by id from the server repository, so the
		// later checks run on the reloaded model.
		editor.doSave(new NullProgressMonitor());
		closeWithoutSaving();
		check(new SequenceDiagramOpen().open(ExamServerRepo.INSTANCE.srv().modeler()
				.findById("ts.PumpTest")) instanceof SequenceDiagramEditor, "the saved diagram opens again");
		// editor() now returns the reopened editor, whose viewer has new edit parts.
		final EditPartViewer reopened = editor().getDiagramGraphicalViewer();
		click(reopened, grip(reopened, argument(reopened, "14", 0)), 0);
		runCommand("org.eclipse.ui.edit.copy"); // nothing to copy, and no error
		final SDContainerStepTO forStep = (SDContainerStepTO) step(part(reopened, "12"));
		click(reopened, handle(reopened, "13"), 0);
		runCommand("org.eclipse.ui.edit.copy");
		runCommand("org.eclipse.ui.edit.paste");
		// The copy of step 13 becomes the For's second step, and its first argument text must read
		// 'ID1' including the quotes.
		check(forStep.getContainedSteps().size() == 2 && "'ID1'".equals(text(((SDOperationCallTO) ((SDCallStepTO) forStep
				.getContainedSteps().get(1)).getCall()).getArgumentValues().get(0).getValue())), "its step is pasted");
		reopened.select(part(reopened, "4"));
		// The find/replace dialog opens with step 4 selected; the first text field gets 50 and the
		// second 55.
		final Shell dialog = ViewJobs.findReplace(reopened);
		final java.util.List<Text> texts = ViewJobs.widgets(dialog, Text.class, new java.util.ArrayList<>());
		texts.get(0).setText("50");
		texts.get(1).setText("55");
		// The button is matched by its label, including the mnemonic ampersand.
		ViewJobs.press(ViewJobs.widgets(dialog, Button.class, new java.util.ArrayList<>()).stream()
				.filter(b -> "Replace &All".equals(b.getText())).findFirst().get());
		dialog.close();
		// Step 8's first argument must now read 55, so Replace All went past the cleared value.
		check("55".equals(text(((SDOperationCallTO) part(reopened, "8").resolveSemanticElement()).getArgumentValues()
				.get(0).getValue())), "Replace All replaces beside the cleared value");
	}

	/** Selects the arrow of the step's call on the Valve lifeline and drags its end onto the Pump lifeline. */
	private static SDOperationCallTO dragArrowEndToPump(EditPartViewer body, String stepId) {
		final SDOperationCallTO call = (SDOperationCallTO) ((SDCallStepTO) step(part(body, stepId))).getCall();
		GraphicalEditPart arrow = null;
		// Searches the connections ending at lifeline 3 for the one whose element is the step's
		// call.
		for (final Object link : ((GraphicalEditPart) part(body, "3")).getTargetConnections()) {
			if (((IGraphicalEditPart) link).resolveSemanticElement() == call) {
				arrow = (GraphicalEditPart) link;
			}
		}
		click(body, grip(body, arrow), 0);
		final org.eclipse.draw2d.Connection line = (org.eclipse.draw2d.Connection) arrow.getFigure();
		// The polyline's last point is the arrow end at Valve; it is made absolute before the
		// drag.
		final Point end = line.getPoints().getLastPoint().getCopy();
		line.translateToAbsolute(end);
		// The drop keeps the end's y and takes the Pump head centre's x, so only the target
		// lifeline changes.
		drag(body, end, new Point(center((GraphicalEditPart) part(body, "2")).x, end.y), 0);
		return call;
	}

	/** @return whether the call uses the operation and each of its argument values that operation's argument */
	private static boolean uses(SDOperationCallTO call, String operationId) {
		// Every argument id must start with the operation id plus '#'. For example,
		// op.Pump.close#x passes for op.Pump.close but op.Valve.close#x does not. With no
		// arguments, only the operation id is compared.
		for (final SDArgumentValueTO value : call.getArgumentValues()) {
			if (!value.getArgument().getId().startsWith(operationId + "#")) {
				return false;
			}
		}
		return operationId.equals(call.getOperation().getId());
	}

	/**
	 * J22: dragging the end of the Valve.close arrow to the Pump lifeline re-targets the call to Pump.close; Valve.open
	 * has no counterpart on Pump and stays. Undo and redo take the arrow, the operation and the arguments together.
	 */
	public static void retargetCallArrow() throws Exception {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Step 7 calls Valve.open; Pump has no open, so its target and operation must stay
		// unchanged.
		final SDOperationCallTO open = dragArrowEndToPump(body, "7");
		check(open.getTargetLifeline() == editor.getDiagramCTO().getLifelines().get(1)
				&& "op.Valve.open".equals(open.getOperation().getId()), "no Pump.open: the call stays");
		final SDOperationCallTO call = dragArrowEndToPump(body, "10");
		check(call.getTargetLifeline() == editor.getDiagramCTO().getLifelines().get(0), "the call targets Pump");
		check(uses(call, "op.Pump.close"), "the call uses Pump's close");
		// One undo must restore the target, the operation and the arguments together.
		BuildJobs.command("org.eclipse.ui.edit.undo");
		check(call.getTargetLifeline() == editor.getDiagramCTO().getLifelines().get(1) && uses(call, "op.Valve.close"),
				"undone: the call targets Valve with Valve's close and its arguments");
		BuildJobs.command("org.eclipse.ui.edit.redo");
		check(call.getTargetLifeline() == editor.getDiagramCTO().getLifelines().get(0) && uses(call, "op.Pump.close"),
				"redone: the call targets Pump with Pump's close and its arguments");
	}

	/** J23: dragging an argument label onto another argument moves its expression there; Ctrl-drag copies it. */
	public static void dragArgumentExpression() {
		final SequenceDiagramEditor editor = fresh();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Arguments 0 and 1 of call 5.
		final GraphicalEditPart sensor = argument(body, "5", 0);
		final GraphicalEditPart value = argument(body, "5", 1);
		final SDArgumentValueTO source = (SDArgumentValueTO) ((IGraphicalEditPart) sensor).resolveSemanticElement();
		final SDArgumentValueTO target = (SDArgumentValueTO) ((IGraphicalEditPart) value).resolveSemanticElement();
		// A plain drag moves the expression: the target gets 200 and the source is emptied.
		drag(body, grip(body, sensor), grip(body, value), 0);
		check("200".equals(text(target.getValue())) && source.getValue() == null, "the expression moved");
		check(editor.isDirty(), "the change makes the editor dirty");
		// A Ctrl-drag back copies, so both arguments end up with 200.
		drag(body, grip(body, value), grip(body, sensor), SWT.MOD1);
		check("200".equals(text(source.getValue())) && "200".equals(text(target.getValue())), "the copy is back");
	}
}
