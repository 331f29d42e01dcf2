/*
 * Runs the step-flag jobs inside one started workbench that has ts.PumpTest open. Each test hands
 * a method name of StepFlagsJobs to the shared runtime. Name-ascending order makes j24 to j28 run
 * in turn on the same editor, so each job sees what the jobs before it left behind.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J24-J28 from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StepFlagsIT {

	/**
	 * Shared by all tests; it is set once in start and is usable only until stop.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("step-flags", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// The save job runs before stop because the runtime must still be live to execute it.
		runtime.job(StepFlagsJobs.class.getName(), "save"); //$NON-NLS-1$
		runtime.stop();
	}

	@Test
	public void j24CommentOut() throws Exception {
		runtime.job(StepFlagsJobs.class.getName(), "commentOutGreysStepAndNestedSteps"); //$NON-NLS-1$
	}

	@Test
	public void j25DocumentInReport() throws Exception {
		runtime.job(StepFlagsJobs.class.getName(), "documentInReportFramesStepText"); //$NON-NLS-1$
	}

	@Test
	public void j26CollapseExpand() throws Exception {
		runtime.job(StepFlagsJobs.class.getName(), "collapseHidesNestedStepsExpandShowsThem"); //$NON-NLS-1$
	}

	@Test
	public void j27ArrangeLifelines() throws Exception {
		runtime.job(StepFlagsJobs.class.getName(), "arrangeCompactsLifelinesRearrangeSpreadsThem"); //$NON-NLS-1$
	}

	@Test
	public void j28LifelinesInTwoRows() throws Exception {
		runtime.job(StepFlagsJobs.class.getName(), "twoRowsStaggersLifelineHeads"); //$NON-NLS-1$
	}
}
