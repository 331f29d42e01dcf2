/*
 * Runs the breakpoint and debugger jobs of DebugJobs inside a workbench started with the "debug"
 * configuration and ts.PumpTest open. NAME_ASCENDING fixes the order j34 to j38, with
 * j37DebuggerPosition before j37RulesBreakpointsBelongToTheirDiagram. All tests share one runtime
 * and its open editor. The editor is closed only once, at the end.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import de.vw.exam.client.application.EquinoxWorkbench;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J34-J38 (breakpoints, debugger position, watch expression) from the start command's application on ts.PumpTest. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DebugIT {

	/**
	 * Shared by all tests: created once in start and stopped once in stop.
	 */
	private static EquinoxWorkbench runtime;

	@BeforeClass
	public static void start() throws Exception {
		runtime = new EquinoxWorkbench("debug", "-open", "ts.PumpTest"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@AfterClass
	public static void stop() throws Exception {
		// Runs before stop so that the editor, whose fill colours the debugger position changed,
		// is closed without saving.
		job("closeEditor"); //$NON-NLS-1$
		runtime.stop();
	}

	private static void job(String method) throws Exception {
		// Passes the job class's name and the static method's name to the runtime rather than
		// calling the method here.
		runtime.job(DebugJobs.class.getName(), method);
	}

	@Test
	public void j34ToggleBreakpoint() throws Exception {
		job("toggleBreakpoint"); //$NON-NLS-1$
	}

	@Test
	public void j35EnableDisableBreakpoint() throws Exception {
		job("enableDisableBreakpoint"); //$NON-NLS-1$
	}

	@Test
	public void j36BreakpointProperties() throws Exception {
		job("breakpointProperties"); //$NON-NLS-1$
	}

	@Test
	public void j37DebuggerPosition() throws Exception {
		job("debuggerPosition"); //$NON-NLS-1$
	}

	@Test
	public void j37RulesBreakpointsBelongToTheirDiagram() throws Exception {
		job("breakpointRules"); //$NON-NLS-1$
	}

	@Test
	public void j38WatchExpression() throws Exception {
		job("watchExpression"); //$NON-NLS-1$
	}
}
