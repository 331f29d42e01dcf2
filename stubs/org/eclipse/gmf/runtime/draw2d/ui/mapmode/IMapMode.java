/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

/** Converts between device pixels and the logical units of a diagram. */
public interface IMapMode {
	/**
	 * Only integer conversions; GMF's interface also translates Translatable geometry in place.
	 */
	int DPtoLP(int deviceUnit);
	int LPtoDP(int logicalUnit);
}
