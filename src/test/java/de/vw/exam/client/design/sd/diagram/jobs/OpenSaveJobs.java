/*
 * Jobs run inside the workbench on the editor the start opened. J1 checks the first display and
 * the argument clean-up warning. J2 edits, saves, and then reads the data file through a fresh
 * InMemoryExamServer, so it sees what was written and not the editor's model. The jobs run in the
 * order the IT class fixes and share the same editor and data file, so each starts from the state
 * the previous one left.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.center;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.key;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.design.sd.diagram.edit.commands.EditStepTextCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;
import de.vw.exam.stub.server.InMemoryExamServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.swt.SWT;

/** J1 open a sequence diagram, J2 save it to the server. */
public final class OpenSaveJobs {

	private OpenSaveJobs() {
	}

	/** J1: the start opened ts.PumpTest; header shows the lifelines, the body the steps with figures. */
	public static void openShowsLifelinesAndSteps() {
		final SequenceDiagramEditor editor = editor();
		check(editor.getDiagramCTO().getLifelines().size() == 2, "two lifelines in the model");
		final IDiagramGraphicalViewer header = (IDiagramGraphicalViewer) editor.getHeaderEditor().getGraphicalViewer();
		final IDiagramGraphicalViewer body = editor.getDiagramGraphicalViewer();
		// Lifeline heads are looked up in the header viewer and steps in the body viewer; part
		// fails with an AssertionError if an id is absent.
		for (final String lifeline : new String[] { "2", "3" }) {
			final GraphicalEditPart head = (GraphicalEditPart) part(header, lifeline);
			check(head.getFigure().isShowing() && head.getFigure().getBounds().width > 0, "lifeline head drawn");
		}
		for (final String step : new String[] { "4", "6", "12", "15" }) {
			final GraphicalEditPart stepPart = (GraphicalEditPart) part(body, step);
			// Only a positive height is required here; visibility is checked for lifeline heads
			// alone.
			check(stepPart.getFigure().getBounds().height > 0, "step " + step + " drawn");
		}
		check(!editor.isDirty(), "a just opened editor is clean");
	}

