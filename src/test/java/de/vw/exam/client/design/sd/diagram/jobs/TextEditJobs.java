/*
 * Static jobs that drive the sequence diagram editor by sending synthetic SWT key and mouse events
 * to its viewers, in-place editors and dialogs, then check the semantic elements, figures and
 * dirty state. Each job finds edit parts through the local id of their semantic element, using
 * part or argumentLabel. It opens an editor with F2 or a double-click, takes the focused control
 * after settle, and commits with Enter, Tab, focus loss or a dialog's default button. Dialogs are
 * filled by a timer that is scheduled before the event that opens them. All code runs on the
 * display thread through Display.getCurrent(). The jobs edit one shared model in sequence, so each
 * one starts from the state the previous jobs left.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdStyledText;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.commands.AddReferenceCommand;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCatchTOLabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDForTOLabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTO4007LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTO4008LabelEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SimpleNameTOEditPart;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.TextFragmentTO;
import de.vw.exam.shared.ws1.types.TextReferenceTO;

import java.util.Collections;
import java.util.function.Predicate;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gmf.tooling.runtime.actions.DefaultDeleteElementAction;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/** J11 guard condition, J12 argument value, J13 For dialog, J14 rich step text, J15 step-text column width. */
public final class TextEditJobs {

	/**
	 * Only static jobs and helpers, so there are no instances.
	 */
	private TextEditJobs() {
	}

