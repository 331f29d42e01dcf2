/*
 * Starts one workbench on ts.PumpTest and runs the CallJobs jobs in it, each test passing the job
 * class and method names to the runtime. All tests share the same diagram, and the jobs change it,
 * so the methods run in name order. k10 sorts after j9, whereas j10 would sort before j7.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J7..J10 from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallIT {

	/**
	 * Shared by every test. It is created once before them and stopped after them.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("call", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Saves first, so stopping the workbench meets no unsaved editor.
		runtime.job(CallJobs.class.getName(), "saveAll"); //$NON-NLS-1$
		runtime.stop();
	}

	@Test
	public void j7AfterSaveOperationTool() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationToolAfterSave"); //$NON-NLS-1$
	}

	@Test
	public void j7CancelledOperationDialog() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationDialogCancelled"); //$NON-NLS-1$
	}

	@Test
	public void j7LifelineAddedAfterEmptyStep() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationCallAfterLifelineAdded"); //$NON-NLS-1$
	}

	@Test
	public void j7OperationCallBelowTopLevelStep() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationCallBelowTopLevelStep"); //$NON-NLS-1$
	}

	@Test
	public void j7OperationCallByPalette() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationCallByPalette"); //$NON-NLS-1$
	}

	@Test
	public void j8RefStepByPalette() throws Exception {
		runtime.job(CallJobs.class.getName(), "refStepByPalette"); //$NON-NLS-1$
	}

	@Test
	public void j9OperationDroppedOntoBody() throws Exception {
		runtime.job(CallJobs.class.getName(), "operationDroppedOntoBody"); //$NON-NLS-1$
	}

	@Test
	public void k10ReferenceDroppedIntoArgument() throws Exception {
		runtime.job(CallJobs.class.getName(), "referenceDroppedIntoArgument"); //$NON-NLS-1$
	}
}