	/** J1: a dead argument value is removed; the warning names its step (after an Alt branch) by its shown line. */
	public static void deadArgumentNamedByShownLine() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final IGraphicalEditPart read = part(editor.getDiagramGraphicalViewer(), "13");
		((SDOperationCallTO) ((SDCallStepTO) read.resolveSemanticElement()).getCall()).getArgumentValues()
				.add(SequenceDiagramMeta.FACTORY.createSDArgumentValueTO());
		final String message = ((SequenceDiagramDocumentProvider) editor.getDocumentProvider())
				.removeNonExistingArgValues(editor.getEditorInput()).getMessage();
		// The expected line text comes from the figure, which is the number the user sees, and
		// must stand alone on a line after "adopted:".
		final String shown = StepFlagsJobs.stepFigure(read.getFigure()).getFigureLineNumber().getText();
		check(message.contains("adopted: \n" + shown + "\n"), "the warning names line " + shown + ": " + message);
	}

	/** J2: a change makes the editor dirty; Save writes the data file, and the server reopens it as saved. */
	public static void saveWritesTheChangeToTheServer() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final IGraphicalEditPart step = part(editor.getDiagramGraphicalViewer(), "4");
		// Runs through the diagram command stack so the change is undoable and marks the editor
		// dirty; editing the model directly would not.
		final AbstractTransactionalCommand change = new EditStepTextCommand("{\\rtf1 Start the pump slowly}",
				(org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart) step, editor.getEditingDomain());
		editor.getDiagramEditDomain().getDiagramCommandStack().execute(new ICommandProxy(change));
		check(editor.isDirty(), "the change makes the editor dirty");
		editor.doSave(new NullProgressMonitor());
		check(!editor.isDirty(), "saved editor is clean");
		// A new server instance rereads the file named by the data property, so only what Save
		// wrote can satisfy the check.
		final InMemoryExamServer reopened = new InMemoryExamServer(System.getProperty(InMemoryExamServer.DATA_PROPERTY));
		boolean found = false;
		for (final Object saved : reopened.sd().loadDiagram("ts.PumpTest").getRootStep().getContainedSteps()) {
			// Only direct children of the root step are searched; the OR accumulates, so one
			// matching step is enough.
			found |= "4".equals(((SDStepTO) saved).getLocalId())
					&& ((SDStepTO) saved).getStepText().contains("slowly");
		}
		check(found, "the saved step text is in the data file");
	}

	/** J2: a lifeline no step calls (Motor, added in the header) is dropped by Save: from the model, both viewers and the data file. */
	public static void saveDropsUncalledLifeline() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		BuildJobs.selectClass("Motor");
		// Creates the Motor lifeline 80 px to the right of lifeline 3's head in the header.
		BuildJobs.create(editor, "createLifeline1CreationTool", header,
				center((GraphicalEditPart) part(header, "3")).getTranslated(80, 0));
		final List<SDLifelineTO> lifelines = editor.getDiagramCTO().getLifelines();
		// Takes the new lifeline to be appended last in the model list.
		final SDLifelineTO motor = lifelines.get(lifelines.size() - 1);
		check("cls.Motor".equals(motor.getClazz().getId()), "Motor lifeline added");
		editor.doSave(new NullProgressMonitor());
		settle();
		// lifelines is the model's live list, so this sees the removal done by Save.
		check(!lifelines.contains(motor) && !editor.isDirty(), "Save removes it from the model; clean");
		for (final EditPartViewer viewer : new EditPartViewer[] { header, editor.getDiagramGraphicalViewer() }) {
			check(viewer.getEditPartRegistry().values().stream().noneMatch(p -> p instanceof IGraphicalEditPart
					&& ((IGraphicalEditPart) p).resolveSemanticElement() == motor), "and from the screen");
		}
		final InMemoryExamServer reopened = new InMemoryExamServer(System.getProperty(InMemoryExamServer.DATA_PROPERTY));
		check(reopened.sd().loadDiagram("ts.PumpTest").getLifelines().stream()
				.noneMatch(l -> "cls.Motor".equals(l.getClazz().getId())), "and from the data file");
	}

	/**
	 * J2: with the test flow Calibrate made invisible on the server, Save is refused while step 16 still calls it and
	 * accepted once the user deletes that step; the stored pool keeps only what the diagram refers to.
	 */
	public static void saveRefusedWhileReferringToInvisibleElement() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final Path data = Paths.get(System.getProperty(InMemoryExamServer.DATA_PROPERTY));
		final Path hidden = data.resolveSibling("calibrate-invisible.xmi");
		// Writes a copy next to the data file with Calibrate marked invisible, leaving the
		// original file untouched.
		Files.writeString(hidden,
				Files.readString(data).replace("id=\"tf.Calibrate\"", "id=\"tf.Calibrate\" visible=\"false\""));
		final ExamServer server = ExamServerRepo.INSTANCE.get();
		// Points the shared server repository at the copy; the finally block restores the previous
		// server so later jobs use the original data.
		ExamServerRepo.INSTANCE.connect(new InMemoryExamServer(hidden.toString()));
		try {
			// Starts empty, so when no IllegalStateException is thrown, the contains check fails.
			String refused = "";
			try {
				editor.doSave(new NullProgressMonitor());
			} catch (IllegalStateException e) {
				refused = e.getMessage();
			}
			check(refused.contains("tf.Calibrate"), "Save refused while step 16 calls Calibrate: " + refused);
			final SDStepTO calibrate = (SDStepTO) part(body, "16").resolveSemanticElement();
			// Keeps the parent so the deletion can be confirmed after the Delete key.
			final EObject trial = calibrate.eContainer();
			// Scrolls step 16 into view so the click point lies on the visible control.
			body.reveal(part(body, "16"));
			click(body, StructureJobs.handle(body, "16"), 0);
			// Sends character 127 with key code SWT.DEL to delete the selected step.
			key(body, (char) 127, SWT.DEL, 0);
			check(!trial.eContents().contains(calibrate) && editor.isDirty(), "step 16 deleted");
			editor.doSave(new NullProgressMonitor());
			check(!editor.isDirty(), "Save accepted once no step refers to Calibrate");
			final String stored = Files.readString(hidden);
			// Equal first and last indexes mean the id occurs at most once in the rewritten copy.
			check(stored.indexOf("id=\"tf.Calibrate\"") == stored.lastIndexOf("id=\"tf.Calibrate\""),
					"the stored pool keeps only what the diagram refers to: Calibrate is left in the model tree only");
		} finally {
			ExamServerRepo.INSTANCE.connect(server);
		}
	}
}
