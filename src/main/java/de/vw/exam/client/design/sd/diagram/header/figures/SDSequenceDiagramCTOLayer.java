package de.vw.exam.client.design.sd.diagram.header.figures;

import org.eclipse.draw2d.FreeformLayer;

/**
 * The root figure of the sequence diagram header: a freeform layer that holds the caller head and the lifeline
 * heads; its layout and border are set by the header diagram edit part.
 */
public class SDSequenceDiagramCTOLayer extends FreeformLayer {

	public SDSequenceDiagramCTOLayer() {
		super();
	}
}
