/*
 * Runs the text-editing jobs of TextEditJobs in one workbench, started once with ts.PumpTest open.
 * The jobs change the same diagram in turn, so the methods run in name order, j11 through j15.
 * After the last job the editor is saved and the workbench is stopped.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J11..J15 (edit texts) from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TextEditIT {

	/**
	 * Shared by every test. It is created once in start() and stopped in stop().
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		// Starts the workbench under the name "text-edit" and opens ts.PumpTest in the sequence
		// diagram editor that the jobs look up.
		runtime = new EquinoxWorkbench("text-edit", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			// Saves first, because the jobs leave the editor dirty.
			runtime.job(TextEditJobs.class.getName(), "save"); //$NON-NLS-1$ (a dirty editor would ask on close)
		} finally {
			// Runs even when the save job fails, so the workbench is always stopped.
			runtime.stop();
		}
	}

	@Test
	public void j11GuardConditionEditedInlineKeepsReferences() throws Exception {
		runtime.job(TextEditJobs.class.getName(), "guardConditionEditedInlineKeepsReferences"); //$NON-NLS-1$
	}

	@Test
	public void j12ArgumentValueEditedTabToNextAndCompletion() throws Exception {
		runtime.job(TextEditJobs.class.getName(), "argumentValueEditedTabToNextAndCompletion"); //$NON-NLS-1$
	}

	@Test
	public void j13ForAndCatchConditionsEditedInTabbedDialog() throws Exception {
		runtime.job(TextEditJobs.class.getName(), "forAndCatchConditionsEditedInTabbedDialog"); //$NON-NLS-1$
	}

	@Test
	public void j14RichStepTextEditedInPlace() throws Exception {
		runtime.job(TextEditJobs.class.getName(), "richStepTextEditedInPlace"); //$NON-NLS-1$
	}

	@Test
	public void j15CallerDragChangesStepTextWidth() throws Exception {
		runtime.job(TextEditJobs.class.getName(), "callerDragChangesStepTextWidth"); //$NON-NLS-1$
	}
}
