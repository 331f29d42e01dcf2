/*
 * Drives the open sequence diagram editor the way a user does and asserts on the model and the
 * figures it draws. It covers locks and autosave, undo and redo, lifelines, and control and empty
 * call steps. The public job methods share the editor and test diagram from JobSupport, so each
 * job starts from the state the earlier jobs left. Steps are found by local id and located through
 * their absolute figure bounds. Palette tools are activated and then clicked at computed points.
 * Modal dialogs are answered by a timer that selectClass schedules before the click that opens
 * them.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;

import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTO4008LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;
import de.vw.exam.client.design.sd.diagram.part.SDContextMenuContributionItemProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDContainerStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import de.vw.exam.shared.ws1.sd.SDWhileTO;
import de.vw.exam.stub.server.InMemoryExamServer;

import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/** J3 locks and autosave, J4 undo/redo, J5 lifelines, J6 control and empty call steps. */
public final class BuildJobs {

	/**
	 * Holds only static jobs and helpers, so it is never instantiated.
	 */
	private BuildJobs() {
	}

	/**
	 * Clicks with the palette tool (made active as a click on its entry does) at the point of the viewer, the pointer
	 * there (the header's policy reads the cursor location).
	 */
	static void create(SequenceDiagramEditor editor, String toolId, EditPartViewer viewer, Point at) {
		// The palette viewer belongs to the editor's GEF edit domain, so the cast reaches it
		// without touching the palette's widgets.
		final PaletteViewer palette = ((org.eclipse.gef.EditDomain) editor.getDiagramEditDomain()).getPaletteViewer();
		final ToolEntry entry = find(palette.getPaletteRoot(), toolId);
		check(entry != null, "palette entry " + toolId);
		palette.setActiveTool(entry);
		// The real cursor is moved too, because the creation policies read the cursor location
		// rather than the event's coordinates.
		viewer.getControl().getDisplay().setCursorLocation(viewer.getControl().toDisplay(at.x, at.y));
		// A move before the click lets the active tool compute its target under the pointer, as a
		// real pointer would.
		JobSupport.send(viewer, SWT.MouseMove, at.x, at.y, 0, 0);
		JobSupport.click(viewer, at, 0);
	}

