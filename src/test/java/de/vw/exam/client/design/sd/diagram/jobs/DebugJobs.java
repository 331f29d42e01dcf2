/*
 * Drives the sequence diagram editor's breakpoint and debugger features with synthetic mouse
 * events and context-menu actions. Each job then checks the breakpoint manager, workspace markers,
 * line-column icons or the notation model. Every public job begins with selectStep, which clears
 * all step breakpoints and selects a step, so leftovers from an earlier job do not count. Most
 * jobs remove what they set at the end. Screen positions come from line(), which maps a step
 * figure's line-number label to absolute viewer coordinates; contextMenu and doubleClick send raw
 * SWT events there.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.center;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.choose;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.menuItem;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.send;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.common.core.debug.ExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.part.SDContextMenuContributionItemProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IExpression;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/** J34 toggle breakpoint, J35 enable/disable it, J36 its properties, J37 debugger position, J38 watch expression. */
public final class DebugJobs {

	private static final String TOGGLE = SDContextMenuContributionItemProvider.SD_TOGGLE_BREAKPOINT;
	/**
	 * One action id serves both disabling and enabling; its label changes with the breakpoint's
	 * state, as enableDisableBreakpoint checks.
	 */
	private static final String DISABLE = SDContextMenuContributionItemProvider.SD_DISABLE_BREAKPOINT;

	private DebugJobs() {
	}

	/**
	 * Looked up afresh from the DebugPlugin singleton on every call.
	 */
	private static IBreakpointManager manager() {
		return DebugPlugin.getDefault().getBreakpointManager();
	}

	/** Removes all step breakpoints, selects the step of the local id by a click; @return its edit part. */
	private static GraphicalEditPart selectStep(EditPartViewer body, String localId) throws Exception {
		// Only breakpoints of ExamBreakpoint.MODEL_ID are removed; passing true also deletes each
		// one's marker, so later marker checks start from none.
		for (final IBreakpoint old : manager().getBreakpoints(ExamBreakpoint.MODEL_ID)) {
			manager().removeBreakpoint(old, true);
		}
		final GraphicalEditPart step = (GraphicalEditPart) part(body, localId);
		final SequenceDiagramEditor editor = editor();
		// Activates the editor so the following click and context-menu actions act on this editor
		// rather than on a view left active.
		editor.getSite().getPage().activate(editor);
		click(body, line(step), 0);
		// Exact list equality: the click must leave the step as the only selected part.
		check(body.getSelectedEditParts().equals(List.of(step)), "a click in the line column selects the step");
		return step;
	}

	/** @return the middle of the step's line number (the line column, where breakpoints show) */
	private static Point line(GraphicalEditPart step) {
		// Copied because translateToAbsolute changes the rectangle it is given; without the copy
		// the label's own bounds would be moved.
		final Rectangle line = lineNumber(step).getBounds().getCopy();
		lineNumber(step).translateToAbsolute(line);
		return line.getCenter();
	}

	/** Right-clicks: the press opens the context menu, which takes the release; then chooses the action there. */
	private static void contextMenu(EditPartViewer body, GraphicalEditPart at, String actionId) {
		// Only the press is sent, with button 3; the opened context menu takes the release itself.
		send(body, SWT.MouseDown, line(at).x, line(at).y, 3, 0);
		choose(body, actionId);
	}

	private static Label lineNumber(GraphicalEditPart step) {
		// The step's content pane must be a StepFigure; its line-number label is where breakpoint
		// icons show.
		return ((StepFigure) step.getContentPane()).getFigureLineNumber();
	}

