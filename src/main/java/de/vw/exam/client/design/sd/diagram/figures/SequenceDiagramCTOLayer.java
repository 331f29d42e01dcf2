/*
 * Adds no behaviour to FreeformLayer; as a freeform layer, its extent grows to cover children
 * placed at any coordinates, including negative ones.
 */
package de.vw.exam.client.design.sd.diagram.figures;

import org.eclipse.draw2d.FreeformLayer;

/**
 * The root figure of the sequence diagram body: a freeform layer that holds the caller column, the root step and
 * the lifelines; its layout and border are set by the diagram edit part.
 */
public class SequenceDiagramCTOLayer extends FreeformLayer {

	public SequenceDiagramCTOLayer() {
		super();
	}
}