	/** J11: F2 on the selected Alt label edits the guard inline; a typed reference in it stays one, also under a paste. */
	public static void guardConditionEditedInlineKeepsReferences() {
		final SequenceDiagramEditor editor = editor();
		final GraphicalViewer body = editor.getDiagramGraphicalViewer();
		final SDAltNextTO4007LabelEditPart next = part(body, "9", SDAltNextTO4007LabelEditPart.class);
		doubleClick(body, center(next)); // Enter on the else branch's blank placeholder changes nothing
		// Enter commits the untouched placeholder. The checks below then require the else guard to
		// stay null or empty and the editor to stay clean.
		key(focusedText(TypedIdStyledText.class), SWT.CR, '\r', 0);
		final ExamExpressionTO elseCondition = ((SDAltNextTO) element(next)).getGuardCondition();
		check(elseCondition == null || elseCondition.getDisplayText().isEmpty(), "else condition: " + elseCondition);
		// The figure still draws the "[else]" placeholder, even though no condition is stored.
		check("[else]".equals(((TypedIdLabel) next.getFigure()).getText()), "label: " + ((TypedIdLabel) next.getFigure()).getText());
		check(!editor.isDirty(), "an unchanged placeholder leaves the editor clean");
		final SDAltTO4008LabelEditPart label = part(body, "6", SDAltTO4008LabelEditPart.class);
		final SDAltTO alt = (SDAltTO) element(label);
		final ExamExpressionTO old = alt.getGuardCondition(); // set-up: a reference at the start, as a drop gives it (J10)
		// The copy is the new value and old stays the previous one, so the command can swap
		// between the two.
		final ExamExpressionTO withReference = EcoreUtil.copy(old);
		withReference.getFragments().add(0, TypedIdUtil.createReference("enum.Mode.ECO", "ECO", "Mode", true));
		// Runs through the edit part's command execution rather than by changing the model
		// directly.
		SDDiagramUtil.executeCommand(label, new AddReferenceCommand(editor.getEditingDomain(), alt, old, withReference));
		check(alt.getGuardCondition().getFragments().stream().anyMatch(referenceTo("enum.Mode.ECO")), "set-up reference");
		body.select(label);
		// F2 goes to the viewer's control, where the selected label opens its inline editor.
		key(body.getControl(), SWT.F2, '\0', 0);
		final TypedIdStyledText text = focusedText(TypedIdStyledText.class);
		check(text.getUiText().startsWith("ECO"), "the editor shows the reference by name: " + text.getUiText());
		final Clipboard clipboard = new Clipboard(text.getDisplay());
		// Puts plain text "x" on the system clipboard for the ST.PASTE below.
		clipboard.setContents(new Object[] { "x" }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
		text.setSelection(1); // inside the reference: a paste goes after it
		text.invokeAction(ST.PASTE);
		// Offset 1 lies inside "ECO". Because the reference is treated as one unit, the "x" lands
		// at offset 3, which gives "ECOx" and not "ExCO".
		check(text.getUiText().startsWith("ECOx"), "pasted after the reference: " + text.getUiText());
		// Moves the caret to the end so the insert appends. The expected text below then ends with
		// the existing "pressure > 3" followed by " or x".
		text.setSelection(text.getCharCount());
		text.insert(" or x");
		key(text, SWT.CR, '\r', 0);
		final String shown = alt.getGuardCondition().getDisplayText();
		// Example of the stored text: "ECOx pressure > 3 or x". It starts with the reference name
		// and ends with the old tail plus the typed text.
		check(shown.startsWith("ECO") && shown.endsWith("pressure > 3 or x"), "condition stored: " + shown);
		check(alt.getGuardCondition().getFragments().stream().anyMatch(referenceTo("enum.Mode.ECO")), "reference kept");
		check(label.getFigure() instanceof TypedIdLabel && ((TypedIdLabel) label.getFigure()).getText().contains(shown),
				"the label shows the new condition");
		check(editor.isDirty(), "the edit makes the editor dirty");
	}

	/** J12: the argument editor commits on Tab and opens on the next argument with its default enum literal. */
	public static void argumentValueEditedTabToNextAndCompletion() {
		final SequenceDiagramEditor editor = editor();
		final GraphicalViewer body = editor.getDiagramGraphicalViewer();
		// Argument 0 of the operation call whose local id is "5".
		final SDArgumentValueTO4001LabelEditPart speed = argumentLabel(body, "5", 0);
		body.select(speed);
		key(body.getControl(), SWT.F2, '\0', 0);
		TypedIdStyledText text = focusedText(TypedIdStyledText.class);
		check("200".equals(text.getUiText()), "speed editor starts with the value: " + text.getUiText());
		text.setText("250");
		// Builds the Traverse event that a Tab key press would produce. The doit flag starts true
		// so a listener can turn the Tab into a plain key.
		final Event tab = new Event();
		tab.character = '\t';
		tab.keyCode = SWT.TAB;
		tab.detail = SWT.TRAVERSE_TAB_NEXT;
		tab.doit = true;
		text.notifyListeners(SWT.Traverse, tab);
		if (!text.isDisposed() && !tab.doit) { // as SWT does: a key not taken by the traverse goes on to the control
			key(text, SWT.TAB, '\t', 0);
		}
		// The Tab commits the new value before the focus moves on.
		check("250".equals(((SDArgumentValueTO) element(speed)).getValue().getDisplayText()), "speed committed");
		check(speed.getFigure().isShowing() && ((TypedIdLabel) speed.getFigure()).getText().startsWith("250"),
				"the committed label stays shown");
		// The focus has moved to the next argument's editor, which is looked up again.
		text = focusedText(TypedIdStyledText.class);
		check("NORMAL".equals(text.getUiText()), "mode editor starts with the default literal: " + text.getUiText());
		check(text.toExamExpressionTO().getFragments().stream().anyMatch(referenceTo("enum.Mode.NORMAL")),
				"the default literal is a typed reference");
		text.setText("");
		// Ctrl+Space on the empty text opens the completion popup.
		key(text, ' ', ' ', SWT.CTRL);
		final org.eclipse.swt.widgets.List proposals = proposals();
		// "mode" must be the first proposal. The value 250, just committed for speed, must come
		// after it.
		check(proposals.indexOf("mode") == 0 && proposals.indexOf("250") > 0, "proposals: " + String.join("|", proposals.getItems()));
		proposals.select(proposals.indexOf("250"));
		// DefaultSelection stands for a double-click or Enter in the list, which inserts the
		// chosen proposal. Enter on the text then commits it.
		proposals.notifyListeners(SWT.DefaultSelection, new Event());
		key(text, SWT.CR, '\r', 0);
		check("250".equals(((SDArgumentValueTO) element(argumentLabel(body, "5", 1))).getValue().getDisplayText()),
				"mode takes the chosen proposal");
		body.select(speed); // the value dialog of the "..." button
		key(body.getControl(), SWT.F2, '\0', 0);
		// The styled text's parent also holds the "..." button that find looks for below.
		final Control editorControl = focusedText(TypedIdStyledText.class).getParent();
		// Scheduled before the button press. If the dialog blocks that call, the dialog is still
		// filled and confirmed from the event loop.
		Display.getCurrent().timerExec(300, () -> {
			final Shell dialog = shell(s -> "Argument Value EditDialog".equals(s.getText()));
			findAll(dialog, TypedIdStyledText.class)[0].setText("300");
			dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		final org.eclipse.swt.widgets.Button dots = find(editorControl, org.eclipse.swt.widgets.Button.class);
		// MouseDown followed by Selection, as a real click on the button sends them.
		dots.notifyListeners(SWT.MouseDown, new Event());
		dots.notifyListeners(SWT.Selection, new Event());
		settle();
		check("300".equals(((SDArgumentValueTO) element(speed)).getValue().getDisplayText()), "the dialog's value is stored");
		final SDArgumentValueTO4001LabelEditPart mode = argumentLabel(body, "5", 1);
		body.select(mode); // a value cleared by Delete (J21) is edited again from its default
		// Runs the delete action on the selected mode label, which clears its value to null.
		JobSupport.choose(body, DefaultDeleteElementAction.ACTION_ID);
		check(((SDArgumentValueTO) element(mode)).getValue() == null, "mode cleared");
		// The label for argument 1 is looked up again in the registry after the delete, and is not
		// reused from mode.
		body.select(argumentLabel(body, "5", 1));
		body.getControl().getShell().forceActive(); // the closed dialog left no window active
		// A one-element array, because the lambda can only write to an effectively final variable.
		final RuntimeException[] thrown = new RuntimeException[1];
		final java.util.function.Consumer<RuntimeException> handler = Display.getCurrent().getRuntimeExceptionHandler();
		Display.getCurrent().setRuntimeExceptionHandler(e -> thrown[0] = e); // the workbench would only log it
		try {
			key(body.getControl(), SWT.F2, '\0', 0);
		} finally {
			// Restores the previous handler even if the key press throws, so the later jobs keep
			// the workbench's handling.
			Display.getCurrent().setRuntimeExceptionHandler(handler);
		}
		check(thrown[0] == null, "F2 on the cleared mode: " + thrown[0]);
		text = focusedText(TypedIdStyledText.class);
		check("NORMAL".equals(text.getUiText()), "the cleared mode's editor starts with the default: " + text.getUiText());
		text.setText("");
		key(text, ' ', ' ', SWT.CTRL); // the proposals pass over the cleared value
		final org.eclipse.swt.widgets.List beside = proposals();
		// Takes the first proposal, which the check shows is "mode".
		beside.select(0);
		beside.notifyListeners(SWT.DefaultSelection, new Event());
		check("mode".equals(text.getUiText()), "the chosen proposal is inserted: " + text.getUiText());
		// Leaves the editor with Escape. Nothing after this reads the mode value.
		key(text, SWT.ESC, (char) SWT.ESC, 0);
	}

	/** J13: double-click on the For / Catch label opens the tabbed dialog; OK stores what its fields say. */
	public static void forAndCatchConditionsEditedInTabbedDialog() {
		final SequenceDiagramEditor editor = editor();
		final GraphicalViewer body = editor.getDiagramGraphicalViewer();
		final GraphicalEditPart forLabel = part(body, "12", SDForTOLabelEditPart.class);
		// Filled by the timer callback while the dialog is open, and checked after the
		// double-click returns.
		final String[] seen = new String[1];
		// Set up before the double-click, because the callback looks for a dialog that is already
		// shown.
		inDialog(dialog -> {
			final TabFolder tabs = find(dialog, TabFolder.class);
			// The Text fields on the second tab. The first field is the variable and the second is
			// the list expression.
			final Text[] fields = findAll(tabs.getItem(1).getControl(), Text.class);
			// "k=" is typed first to read the OK button's state for an invalid name. Then it is
			// replaced by "k".
			fields[0].setText("k=");
			// Joins the first tab title, the second tab title, the selected index and the OK
			// state, for example "for 'i'|for [list]|1|false".
			seen[0] = tabs.getItem(0).getText() + "|" + tabs.getItem(1).getText() + "|" + tabs.getSelectionIndex() + "|"
					+ dialog.getDefaultButton().isEnabled();
			fields[0].setText("k");
			fields[1].setText("[4, 5]");
		});
		doubleClick(body, center(forLabel));
		check("for 'i'|for [list]|1|false".equals(seen[0]), "both For tabs, the list one chosen, '=' refused: " + seen[0]);
		final SDForTO loop = (SDForTO) element(forLabel);
		check("k".equals(loop.getVarName()) && "[4, 5]".equals(loop.getListExpression().getDisplayText()),
				"For condition stored: " + loop.getVarName() + " " + loop.getListExpression().getDisplayText());
		final GraphicalEditPart catchLabel = part(body, "18", SDCatchTOLabelEditPart.class);
		inDialog(dialog -> {
			// The combo holds the exception type. The Catch guard below is stored as "IOError as
			// err".
			find(dialog, CCombo.class).setText("IOError");
			final Text[] fields = findAll(find(dialog, TabFolder.class), Text.class); // the last one is the variable
			fields[fields.length - 1].setText("err");
		});
		doubleClick(body, center(catchLabel));
		final SDCatchTO handler = (SDCatchTO) element(catchLabel);
		check("IOError as err".equals(handler.getGuardCondition().getDisplayText()),
				"Catch condition stored: " + handler.getGuardCondition().getDisplayText());
		check(editor.isDirty(), "the change makes the editor dirty");
	}

	/** Fills the guard condition dialog that the next double-click opens, then presses its OK button. */
	private static void inDialog(java.util.function.Consumer<Shell> fill) {
		// Waits 300 ms on the display thread, then searches the visible shells by title. If the
		// title is not found, shell throws an AssertionError inside the timer callback.
		Display.getCurrent().timerExec(300, () -> {
			final Shell dialog = shell(s -> "Edit Guard Condition Dialog".equals(s.getText()));
			fill.accept(dialog);
			// A Selection on the default button confirms the dialog as OK does.
			dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
	}

	/** J14: double-click in the step-text column of a selected step edits its rich text; the step shows it. */
	public static void richStepTextEditedInPlace() {
		final SequenceDiagramEditor editor = editor();
		final GraphicalViewer body = editor.getDiagramGraphicalViewer();
		final GraphicalEditPart step = part(body, "13", SDCallStepTOEditPart.class);
		final ImageFigure image = stepTextFigure(step);
		// Kept so that a newly rendered image can be told apart from the old one by identity.
		final Image before = image.getImage();
		final String old = editStepText(body, step, "Read the pressure twice and write both values into the protocol");
		// The old text is trimmed, so trailing whitespace or a line break from the rich editor
		// does not matter.
		check("Read the pressure".equals(old.trim()), "the editor shows the step text: " + old);
		final SDCallStepTO stepTO = (SDCallStepTO) element(step);
		// The stored text is RTF, so it starts with "{\rtf". The plain words, such as "twice",
		// appear inside it.
		check(stepTO.getStepText().startsWith("{\\rtf") && stepTO.getStepText().contains("twice"),
				"rich step text stored: " + stepTO.getStepText());
		check(image.getImage() != null && image.getImage() != before, "the step shows the new text image");
		check(editor.isDirty(), "the change makes the editor dirty");
		// the longer text takes more lines: its row grows and the rows below move down
		checkRowHoldsText(editor, step);
		// so for a top-level step, and the rows after it move back up when it is short again
		final GraphicalEditPart first = part(body, "4", SDCallStepTOEditPart.class);
		// The part with local id "6". Its y coordinate is the baseline for the rows that follow
		// the first step.
		final IFigure alt = JobSupport.part(body, "6").getFigure();
		final int top = alt.getBounds().y;
		// Three lines make the row taller. Going back to one line must restore the y coordinate
		// recorded in top.
		editStepText(body, first, "Start the pump\nslowly\nand wait");
		checkRowHoldsText(editor, first);
		editStepText(body, first, "Start the pump");
		checkRowHoldsText(editor, first);
		check(alt.getBounds().y == top, "the rows after the short step are back: " + top + " -> " + alt.getBounds().y);
		// and when its text is cleared (the step gets no text image)
		editStepText(body, first, "Start the pump\nslowly\nand wait");
		// An empty text removes the text image. Only the drawing and the position of the following
		// row are checked.
		editStepText(body, first, "");
		JobSupport.checkDrawn(editor);
		check(alt.getBounds().y == top, "the rows after the cleared step are back: " + top + " -> " + alt.getBounds().y);
	}

	/** Double-click on the step text of the selected step, the text set in its editor, which loses the focus. */
	private static String editStepText(GraphicalViewer body, GraphicalEditPart step, String typed) {
		body.select(step);
		// A copy, because translateToAbsolute changes the rectangle it is given and would
		// otherwise move the figure's own bounds.
		final Rectangle bounds = stepTextFigure(step).getBounds().getCopy();
		stepTextFigure(step).translateToAbsolute(bounds);
		doubleClick(body, bounds.getCenter());
		// A plain StyledText, unlike the TypedIdStyledText of the inline label editors.
		final StyledText text = focusedText(StyledText.class);
		final String old = text.getText();
		text.setText(typed);
		// The edit is committed by focus loss, not by Enter. settle then lets the model and the
		// figures update.
		text.notifyListeners(SWT.FocusOut, new Event());
		settle();
		return old;
	}

	/** Checks the drawn rows and that the step's row holds its whole text. */
	private static void checkRowHoldsText(SequenceDiagramEditor editor, GraphicalEditPart step) {
		JobSupport.checkDrawn(editor);
		final ImageFigure image = stepTextFigure(step);
		// Both rectangles are converted to absolute coordinates so they can be compared in the
		// same space.
		final Rectangle row = step.getFigure().getBounds().getCopy();
		step.getFigure().translateToAbsolute(row);
		final Rectangle shown = image.getBounds().getCopy();
		image.translateToAbsolute(shown);
		// The text area must lie inside the row and be at least as tall as the rendered image, so
		// no line is cut off.
		check(row.contains(shown) && shown.height >= image.getImage().getBounds().height,
				"the row " + row + " holds the text " + shown);
	}

	/** J15: dragging the caller head to the right widens the step-text column by the dragged distance. */
	public static void callerDragChangesStepTextWidth() {
		final SequenceDiagramEditor editor = editor();
		// The column header has its own viewer, where the caller head is drawn.
		final GraphicalViewer header = (GraphicalViewer) editor.getHeaderEditor().getGraphicalViewer();
		final SDSequenceDiagramCTO cto = editor.getDiagramCTO();
		final int width = cto.getStepTextWidth();
		GraphicalEditPart caller = null;
		// Keeps the last SimpleNameTOEditPart found in the registry. The value stays null if there
		// is none.
		for (final Object value : header.getEditPartRegistry().values()) {
			caller = value instanceof SimpleNameTOEditPart ? (GraphicalEditPart) value : caller;
		}
		check(caller != null, "the header shows the caller");
		final Point start = center(caller);
		// Presses button 1 at the centre of the caller head.
		mouse(header.getControl(), SWT.MouseDown, start.x, start.y, 1);
		// Moves in six steps of 10 pixels with BUTTON1 held, so the viewer sees a drag of 60
		// pixels in total.
		for (int dx = 10; dx <= 60; dx += 10) {
			mouse(header.getControl(), SWT.MouseMove, start.x + dx, start.y, SWT.BUTTON1);
		}
		mouse(header.getControl(), SWT.MouseUp, start.x + 60, start.y, 1);
		settle();
		// Allows 5 pixels of tolerance. For example, a width of 200 passes if it ends anywhere
		// from 255 to 265.
		check(Math.abs(cto.getStepTextWidth() - (width + 60)) <= 5,
				"step text width " + width + " -> " + cto.getStepTextWidth());
		check(editor.isDirty(), "the change makes the editor dirty");
	}

	/** Saves the editor, so that closing the workbench does not ask. */
	public static void save() {
		// Saves with a NullProgressMonitor, so no progress is reported.
		editor().doSave(new org.eclipse.core.runtime.NullProgressMonitor());
	}

	// ----- helpers -----------------------------------------------------------------------------------------------

	private static ImageFigure stepTextFigure(GraphicalEditPart step) {
		// Returns the text figure of the first StepFigure under the step. Throws if the step has
		// none.
		for (final StepFigure figure : SDDiagramUtil.getTypedChildFigures(step.getFigure(), StepFigure.class)) {
			return figure.getStepTextFigure();
		}
		throw new AssertionError("no step figure");
	}

	/** @return the edit part of the given type whose semantic element has the local id */
	static <T> T part(EditPartViewer viewer, String localId, Class<T> type) {
		// A linear scan of the registry, where the first part that matches both the type and the
		// local id wins.
		for (final Object value : viewer.getEditPartRegistry().values()) {
			// The instanceof check skips parts whose element has no local id, so they are never
			// compared.
			if (type.isInstance(value) && element((GraphicalEditPart) value) instanceof AbstractItemWithLocalIdTO
					&& localId.equals(((AbstractItemWithLocalIdTO) element((GraphicalEditPart) value)).getLocalId())) {
				return type.cast(value);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " for local id " + localId);
	}

	static SDArgumentValueTO4001LabelEditPart argumentLabel(EditPartViewer viewer, String callId, int index) {
		final SDOperationCallTO call = (SDOperationCallTO) element(part(viewer, callId,
				SDOperationCallTOEditPart.class));
		// Indexes the call's argument list directly. An index past its end throws
		// IndexOutOfBoundsException.
		final Object value = call.getArgumentValues().get(index);
		for (final Object candidate : viewer.getEditPartRegistry().values()) {
			// Matches by identity with the model object, not by equal content.
			if (candidate instanceof SDArgumentValueTO4001LabelEditPart && element((GraphicalEditPart) candidate) == value) {
				return (SDArgumentValueTO4001LabelEditPart) candidate;
			}
		}
		throw new AssertionError("no label for argument " + index + " of call " + callId);
	}

	private static EObject element(GraphicalEditPart part) {
		// Every part passed here must be a GMF IGraphicalEditPart, otherwise the cast throws.
		return ((org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart) part).resolveSemanticElement();
	}

	private static Predicate<TextFragmentTO> referenceTo(String id) {
		// Matches only reference fragments whose referenced id equals the given one. Plain text
		// never matches.
		return f -> f instanceof TextReferenceTO && id.equals(TypedIdUtil.getReferencedId(f));
	}

	private static Point center(GraphicalEditPart part) {
		// A copy, so the translation does not change the figure's bounds.
		final Rectangle bounds = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(bounds);
		return bounds.getCenter();
	}

	private static <T extends Control> T focusedText(Class<T> type) {
		// Runs pending UI work first, so an editor opened by the preceding event already has the
		// focus.
		settle();
		final Control focus = Display.getCurrent().getFocusControl();
		check(type.isInstance(focus), "an in-place editor has the focus: " + focus);
		return type.cast(focus);
	}

	/** @return the list of the shown code completion popup */
	private static org.eclipse.swt.widgets.List proposals() {
		// Recognises the completion popup as the visible shell whose only child is a List.
		return (org.eclipse.swt.widgets.List) shell(
				s -> s.getChildren().length == 1 && s.getChildren()[0] instanceof org.eclipse.swt.widgets.List).getChildren()[0];
	}

	private static Shell shell(Predicate<Shell> condition) {
		settle();
		// Settles first, then returns the first visible shell that passes the test.
		for (final Shell shell : Display.getCurrent().getShells()) {
			if (shell.isVisible() && condition.test(shell)) {
				return shell;
			}
		}
		throw new AssertionError("shell not shown");
	}

	private static <T extends Widget> T find(Control root, Class<T> type) {
		// Returns the first widget in depth-first order, where a parent comes before its children.
		final T[] all = findAll(root, type);
		check(all.length > 0, "no " + type.getSimpleName());
		return all[0];
	}

	@SuppressWarnings("unchecked")
	private static <T extends Widget> T[] findAll(Control root, Class<T> type) {
		final java.util.List<T> result = new java.util.ArrayList<>();
		collect(root, type, result);
		// Creates an array of the requested component type through reflection, so the unchecked
		// cast to T[] holds.
		return result.toArray((T[]) java.lang.reflect.Array.newInstance(type, 0));
	}

	private static <T extends Widget> void collect(Control control, Class<T> type, java.util.List<T> result) {
		// The root itself is tested before its children, which gives pre-order.
		if (type.isInstance(control)) {
			result.add(type.cast(control));
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (final Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				collect(child, type, result);
			}
		}
	}

	/** F2 on the label, the text typed at the end of its in-place editor, Enter. */
	static void editInline(EditPartViewer viewer, GraphicalEditPart label, String typed) {
		viewer.select(label);
		key(viewer.getControl(), SWT.F2, '\0', 0);
		final TypedIdStyledText text = focusedText(TypedIdStyledText.class);
		// Moves the caret to the end so the typed text is appended to the existing text.
		text.setSelection(text.getCharCount());
		text.insert(typed);
		key(text, SWT.CR, '\r', 0);
	}

	/** Sends the events a user's key press gives the control. */
	private static void key(Control control, int keyCode, char character, int stateMask) {
		final Event event = new Event();
		event.keyCode = keyCode;
		event.character = character;
		event.stateMask = stateMask;
		// Starts true, so a KeyDown listener can cancel the key by setting doit to false.
		event.doit = true;
		control.notifyListeners(SWT.KeyDown, event);
		if (!control.isDisposed()) { // a key that closed an in-place editor is released elsewhere
			control.notifyListeners(SWT.KeyUp, event);
		}
		// Runs pending UI work, so the effect of the key is visible to the caller.
		settle();
	}

	/** Sends the events of a user's double-click (down, up, down, double-click, up) at the viewer location. */
	private static void doubleClick(EditPartViewer viewer, Point at) {
		// the user's click activates the window; a closed dialog (J12, J13) leaves none active on a bare X server
		viewer.getControl().getShell().forceActive();
		for (final int type : new int[] { SWT.MouseDown, SWT.MouseUp, SWT.MouseDown, SWT.MouseDoubleClick, SWT.MouseUp }) {
			mouse(viewer.getControl(), type, at.x, at.y, 1);
		}
		settle();
	}

	private static void mouse(Control control, int type, int x, int y, int buttonOrMask) {
		final Event event = new Event();
		event.x = x;
		event.y = y;
		// A move carries the held buttons in stateMask. A press, release or double-click carries
		// the button number and the click count, which is 2 only for the double-click.
		if (type == SWT.MouseMove) {
			event.stateMask = buttonOrMask;
		} else {
			event.button = buttonOrMask;
			event.count = type == SWT.MouseDoubleClick ? 2 : 1;
			// The release reports BUTTON1 as held, as SWT does for the button that was just
			// released.
			event.stateMask = type == SWT.MouseUp ? SWT.BUTTON1 : 0;
		}
		control.notifyListeners(type, event);
	}
}
