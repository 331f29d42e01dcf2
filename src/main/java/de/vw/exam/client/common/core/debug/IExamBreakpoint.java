package de.vw.exam.client.common.core.debug;

import org.eclipse.debug.core.model.IBreakpoint;

/**
 * A breakpoint on a step of an EXAM diagram, kept by the platform's breakpoint manager. Besides being enabled or
 * disabled it may carry a condition, which the debugger evaluates when the step is reached.
 */
public interface IExamBreakpoint extends IBreakpoint {

	/** @return whether the breakpoint has a condition that is switched on */
	boolean isConditionEnabled();
}
