/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.ui): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.ui.action.global;

/** Ids of the workbench global actions (equal to the ActionFactory ids). */
public final class GlobalActionId {
	/**
	 * The public class defines more ids, such as PRINT and PROPERTIES.
	 */
	public static final String COPY = "copy"; //$NON-NLS-1$
	public static final String CUT = "cut"; //$NON-NLS-1$
	public static final String PASTE = "paste"; //$NON-NLS-1$
	public static final String DELETE = "delete"; //$NON-NLS-1$
	public static final String UNDO = "undo"; //$NON-NLS-1$
	public static final String REDO = "redo"; //$NON-NLS-1$
	public static final String SELECT_ALL = "selectAll"; //$NON-NLS-1$

	private GlobalActionId() {
	}
}
