/*
 * Supplies one shared factory that creates, finds and removes step breakpoints, always through the
 * platform breakpoint manager. Creation first looks for an existing breakpoint of the step, so
 * asking twice for the same step returns the same breakpoint instead of adding a second marker.
 * Matching compares the step's local id and its diagram uuid with the attributes ExamBreakpoint
 * writes onto its marker. An empty uuid stands for a step without a diagram on both sides.
 */
package de.vw.exam.client.common.core.debug;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

/**
 * Access to the debugging support of the client. The breakpoint factory keeps step breakpoints in the platform's
 * breakpoint manager (so the Breakpoints view, the debugger and the editors see the same breakpoints); a step's
 * breakpoint is found by the step's local id and the uuid of its diagram.
 */
public final class Debug {

	/**
	 * Stateless; the breakpoints themselves live in the breakpoint manager.
	 */
	private static final IExamBreakpointFactory FACTORY = new BreakpointFactory();

	private Debug() {
	}

	/** @return the factory of step breakpoints */
	public static IExamBreakpointFactory getBreakpointFactory() {
		return FACTORY;
	}

	private static final class BreakpointFactory implements IExamBreakpointFactory {

		@Override
		public IExamBreakpoint createExamBreakpoint(final SDStepTO step) throws ExamException {
			if (step == null || step.getLocalId() == null) {
				throw new ExamException("No step to set a breakpoint on"); //$NON-NLS-1$
			}
			// Reusing keeps at most one breakpoint per step and diagram.
			final IExamBreakpoint existing = getBreakpoint(step);
			if (existing != null) {
				return existing;
			}
			final IBreakpointManager manager = manager();
			// DebugPlugin.getDefault() is null while the debug plug-in is not active, and then no
			// breakpoint can be registered.
			if (manager == null) {
				throw new ExamException("The debug support is not running"); //$NON-NLS-1$
			}
			try {
				final SDSequenceDiagramCTO diagram = step.getDiagram();
				// Label example: a diagram with display text "Login" and a step with local id "7"
				// give "Login: step 7"; without a diagram or name the label is "step 7".
				final String diagramName = diagram == null || diagram.getName() == null ? "" //$NON-NLS-1$
						: diagram.getName().getDisplayText() + ": "; //$NON-NLS-1$
				final ExamBreakpoint breakpoint = new ExamBreakpoint(ResourcesPlugin.getWorkspace().getRoot(),
						step.getLocalId(), uuid(step), diagramName + "step " + step.getLocalId()); //$NON-NLS-1$
				manager.addBreakpoint(breakpoint);
				return breakpoint;
			} catch (CoreException | IllegalStateException e) {
				throw new ExamException("Cannot create the breakpoint: " + e.getMessage(), e); //$NON-NLS-1$
			}
		}

		@Override
		public IExamBreakpoint getBreakpoint(final SDStepTO step) {
			final IBreakpointManager manager = manager();
			if (step == null || step.getLocalId() == null || manager == null) {
				return null;
			}
			final String uuid = uuid(step);
			// Only breakpoints of the EXAM model id are scanned, and those whose marker is gone
			// are skipped; the first match wins.
			for (final IBreakpoint breakpoint : manager.getBreakpoints(ExamBreakpoint.MODEL_ID)) {
				final IMarker marker = breakpoint.getMarker();
				if (breakpoint instanceof IExamBreakpoint && marker != null && marker.exists()
						&& step.getLocalId().equals(marker.getAttribute(ExamBreakpoint.LOCATION, "")) //$NON-NLS-1$
						&& uuid.equals(marker.getAttribute(ExamBreakpoint.PARENT_ELEMENT_UUID, ""))) { //$NON-NLS-1$
					return (IExamBreakpoint) breakpoint;
				}
			}
			return null;
		}

		@Override
		public void removeExamBreakpoint(final IExamBreakpoint breakpoint) throws ExamException {
			if (breakpoint == null) {
				return;
			}
			try {
				final IBreakpointManager manager = manager();
				if (manager != null) {
					// The true argument makes the manager delete the marker as well; without a
					// manager the breakpoint deletes its marker directly.
					manager.removeBreakpoint(breakpoint, true);
				} else {
					breakpoint.delete();
				}
			} catch (CoreException e) {
				throw new ExamException("Cannot remove the breakpoint: " + e.getMessage(), e); //$NON-NLS-1$
			}
		}

		private static IBreakpointManager manager() {
			final DebugPlugin plugin = DebugPlugin.getDefault();
			return plugin == null ? null : plugin.getBreakpointManager();
		}

		private static String uuid(final SDStepTO step) {
			final SDSequenceDiagramCTO diagram = step.getDiagram();
			// Uses the same empty default as ExamBreakpoint's constructor, so steps without a
			// diagram uuid still find their breakpoint.
			return diagram == null || diagram.getUuid() == null ? "" : diagram.getUuid(); //$NON-NLS-1$
		}
	}
}
