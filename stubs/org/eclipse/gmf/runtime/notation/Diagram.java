/* Stand-in for GMF notation (org.eclipse.gmf.runtime.notation): written for this project, not the real library. */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;

/** The root view. Holds the edges (containment) and the measurement unit (default {@link MeasurementUnit#PIXEL}). */
@SuppressWarnings("rawtypes")
public interface Diagram extends View {
	EList getEdges();
	void insertEdge(Edge edge);
	void removeEdge(Edge edge);
	MeasurementUnit getMeasurementUnit();
	void setMeasurementUnit(MeasurementUnit value);
}
