/*
 * Runs the structure-editing jobs inside one workbench started with ts.PumpTest open. Each test
 * passes a StructureJobs method name through the shared runtime. Tests run in name-ascending order
 * on the same editor, and each job undoes what is still on the command stack before it starts.
 * After the last job, every editor is closed without saving, and then the runtime stops.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J16-J23 structure editing from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StructureIT {

	/**
	 * Shared by all tests; it is set in start and usable until stop.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("structure", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closing without saving must happen before stop, while the workbench can still run jobs.
		job("closeWithoutSaving"); //$NON-NLS-1$
		runtime.stop();
	}

	/**
	 * Runs the named static method of StructureJobs inside the started workbench.
	 */
	private static void job(String method) throws Exception {
		runtime.job(StructureJobs.class.getName(), method);
	}

	@Test
	public void j16DragLifelineHeadReorders() throws Exception {
		job("dragLifelineHeadReorders"); //$NON-NLS-1$
	}

	@Test
	public void j17DragStepsMovesThem() throws Exception {
		job("dragStepsMovesThem"); //$NON-NLS-1$
	}

	@Test
	public void j18CtrlDragDuplicatesSteps() throws Exception {
		job("ctrlDragDuplicatesSteps"); //$NON-NLS-1$
	}

	@Test
	public void j19CopyPutsStepsOnTheClipboard() throws Exception {
		job("copyPutsStepsOnTheClipboard"); //$NON-NLS-1$
	}

	@Test
	public void j20PasteInsertsCopies() throws Exception {
		job("pasteInsertsCopies"); //$NON-NLS-1$
	}

	@Test
	public void j21DelRemovesSelectedStep() throws Exception {
		job("delRemovesSelectedStep"); //$NON-NLS-1$
	}

	/**
	 * Name-ascending order runs this after j21DelRemovesSelectedStep, because uppercase 'D' sorts
	 * before lowercase 'a'.
	 */
	@Test
	public void j21aDelCalledLifelineRemovesItsCalls() throws Exception {
		job("delCalledLifelineRemovesItsCalls"); //$NON-NLS-1$
	}

	@Test
	public void j21bDeleteClearsArgumentValue() throws Exception {
		job("deleteClearsArgumentValue"); //$NON-NLS-1$
	}

	@Test
	public void j22RetargetCallArrow() throws Exception {
		job("retargetCallArrow"); //$NON-NLS-1$
	}

	@Test
	public void j23DragArgumentExpression() throws Exception {
		job("dragArgumentExpression"); //$NON-NLS-1$
	}
}
