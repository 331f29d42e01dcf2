/*
 * Runs the view jobs J29-J33 as JUnit tests inside one workbench that is opened once on
 * ts.PumpTest and shared by all tests. Each test asks that workbench to run one public static
 * method of ViewJobs by name. NAME_ASCENDING fixes the order, so each job sees the editor state
 * that the earlier jobs left.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J29-J33 from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewIT {

	/**
	 * Set in start and ended in stop, so one editor session spans every job of the class.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("view", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Must run before runtime.stop(), while the workbench can still run jobs, so that no open
		// editor holds up the shutdown.
		runtime.job(ViewJobs.class.getName(), "closeEditorsUnsaved"); //$NON-NLS-1$
		runtime.stop();
	}

	@Test
	public void j29LifelineDisplayOptions() throws Exception {
		runtime.job(ViewJobs.class.getName(), "propertiesShowLifelineFullNames"); //$NON-NLS-1$
	}

	@Test
	public void j30ShowHidePalette() throws Exception {
		runtime.job(ViewJobs.class.getName(), "switchPaletteHidesAndShowsPalette"); //$NON-NLS-1$
	}

	@Test
	public void j31ZoomAndOutline() throws Exception {
		runtime.job(ViewJobs.class.getName(), "zoomMenuZoomsBodyAndHeaderOutlineShowsThumbnail"); //$NON-NLS-1$
	}

	@Test
	public void j32SelectAndNavigate() throws Exception {
		runtime.job(ViewJobs.class.getName(), "selectAllAndArrowKeysWalkTheSteps"); //$NON-NLS-1$
	}

	@Test
	public void j32bLifelineMirrorAndShiftClickRange() throws Exception {
		runtime.job(ViewJobs.class.getName(), "lifelineMirrorAndShiftClickRange"); //$NON-NLS-1$
	}

	@Test
	public void j33FindReplace() throws Exception {
		runtime.job(ViewJobs.class.getName(), "findAndReplaceAll"); //$NON-NLS-1$
	}
}