	/** J34: the context menu sets a breakpoint (manager, marker, line icon); a double-click in the line column toggles. */
	public static void toggleBreakpoint() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final GraphicalEditPart step = selectStep(body, "4");
		contextMenu(body, step, TOGGLE);
		// Exactly one is expected because selectStep removed all earlier step breakpoints.
		final IBreakpoint[] set = manager().getBreakpoints(ExamBreakpoint.MODEL_ID);
		check(set.length == 1, "the breakpoint manager holds one step breakpoint");
		final IMarker marker = set[0].getMarker();
		// The attributes default to "", so a missing attribute fails the check instead of
		// throwing.
		check(marker.exists() && "4".equals(marker.getAttribute(ExamBreakpoint.LOCATION, ""))
				&& editor.getDiagramCTO().getUuid().equals(marker.getAttribute(ExamBreakpoint.PARENT_ELEMENT_UUID, "")),
				"workspace marker names the step and the diagram");
		check(lineNumber(step).getIcon() != null, "the line column shows the breakpoint");
		// The breakpoint lives in a workspace marker, so the diagram must stay unsaved-change
		// free.
		check(!editor.isDirty(), "a breakpoint does not change the diagram");
		final GraphicalEditPart other = (GraphicalEditPart) part(body, "7");
		// Step 7 is not selected first; the double-click in its line column alone sets the
		// breakpoint, giving two in total.
		doubleClick(body, line(other), 0);
		check(manager().getBreakpoints(ExamBreakpoint.MODEL_ID).length == 2 && lineNumber(other).getIcon() != null,
				"double-click in the line column of another step sets its breakpoint");
		doubleClick(body, line(step), 0);
		// The marker captured before is tested again: the second double-click on step 4 must
		// delete it and clear its icon.
		check(!marker.exists() && lineNumber(step).getIcon() == null, "double-click again removes breakpoint and icon");
	}

	/** J35: "Disable Breakpoint" (only offered on a breakpoint) disables it, the entry then reads "Enable". */
	public static void enableDisableBreakpoint() throws Exception {
		final EditPartViewer body = editor().getDiagramGraphicalViewer();
		final GraphicalEditPart step = selectStep(body, "13");
		// Checked before any breakpoint exists on step 13.
		check(!menuItem(body, DISABLE).isEnabled(), "no breakpoint: nothing to disable");
		contextMenu(body, step, TOGGLE);
		// The enabled-state label is captured so the next check compares labels without relying on
		// any fixed text.
		final String enabledLabel = menuItem(body, DISABLE).getText();
		contextMenu(body, step, DISABLE);
		// Index 0 is the only breakpoint, since selectStep cleared the others.
		final IBreakpoint breakpoint = manager().getBreakpoints(ExamBreakpoint.MODEL_ID)[0];
		check(!breakpoint.isEnabled(), "the breakpoint is disabled");
		check(!menuItem(body, DISABLE).getText().equals(enabledLabel), "the entry now offers to enable");
		// Captured in the disabled state; the re-enabled icon must be a different Image instance,
		// compared by reference.
		final Image disabledIcon = lineNumber(step).getIcon();
		contextMenu(body, step, DISABLE);
		check(breakpoint.isEnabled() && lineNumber(step).getIcon() != disabledIcon, "enabled again, icon follows");
		manager().removeBreakpoint(breakpoint, true);
	}

	/** J36: Ctrl+double-click in the line column opens the breakpoint's property dialog; OK stores a condition. */
	public static void breakpointProperties() throws Exception {
		final EditPartViewer body = editor().getDiagramGraphicalViewer();
		final GraphicalEditPart step = selectStep(body, "16");
		contextMenu(body, step, TOGGLE);
		final ExamBreakpoint breakpoint = (ExamBreakpoint) manager().getBreakpoints(ExamBreakpoint.MODEL_ID)[0];
		final Image plainIcon = lineNumber(step).getIcon();
		// seen[0] records that the dialog was handled, seen[1] that the double-click returned; an
		// array lets the anonymous Runnable write them.
		final boolean[] seen = new boolean[2];
		final Display display = body.getControl().getDisplay();
		// Scheduled before the double-click: the dialog's own event loop keeps doubleClick from
		// returning until it closes, and this timer runs inside that loop, polling every 200 ms.
		display.timerExec(200, new Runnable() {
			@Override
			public void run() {
				final Shell dialog = display.getActiveShell();
				if (seen[1]) {
					return; // the double-click is over
				}
				// Before the dialog opens, the active shell is the workbench window or none, so
				// the timer re-arms and waits.
				if (dialog == null || dialog == PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()) {
					display.timerExec(200, this); // the dialog is not open yet
					return;
				}
				seen[0] = true;
				try {
					// The checkbox labelled "Condition" is ticked and the first multi-line text
					// below the dialog receives the condition.
					find(dialog, Button.class, b -> "Condition".equals(b.getText())).setSelection(true);
					find(dialog, Text.class, t -> (t.getStyle() & SWT.MULTI) != 0).setText("pressure > 3");
					// Firing Selection on the default button stands in for pressing OK.
					dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
				} finally {
					// Closes the dialog if OK did not dispose it, so a failing lookup does not
					// leave it blocking the double-click.
					if (!dialog.isDisposed()) {
						dialog.close();
					}
				}
			}
		});
		doubleClick(body, line(step), SWT.CTRL);
		// Any timer still pending now returns at once instead of touching a later shell.
		seen[1] = true;
		check(seen[0], "a property dialog opened");
		check(breakpoint.isConditionEnabled() && "pressure > 3".equals(breakpoint.getCondition()),
				"the dialog stored the condition");
		// The icon must differ by reference from the one of the plain breakpoint.
		check(lineNumber(step).getIcon() != plainIcon, "the line column shows the conditional breakpoint");
		manager().removeBreakpoint(breakpoint, true);
	}

	/** J37: the debugger's marker and position select the step and fill it green. */
	public static void debuggerPosition() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final GraphicalEditPart step = selectStep(body, "22");
		contextMenu(body, step, TOGGLE);
		final IMarker marker = manager().getBreakpoints(ExamBreakpoint.MODEL_ID)[0].getMarker();
		// Moves the selection to step 4 first, so that gotoMarker must move it back to step 22.
		click(body, line((GraphicalEditPart) part(body, "4")), 0);
		editor.gotoMarker(marker);
		check(body.getSelectedEditParts().equals(List.of(step)), "gotoMarker selects the marker's step");
		// The debugger position is given as a step's local id.
		editor.setDebugMarker("16");
		final GraphicalEditPart position = (GraphicalEditPart) part(body, "16");
		check(body.getSelectedEditParts().equals(List.of(position)), "setDebugMarker selects the step");
		// Reads the live FillStyle object of the step's notation view, so the later check sees any
		// change made to it.
		final FillStyle fill = (FillStyle) ((View) position.getModel())
				.getStyle(NotationPackage.Literals.FILL_STYLE);
		// The same packed constant is compared again after the position moves on.
		check(fill != null && fill.getFillColor() == (197 | 219 << 8 | 174 << 16), "the step is filled green");
		editor.setDebugMarker("19");
		// The same style object is checked: moving to step 19 must restore step 16's earlier fill.
		check(fill.getFillColor() != (197 | 219 << 8 | 174 << 16), "the next position restores the old fill");
		manager().removeBreakpoints(manager().getBreakpoints(ExamBreakpoint.MODEL_ID), true);
	}

	/** Rules: a breakpoint belongs to the step of its own diagram; a marker without a step location moves nothing. */
	public static void breakpointRules() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final GraphicalEditPart step = selectStep(body, "4");
		contextMenu(body, step, TOGGLE);
		final IMarker marker = manager().getBreakpoints(ExamBreakpoint.MODEL_ID)[0].getMarker();
		// Points the marker at a different diagram uuid; the editor must then not treat it as this
		// step's breakpoint.
		marker.setAttribute(ExamBreakpoint.PARENT_ELEMENT_UUID, "another diagram");
		check(!menuItem(body, DISABLE).isEnabled(), "a breakpoint of another diagram is not the step's");
		// With an empty location, gotoMarker must leave step 4, selected by selectStep, as the
		// selection.
		marker.setAttribute(ExamBreakpoint.LOCATION, "");
		editor.gotoMarker(marker);
		check(body.getSelectedEditParts().equals(List.of(step)), "a marker without location moves nothing");
		manager().removeBreakpoints(manager().getBreakpoints(ExamBreakpoint.MODEL_ID), true);
	}

	/** J38: "Watch" on an argument value adds its text to the debugger's watch expressions. */
	public static void watchExpression() throws Exception {
		final EditPartViewer body = editor().getDiagramGraphicalViewer();
		selectStep(body, "4");
		// With only a step selected, the watch action must be disabled.
		check(!menuItem(body, SDContextMenuContributionItemProvider.SD_WATCH).isEnabled(), "a step has no expression");
		GraphicalEditPart value = null;
		// Scans every registered edit part; only text-aware parts are resolved, and the last one
		// showing an argument value of "200" is kept.
		for (final Object p : body.getEditPartRegistry().values()) {
			final EObject element = p instanceof ITextAwareEditPart ? ((IGraphicalEditPart) p).resolveSemanticElement() : null;
			if (element instanceof SDArgumentValueTO && "200".equals(((SDArgumentValueTO) element).getValue().getDisplayText())) {
				value = (GraphicalEditPart) p;
			}
		}
		check(value != null, "argument value 200 shown");
		// A left click at the value's centre selects it, so the watch action applies to that
		// value.
		click(body, center(value), 0);
		choose(body, SDContextMenuContributionItemProvider.SD_WATCH);
		boolean watched = false;
		for (final IExpression expression : DebugPlugin.getDefault().getExpressionManager().getExpressions()) {
			// Any expression with the text "200" counts, since others may already be in the
			// expression manager.
			watched |= "200".equals(expression.getExpressionText());
		}
		check(watched, "the watch expression is there");
		check(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.findView(IDebugUIConstants.ID_EXPRESSION_VIEW) != null, "the Expressions view shows it");
	}

	/**
	 * Mirrors the platform's event order: press, release, press, double-click, release. Releases
	 * carry BUTTON1 in their state because the button was held. settle then lets the resulting
	 * work finish.
	 */
	private static void doubleClick(EditPartViewer viewer, Point at, int modifiers) {
		send(viewer, SWT.MouseDown, at.x, at.y, 1, modifiers);
		send(viewer, SWT.MouseUp, at.x, at.y, 1, modifiers | SWT.BUTTON1);
		send(viewer, SWT.MouseDown, at.x, at.y, 1, modifiers);
		send(viewer, SWT.MouseDoubleClick, at.x, at.y, 1, modifiers);
		send(viewer, SWT.MouseUp, at.x, at.y, 1, modifiers | SWT.BUTTON1);
		settle();
	}

	/** Closes the editor without saving (the debugger position changed the diagram's colours). */
	public static void closeEditor() {
		// false closes all editors without saving.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/** @return the first control of the type under the composite that passes the test */
	private static <T extends Control> T find(Composite parent, Class<T> type, java.util.function.Predicate<T> test) {
		// Depth-first search in child order that returns the first match and gives null when
		// nothing matches.
		for (final Control child : parent.getChildren()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				final T found = find((Composite) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
