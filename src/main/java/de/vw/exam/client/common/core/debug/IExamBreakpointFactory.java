package de.vw.exam.client.common.core.debug;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.sd.SDStepTO;

/** Creates, finds and removes the breakpoints of diagram steps. Obtained from {@link Debug#getBreakpointFactory()}. */
public interface IExamBreakpointFactory {

	/** Creates a breakpoint on the step and registers it with the breakpoint manager. */
	IExamBreakpoint createExamBreakpoint(SDStepTO step) throws ExamException;

	/** @return the breakpoint of the step, or null if it has none */
	IExamBreakpoint getBreakpoint(SDStepTO step);

	/** Removes the breakpoint from the breakpoint manager and deletes its marker. */
	void removeExamBreakpoint(IExamBreakpoint breakpoint) throws ExamException;
}
