/*
 * Starts one workbench for all tests of the class, with the diagram ts.PumpTest open, and runs
 * each OpenSaveJobs method inside it by class and method name. NAME_ASCENDING makes the j1, j1b,
 * j2, j2b and j2c methods run in that order. The order matters because they share the one editor
 * and data file, so later jobs see what earlier ones saved.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J1, J2 from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpenSaveIT {

	/**
	 * Shared by every test and created once in start.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("open-save", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closes the editor without saving before stopping, so changes left by the last job do not
		// reach the data file.
		runtime.job(StructureJobs.class.getName(), "closeWithoutSaving"); //$NON-NLS-1$
		runtime.stop();
	}

	@Test
	public void j1OpenShowsLifelinesAndSteps() throws Exception {
		runtime.job(OpenSaveJobs.class.getName(), "openShowsLifelinesAndSteps"); //$NON-NLS-1$
	}

	@Test
	public void j1bDeadArgumentNamedByShownLine() throws Exception {
		runtime.job(OpenSaveJobs.class.getName(), "deadArgumentNamedByShownLine"); //$NON-NLS-1$
	}

	@Test
	public void j2SaveWritesTheChangeToTheServer() throws Exception {
		runtime.job(OpenSaveJobs.class.getName(), "saveWritesTheChangeToTheServer"); //$NON-NLS-1$
	}

	@Test
	public void j2bSaveDropsUncalledLifeline() throws Exception {
		runtime.job(OpenSaveJobs.class.getName(), "saveDropsUncalledLifeline"); //$NON-NLS-1$
	}

	@Test
	public void j2cSaveRefusedWhileReferringToInvisibleElement() throws Exception {
		runtime.job(OpenSaveJobs.class.getName(), "saveRefusedWhileReferringToInvisibleElement"); //$NON-NLS-1$
	}
}
