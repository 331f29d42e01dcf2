/* Stand-in for GMF runtime (org.eclipse.gmf.runtime): written for this project, not the real library. */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

/** Gives the map mode of the diagrams: logical units are pixels here (identity mapping). */
public class MapModeUtil {
	private static final IMapMode PIXEL = new IMapMode() {
		public int DPtoLP(int deviceUnit) {
			return deviceUnit;
		}

		public int LPtoDP(int logicalUnit) {
			return logicalUnit;
		}
	};

	public static IMapMode getMapMode() {
		return PIXEL;
	}
}