	/**
	 * Searches depth first through nested drawers and stacks and returns the first tool entry
	 * whose id matches, or null if none does.
	 */
	private static ToolEntry find(PaletteContainer container, String id) {
		for (final Object child : container.getChildren()) {
			if (child instanceof ToolEntry && id.equals(((PaletteEntry) child).getId())) {
				return (ToolEntry) child;
			}
			final ToolEntry found = child instanceof PaletteContainer ? find((PaletteContainer) child, id) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Rectangle bounds(GraphicalEditPart part) {
		final IFigure figure = part.getFigure();
		// Figure bounds are relative to the parent figure, so a copy is translated to absolute
		// viewer coordinates. The figure's own rectangle is left unchanged.
		final Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	/** @return the point 100 to the right of the upper part's left side, halfway between the two parts */
	private static Point between(GraphicalEditPart upper, GraphicalEditPart lower) {
		final Rectangle a = bounds(upper);
		final Rectangle b = bounds(lower);
		// Example: an upper part at y 40 with height 20 (bottom 60) and a lower part at y 80 give
		// y 70, in the gap between the two rows.
		return new Point(a.x + 100, (a.bottom() + b.y) / 2);
	}

	/** @return the point 100 to the right of the part's left side, between its compartment's top and its top */
	private static Point above(GraphicalEditPart part) {
		// The parent part is taken as the compartment that holds the step.
		final Rectangle compartment = bounds((GraphicalEditPart) part.getParent());
		// Example: a compartment top of 100 and a part top of 140 give y 120. The click lands
		// inside the compartment, before the part.
		return new Point(compartment.x + 100, (compartment.y + bounds(part).y) / 2);
	}

	/** @return the step's own part (not one of its compartments) */
	private static GraphicalEditPart step(EditPartViewer body, String localId) {
		// The part registered for the id may be a compartment or a label of the step.
		GraphicalEditPart part = (GraphicalEditPart) part(body, localId);
		// Parents that resolve to the same semantic element are climbed, so the result is the
		// outermost part of that element.
		while (part.getParent() instanceof IGraphicalEditPart
				&& ((IGraphicalEditPart) part.getParent()).resolveSemanticElement() == ((IGraphicalEditPart) part)
						.resolveSemanticElement()) {
			part = (GraphicalEditPart) part.getParent();
		}
		return part;
	}

	/** @return whether the figure of the step or lifeline is drawn in the viewer */
	private static boolean drawn(EditPartViewer viewer, AbstractItemWithLocalIdTO item) {
		// A null local id counts as not drawn. isShowing also requires every ancestor figure to be
		// visible.
		return item.getLocalId() != null && step(viewer, item.getLocalId()).getFigure().isShowing();
	}

	/** Runs the workbench command (as its key does) in the window, which has the focus again after a dialog. */
	static void command(String id) throws Exception {
		final org.eclipse.ui.IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		// A dialog may have taken activation, so the shell and the active editor are activated
		// again. Otherwise the undo and redo handlers would not target the diagram editor.
		window.getShell().forceActive();
		window.getActivePage().activate(window.getActivePage().getActiveEditor());
		// Settling before and after the command lets pending UI events run, so later checks see
		// the finished result.
		JobSupport.settle();
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
		JobSupport.settle();
	}

	/**
	 * Answers the "Select Lifeline" dialog once it opens: selects the class with the label in its tree and presses OK
	 * (which must then be enabled).
	 */
	static void selectClass(String label) {
		final Display display = Display.getCurrent();
		// The lifeline tool's click opens a modal dialog and does not return until it closes, so
		// the answer has to be scheduled beforehand. It then runs inside the dialog's event loop.
		display.timerExec(200, new Runnable() {
			// Counts retries. The first run plus up to 100 rescheduled runs at 200 ms each gives
			// about 20 seconds before it gives up silently.
			private int tries;

			public void run() {
				for (final Shell shell : display.getShells()) {
					// Only a visible shell with exactly this title is answered.
					if (shell.isVisible() && "Select Lifeline".equals(shell.getText())) {
						final Tree tree = (Tree) widget(shell, Tree.class, null);
						final TreeItem item = tree == null ? null : item(tree.getItems(), label);
						final Button ok = (Button) widget(shell, Button.class, "OK");
						if (item != null) {
							tree.setSelection(item);
							// setSelection alone fires no event, so the selection listener is
							// notified by hand to update the dialog's state.
							tree.notifyListeners(SWT.Selection, event(item));
							// OK is pressed only once it is enabled. Otherwise the timer tries
							// again on the next round.
							if (ok.isEnabled()) {
								ok.notifyListeners(SWT.Selection, new Event());
								return;
							}
						}
					}
				}
				if (tries++ < 100) {
					display.timerExec(200, this);
				}
			}
		});
	}

	private static Event event(TreeItem item) {
		final Event e = new Event();
		e.item = item;
		return e;
	}

	private static TreeItem item(TreeItem[] items, String label) {
		for (final TreeItem item : items) {
			// Matches by prefix, so a label such as "Motor" also matches an item whose text
			// continues after the class name.
			if (item.getText().startsWith(label)) {
				return item;
			}
			// Each non-matching item is expanded, and an Expand event is sent, so that lazily
			// filled children exist before the recursion searches them.
			item.setExpanded(true);
			item.getParent().notifyListeners(SWT.Expand, event(item));
			final TreeItem found = item(item.getItems(), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static org.eclipse.swt.widgets.Control widget(org.eclipse.swt.widgets.Control root, Class<?> type,
			String text) {
		// Finds the first control of the type depth first. A non-null text is compared as a button
		// label.
		if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText()))) {
			return root;
		}
		if (root instanceof org.eclipse.swt.widgets.Composite) {
			for (final org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren()) {
				final org.eclipse.swt.widgets.Control found = widget(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** J6: Alt between For and Try, While on the For's call step, Catch into the Try, empty call step at the end. */
	public static void controlStepsByPalette() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// The root step's contained-steps list is live, so the later checks see each insertion.
		final SDContainerStepTO root = editor.getDiagramCTO().getRootStep();
		final SDContainerStepTO loop = (SDContainerStepTO) part(body, "12").resolveSemanticElement();
		final SDTryTO trial = (SDTryTO) part(body, "15").resolveSemanticElement();
		// A click in the gap between step 12 and step 15 puts the new Alt into the root right
		// after the For step.
		create(editor, "createAlt1CreationTool", body, between(step(body, "12"), step(body, "15")));
		check(root.getContainedSteps().get(root.getContainedSteps().indexOf(loop) + 1) instanceof SDAltTO,
				"Alt after the For step");
		final GraphicalEditPart next = step(body, root.getContainedSteps().get(root.getContainedSteps().indexOf(loop) + 1)
				.getLocalId());
		// The top of the step after the For is recorded, so the next check can show that the For
		// grew and pushed it down.
		final int nextTop = bounds(next).y;
		// A click above call step 13, inside the For's compartment, makes the While the For's
		// first contained step.
		create(editor, "createWhile3CreationTool", body, above(step(body, "13")));
		check(loop.getContainedSteps().get(0) instanceof SDWhileTO, "While in the For step before its call step");
		check(bounds(next).y > nextTop && bounds(next).y >= bounds(step(body, "12")).bottom(),
				"the step after the For moved down below it");
		create(editor, "createCatch8CreationTool", body, above(step(body, "18")));
		// Two catches, with step 18 now second, means the new Catch went in front of it.
		check(trial.getCatch().size() == 2 && trial.getCatch().get(1).getLocalId().equals("18"), "Catch first in Try");
		// The compartment that holds step 21 is the tail of the Try.
		final Rectangle tail = bounds((GraphicalEditPart) step(body, "21").getParent());
		// The click lands 2 pixels below step 21. The check below requires that point to lie
		// inside the tail, and the catch count must stay 2.
		create(editor, "createCatch8CreationTool", body, new Point(tail.x + 100, bounds(step(body, "21")).bottom() + 2));
		check(trial.getCatch().size() == 2 && tail.bottom() > bounds(step(body, "21")).bottom() + 2,
				"no Catch after the Finally");
		final Rectangle end = bounds(step(body, "15"));
		// A click 8 pixels below the last top-level step, step 15, appends an empty call step to
		// the root.
		create(editor, "createEmptyStep1CreationTool", body, new Point(end.x + 100, end.bottom() + 8));
		final SDStepTO empty = root.getContainedSteps().get(root.getContainedSteps().size() - 1);
		check(empty instanceof SDCallStepTO && ((SDCallStepTO) empty).getCall() == null, "empty call step at the end");
		// Settling first lets the new figures be laid out before isShowing is checked.
		JobSupport.settle();
		for (final SDStepTO made : List.of(root.getContainedSteps().get(root.getContainedSteps().indexOf(loop) + 1), loop.getContainedSteps().get(0),
				(SDStepTO) trial.getCatch().get(0), empty)) {
			check(drawn(body, made), "new step drawn: " + made);
		}
		check(trial.getCatch().get(0) instanceof SDCatchTO && editor.isDirty(), "dirty");
	}

	/** J6: the mouse resting in the Alt above step 7 brings the popup bar; its While button puts a While there. */
	public static void controlStepByPopupBar() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Step 6 is the Alt that contains step 7.
		final SDContainerStepTO alt = (SDContainerStepTO) part(body, "6").resolveSemanticElement();
		final Point at = above(step(body, "7"));
		// A move followed by a hover is what makes the popup bar appear.
		JobSupport.send(body, SWT.MouseMove, at.x, at.y, 0, 0);
		JobSupport.send(body, SWT.MouseHover, at.x, at.y, 0, 0);
		((GraphicalEditPart) body.getRootEditPart()).getFigure().getUpdateManager().performUpdate();
		final String name = SequenceDiagramElementTypes.SDWhileTO_2001.getDisplayName();
		Point button = null;
		// The popup bar lives on the handle layer. Its buttons are figures labelled with the
		// element types' display names, and the last match wins.
		for (final Object bar : ((LayerManager) body.getRootEditPart()).getLayer(LayerConstants.HANDLE_LAYER).getChildren()) {
			for (final Object figure : ((IFigure) bar).getChildren()) {
				if (figure instanceof Label && name.equals(((Label) figure).getText())) {
					button = bounds((Label) figure).getCenter();
				}
			}
		}
		check(button != null, "the popup bar offers " + name);
		JobSupport.click(body, button, 0);
		// The While must be first in the Alt, with step 7 now second.
		check(alt.getContainedSteps().get(0) instanceof SDWhileTO && "7".equals(alt.getContainedSteps().get(1)
				.getLocalId()), "While in the Alt above step 7");
	}

	/**
	 * Same absolute translation as the edit-part overload, for figures that have no edit part.
	 */
	private static Rectangle bounds(IFigure figure) {
		final Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	private static int rootSteps(SequenceDiagramEditor editor) {
		return editor.getDiagramCTO().getRootStep().getContainedSteps().size();
	}

	/** Adds an empty call step at the end of the body with the palette. */
	private static void addStep(SequenceDiagramEditor editor) {
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDContainerStepTO root = editor.getDiagramCTO().getRootStep();
		// Appends below the last top-level step, 8 pixels under its bounds.
		final Rectangle end = bounds(step(body, root.getContainedSteps().get(root.getContainedSteps().size() - 1)
				.getLocalId()));
		create(editor, "createEmptyStep1CreationTool", body, new Point(end.x + 100, end.bottom() + 8));
	}

	/** J3: the first change locks, autosave saves and unlocks; locked by another editor, the editor refuses edits. */
	public static void lockAutosaveAndReadOnly() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final SDSequenceDiagramCTO cto = editor.getDiagramCTO();
		// Saving first gives a clean editor that holds no lock, so the first change can be seen
		// taking the lock.
		editor.doSave(new NullProgressMonitor());
		final int steps = rootSteps(editor);
		check(!editor.isDirty() && !editor.lockSupport.holdsLock(cto), "no lock before a change");
		addStep(editor);
		check(rootSteps(editor) == steps + 1 && editor.lockSupport.holdsLock(cto), "the first change takes the lock");
		// The autosave runnable is run directly rather than waiting for its timer.
		editor.buildEditorPartAutoSaveRunnable().run();
		check(!editor.isDirty() && !editor.lockSupport.holdsLock(cto), "autosave saved; the clean editor unlocked");
		check(!editor.getTitleToolTip().contains("*"), "the tool tip shows the saved state: " + editor.getTitleToolTip());
		// A second server over the same data directory reads what was actually stored, independent
		// of the editor's model.
		final InMemoryExamServer saved = new InMemoryExamServer(System.getProperty(InMemoryExamServer.DATA_PROPERTY));
		check(saved.sd().loadDiagram("ts.PumpTest").getRootStep().getContainedSteps().size() == steps + 1, "stored");
		final LockSupport other = new LockSupport();
		// A separate LockSupport that takes the diagram's lock plays another editor holding it.
		other.aquireLocksAfterFirstChange(null, cto);
		try {
			// The first edit against the foreign lock is what makes the editor find the lock and
			// turn read-only.
			addStep(editor);
			check(!editor.isWritable(), "locked by another editor: read-only");
			final int now = rootSteps(editor);
			addStep(editor);
			check(rootSteps(editor) == now, "the read-only editor refuses the edit");
		} finally {
			// The foreign lock is released even when a check fails, so later jobs can edit.
			other.releaseLocks();
		}
	}

	/**
	 * J4: Undo (Ctrl+Z) of a new step and a new lifeline removes them with their figures, Redo (Ctrl+Y) redoes;
	 * undone back to the saved state (also from an inline edit or "Comment out"), the editor is clean and unlocked.
	 */
	public static void undoRedoRestoreModelAndFigures() throws Exception {
		final SequenceDiagramEditor editor = editor();
		editor.doSave(new NullProgressMonitor());
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		final SDContainerStepTO root = editor.getDiagramCTO().getRootStep();
		// A copy of the step list, compared with equals after the undos.
		final List<SDStepTO> before = List.copyOf(root.getContainedSteps());
		create(editor, "createAlt1CreationTool", body, between(step(body, "4"), step(body, "6")));
		// The Alt clicked between steps 4 and 6 lands at index 1 of the root.
		final SDStepTO alt = root.getContainedSteps().get(1);
		// Scheduled before the click, because the lifeline tool opens the modal "Select Lifeline"
		// dialog.
		selectClass("Motor");
		// The click lands 60 pixels right of Valve's head (part 3), so Motor becomes the third
		// lifeline, at index 2.
		create(editor, "createLifeline1CreationTool", header, bounds((GraphicalEditPart) part(header, "3")).getRight()
				.translate(60, 0));
		final SDLifelineTO motor = editor.getDiagramCTO().getLifelines().get(2);
		check(alt instanceof SDAltTO && drawn(body, alt) && drawn(header, motor), "Alt and lifeline made and drawn");
		// Two undos revert the lifeline and then the Alt, newest first.
		command("org.eclipse.ui.edit.undo");
		command("org.eclipse.ui.edit.undo");
		check(root.getContainedSteps().equals(before) && editor.getDiagramCTO().getLifelines().size() == 2,
				"undo restores the model");
		// shown searches the whole part registry. A lifeline also has a part in the body, so both
		// viewers are checked.
		check(!shown(body, alt) && !shown(header, motor) && !shown(body, motor), "undo removes the figures");
		command("org.eclipse.ui.edit.redo");
		command("org.eclipse.ui.edit.redo");
		// Redo has to restore the same objects, so the checks compare by identity.
		check(root.getContainedSteps().get(1) == alt && editor.getDiagramCTO().getLifelines().get(2) == motor,
				"redo brings the model back");
		check(drawn(body, alt) && drawn(header, motor) && drawn(body, motor), "redo brings the figures back");
		command("org.eclipse.ui.edit.undo");
		command("org.eclipse.ui.edit.undo");
		// Undoing back to the command stack's saved state must clear dirty and also release the
		// lock.
		check(!editor.isDirty() && !editor.lockSupport.holdsLock(editor.getDiagramCTO()),
				"all undone back to the saved state: clean, unlocked");
		TextEditJobs.editInline(body, TextEditJobs.part(body, "6", SDAltTO4008LabelEditPart.class), " + 1");
		check(editor.isDirty(), "the inline guard edit makes the editor dirty");
		command("org.eclipse.ui.edit.undo");
		check(!editor.isDirty() && !editor.lockSupport.holdsLock(editor.getDiagramCTO()),
				"the inline guard edit undone: clean, unlocked");
		final SDArgumentValueTO4001LabelEditPart speed = TextEditJobs.argumentLabel(body, "5", 0);
		final SDArgumentValueTO value = (SDArgumentValueTO) ((IGraphicalEditPart) speed).resolveSemanticElement();
		// The checks below expect the value to read "2001" after the edit and "200" once it is
		// undone.
		TextEditJobs.editInline(body, speed, "1");
		command("org.eclipse.ui.edit.undo");
		check("200".equals(value.getValue().getDisplayText()) && text(speed.getFigure()).contains("200"), "value undone");
		command("org.eclipse.ui.edit.redo");
		check("2001".equals(value.getValue().getDisplayText()) && text(speed.getFigure()).contains("2001"),
				"the undone value edit can be redone");
		// Undoes the redone value edit, so the editor is back at the saved state before the
		// comment-out test.
		command("org.eclipse.ui.edit.undo");
		body.select(step(body, "6"));
		JobSupport.choose(body, SDContextMenuContributionItemProvider.SD_STEP_COMMENTED_OUT);
		check(editor.isDirty(), "commenting out makes the editor dirty");
		command("org.eclipse.ui.edit.undo");
		check(!editor.isDirty() && !editor.lockSupport.holdsLock(editor.getDiagramCTO()),
				"commenting out undone: clean, unlocked");
	}

	private static boolean shown(EditPartViewer viewer, EObject element) {
		// True if any edit part in the viewer still resolves to the element.
		return viewer.getEditPartRegistry().values().stream().anyMatch(p -> p instanceof IGraphicalEditPart
				&& ((IGraphicalEditPart) p).resolveSemanticElement() == element);
	}

	/**
	 * J5: Lifeline tool clicked left of Pump's head (left of all), Motor chosen: the first lifeline, head and line
	 * drawn left of Pump's; undone and redone, still first.
	 */
	public static void lifelineByPalette() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final Rectangle pump = bounds((GraphicalEditPart) part(header, "2"));
		selectClass("Motor");
		// 10 pixels left of the middle of Pump's left edge, which is left of every head, so the
		// new lifeline becomes index 0.
		create(editor, "createLifeline1CreationTool", header, pump.getLeft().translate(-10, 0));
		final List<SDLifelineTO> lifelines = editor.getDiagramCTO().getLifelines();
		final SDLifelineTO motor = lifelines.get(0);
		check(lifelines.size() == 3 && "cls.Motor".equals(motor.getClazz().getId()), "Motor lifeline first");
		JobSupport.settle();
		final GraphicalEditPart head = (GraphicalEditPart) part(header, motor.getLocalId());
		check(head.getFigure().isShowing() && bounds(head).x < bounds((GraphicalEditPart) part(header, "2")).x,
				"head drawn left of Pump's");
		check(text(head.getFigure()).contains("Motor"), "head shows the class: " + text(head.getFigure()));
		check(bounds((GraphicalEditPart) part(body, motor.getLocalId())).x < bounds((GraphicalEditPart) part(body, "2")).x
				&& editor.isDirty(), "lifeline drawn in the body left of Pump's; dirty");
		JobSupport.checkDrawn(editor);
		command("org.eclipse.ui.edit.undo");
		command("org.eclipse.ui.edit.redo");
		// Undo and redo must put Motor back at index 0, not at the end of the list.
		check(lifelines.indexOf(motor) == 0, "redone, Motor first again: " + lifelines.indexOf(motor));
	}

	/**
	 * J5: the browser's classes Motor and Pump dropped right of Valve's head: one lifeline for Motor (Pump has one),
	 * drawn, undoable.
	 */
	public static void classesDroppedOntoHeader() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		final List<SDLifelineTO> lifelines = editor.getDiagramCTO().getLifelines();
		final Rectangle valve = bounds((GraphicalEditPart) part(header, "3"));
		// 80 pixels right of the middle of Valve's right edge, past the last head.
		final Point at = valve.getRight().translate(80, 0);
		// Both classes are dropped at once. Pump already has a lifeline, so only Motor is added,
		// at the end.
		CallJobs.drop(header, new StructuredSelection(
				ExamServerRepo.INSTANCE.srv().modeler().findById(List.of("cls.Motor", "cls.Pump"))), at);
		final SDLifelineTO motor = lifelines.get(lifelines.size() - 1);
		check(lifelines.size() == 3 && "cls.Motor".equals(motor.getClazz().getId()), "one lifeline, for Motor, last");
		JobSupport.settle();
		final GraphicalEditPart head = (GraphicalEditPart) part(header, motor.getLocalId());
		check(head.getFigure().isShowing() && bounds(head).x > valve.right() && editor.isDirty(), "head drawn; dirty");
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// The While adds a second command, so the two undos below revert it first and then the
		// lifeline drop.
		create(editor, "createWhile3CreationTool", body, between(step(body, "6"), step(body, "12")));
		JobSupport.checkDrawn(editor);
		command("org.eclipse.ui.edit.undo");
		command("org.eclipse.ui.edit.undo");
		check(lifelines.size() == 2 && !shown(header, motor), "undo removes it");
	}

	private static String text(IFigure figure) {
		// Concatenates the text of every Label in the figure tree, depth first, with no
		// separators.
		final StringBuilder sb = new StringBuilder(
				figure instanceof org.eclipse.draw2d.Label ? ((org.eclipse.draw2d.Label) figure).getText() : "");
		for (final Object child : figure.getChildren()) {
			sb.append(text((IFigure) child));
		}
		return sb.toString();
	}

	/** Closes the editors without saving, so that closing the workbench does not ask. */
	public static void closeWithoutSaving() {
		// Passing false discards unsaved changes, so no save prompt appears.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		JobSupport.settle();
	}
}
