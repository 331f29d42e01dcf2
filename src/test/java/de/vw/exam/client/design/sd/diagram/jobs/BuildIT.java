/*
 * Runs the build jobs in one shared workbench started with -open ts.PumpTest. Each test calls one
 * static method of BuildJobs inside the plug-in bundle on the UI thread. Name-ascending order
 * fixes the sequence: j4, then the two j5 tests, then the two j6 tests, and zJ3 last, because each
 * job starts from the state the previous one left.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J3-J6 from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BuildIT {

	/**
	 * Shared by all tests of the class; it is created once before the first test and stopped after
	 * the last.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		// The folder name build keeps this run's data copy and workspace apart from the runs of
		// other classes under target/it.
		runtime = new EquinoxWorkbench("build", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// A job first discards the editor's unsaved changes, then the workbench is closed and the
		// framework stopped.
		runtime.job(BuildJobs.class.getName(), "closeWithoutSaving"); //$NON-NLS-1$
		runtime.stop();
	}

	/** Runs last (name order): it leaves the editor read-only. */
	@Test
	public void zJ3LockAutosaveAndReadOnly() throws Exception {
		runtime.job(BuildJobs.class.getName(), "lockAutosaveAndReadOnly"); //$NON-NLS-1$
	}

	@Test
	public void j4UndoRedoRestoreModelAndFigures() throws Exception {
		runtime.job(BuildJobs.class.getName(), "undoRedoRestoreModelAndFigures"); //$NON-NLS-1$
	}

	/** Runs before j5LifelineByPalette (name order), which needs Motor without a lifeline. */
	@Test
	public void j5ClassesDroppedOntoHeader() throws Exception {
		runtime.job(BuildJobs.class.getName(), "classesDroppedOntoHeader"); //$NON-NLS-1$
	}

	@Test
	public void j5LifelineByPalette() throws Exception {
		runtime.job(BuildJobs.class.getName(), "lifelineByPalette"); //$NON-NLS-1$
	}

	@Test
	public void j6ControlStepByPopupBar() throws Exception {
		runtime.job(BuildJobs.class.getName(), "controlStepByPopupBar"); //$NON-NLS-1$
	}

	@Test
	public void j6ControlStepsByPalette() throws Exception {
		runtime.job(BuildJobs.class.getName(), "controlStepsByPalette"); //$NON-NLS-1$
	}
}
