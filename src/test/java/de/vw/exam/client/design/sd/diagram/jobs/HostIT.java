/*
 * Runs the host integration jobs of HostJobs inside a workbench started with the "host"
 * configuration and ts.Main open. NAME_ASCENDING fixes the order j39 to j45. The jobs share one
 * runtime, and each works on whatever editor the previous job left active. For example, j39
 * expects the start's ts.Main editor and leaves ts.PumpTest active.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J39-J45 from the start command's application on ts.Main (its Ref step calls ts.PumpTest). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HostIT {

	/**
	 * Shared by all tests: created once in start and stopped once in stop.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("host", "-open", "ts.Main"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Unlike DebugIT, no editor-closing job runs first.
		runtime.stop();
	}

	private static void job(String method) throws Exception {
		// Passes the job class's name and the static method's name to the runtime.
		runtime.job(HostJobs.class.getName(), method);
	}

	@Test
	public void j39DoubleClickOnRefOpensCalledFlow() throws Exception {
		job("doubleClickOnRefOpensCalledFlow"); //$NON-NLS-1$
	}

	@Test
	public void j40SearchHitOpensDiagramAndSelectsArgument() throws Exception {
		job("searchHitOpensDiagramAndSelectsArgument"); //$NON-NLS-1$
	}

	@Test
	public void j41PrintGoesToThePrinter() throws Exception {
		job("printGoesToThePrinter"); //$NON-NLS-1$
	}

	@Test
	public void j42PrintPreviewShowsPages() throws Exception {
		job("printPreviewShowsPages"); //$NON-NLS-1$
	}

	@Test
	public void j43ToolboxShowsServerEntriesThatDropOntoTheDiagram() throws Exception {
		job("toolboxShowsServerEntriesThatDropOntoTheDiagram"); //$NON-NLS-1$
	}

	@Test
	public void j44EditPartsAdaptToModelElements() throws Exception {
		job("editPartsAdaptToModelElements"); //$NON-NLS-1$
	}

	@Test
	public void j45NewDiagramWizardCreatesDiagram() throws Exception {
		job("newDiagramWizardCreatesDiagram"); //$NON-NLS-1$
	}
}
