/*
 * Represents one step breakpoint as a marker on the workspace root, and the marker's attributes
 * hold all the breakpoint knows. The getters read those attributes anew on each call and return ""
 * when there is no marker. The package-private constructor creates and fills the marker in one
 * workspace operation and attaches it. Debug's factory then registers the breakpoint and later
 * finds it again by LOCATION and PARENT_ELEMENT_UUID. A condition is stored as text plus a flag,
 * and it counts as on only when the flag is set and the text is not blank.
 */
package de.vw.exam.client.common.core.debug;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.Breakpoint;

/**
 * The breakpoint of a diagram step: a platform breakpoint backed by a workspace marker of type {@link #MARKER_TYPE}
 * on the workspace root. The marker carries the step's local id ({@link #LOCATION}), the uuid of the diagram
 * holding the step ({@link #PARENT_ELEMENT_UUID}), the condition and whether the condition is on, besides the
 * platform's own attributes (enabled, model id, persisted).
 * <p>
 * The no-argument constructor lets the breakpoint manager re-create persisted breakpoints from their markers.
 */
public class ExamBreakpoint extends Breakpoint implements IExamBreakpoint {

	/** Debug model id of EXAM breakpoints (org.eclipse.debug.core.breakpoints {@code modelId}). */
	public static final String MODEL_ID = "de.vw.exam.client.debug"; //$NON-NLS-1$
	/** Marker type of EXAM breakpoints (org.eclipse.core.resources.markers, subtype of breakpointMarker). */
	public static final String MARKER_TYPE = "de.vw.exam.client.common.examBreakpointMarker"; //$NON-NLS-1$
	/** Marker attribute: local id of the step. */
	public static final String LOCATION = "de.vw.exam.client.execution.testdebugger.location"; //$NON-NLS-1$
	/** Marker attribute: uuid of the diagram that holds the step. */
	public static final String PARENT_ELEMENT_UUID = "de.vw.exam.client.execution.testdebugger.parentElementUuid"; //$NON-NLS-1$
	/** Marker attribute: the condition (an expression text). */
	public static final String CONDITION = "de.vw.exam.client.execution.testdebugger.condition"; //$NON-NLS-1$
	/** Marker attribute: whether the condition is evaluated. */
	public static final String CONDITION_ENABLED = "de.vw.exam.client.execution.testdebugger.conditionEnabled"; //$NON-NLS-1$

	/**
	 * Leaves the marker unset; the breakpoint manager attaches the persisted marker through
	 * setMarker when it restores the breakpoint.
	 */
	public ExamBreakpoint() {
	}

	/** Creates the marker for the step on the resource (the workspace root) and attaches it to this breakpoint. */
	ExamBreakpoint(final IResource resource, final String localId, final String diagramUuid, final String label)
			throws CoreException {
		// Creating the marker and setting its attributes in one workspace runnable batches the
		// resource change events, so listeners never see a half-filled marker.
		final IWorkspaceRunnable runnable = monitor -> {
			final IMarker marker = resource.createMarker(MARKER_TYPE);
			final Map<String, Object> attributes = new HashMap<>();
			// ID records the model id on the marker, and PERSISTED asks the breakpoint manager to
			// keep the breakpoint across sessions.
			attributes.put(ID, MODEL_ID);
			attributes.put(ENABLED, Boolean.TRUE);
			attributes.put(PERSISTED, Boolean.TRUE);
			attributes.put(LOCATION, localId);
			// A null uuid is stored as "", which is the value the factory's uuid() gives for such
			// a step, so lookups still match.
			attributes.put(PARENT_ELEMENT_UUID, diagramUuid == null ? "" : diagramUuid); //$NON-NLS-1$
			attributes.put(CONDITION, ""); //$NON-NLS-1$
			// A new breakpoint starts unconditional: empty condition, flag off.
			attributes.put(CONDITION_ENABLED, Boolean.FALSE);
			attributes.put(IMarker.MESSAGE, label);
			marker.setAttributes(attributes);
			setMarker(marker);
		};
		// The creation runs under the marker rule of the resource, which here is the workspace
		// root.
		run(getMarkerRule(resource), runnable);
	}

	@Override
	public String getModelIdentifier() {
		return MODEL_ID;
	}

	/** @throws CoreException when the breakpoint's marker is gone (the breakpoint was removed) */
	@Override
	public boolean isEnabled() throws CoreException {
		// Unlike the getters below, which fall back to "" without a marker, this call fails
		// through ensureMarker.
		return ensureMarker().getAttribute(ENABLED, false);
	}

	@Override
	public boolean isConditionEnabled() {
		final IMarker marker = getMarker();
		// Example: flag true with condition "  " gives false, because blank text counts as no
		// condition; flag false gives false whatever the text.
		return marker != null && marker.exists() && marker.getAttribute(CONDITION_ENABLED, false)
				&& !marker.getAttribute(CONDITION, "").trim().isEmpty(); //$NON-NLS-1$
	}

	/** @return the local id of the step the breakpoint is on ("" if unknown) */
	public String getLocation() {
		final IMarker marker = getMarker();
		return marker == null ? "" : marker.getAttribute(LOCATION, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the uuid of the diagram the breakpoint is in ("" if unknown) */
	public String getParentElementUuid() {
		final IMarker marker = getMarker();
		return marker == null ? "" : marker.getAttribute(PARENT_ELEMENT_UUID, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the condition text ("" if none) */
	public String getCondition() {
		final IMarker marker = getMarker();
		return marker == null ? "" : marker.getAttribute(CONDITION, ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Sets the condition text and whether it is evaluated. */
	public void setCondition(final String condition, final boolean enabled) throws CoreException {
		// Both attributes are written in one call; a null condition is stored as "", which
		// isConditionEnabled treats as off.
		setAttributes(new String[] { CONDITION, CONDITION_ENABLED },
				new Object[] { condition == null ? "" : condition, Boolean.valueOf(enabled) }); //$NON-NLS-1$
	}
}
