/*
 * Declares a draw2d Layer subclass with no fields or overrides, so all its figure behaviour comes
 * from Layer itself.
 */
package de.vw.exam.client.design.sd.diagram.header.figures;

import org.eclipse.draw2d.Layer;

/**
 * The root figure of the sequence diagram header: a layer that holds the caller head and the lifeline
 * heads; its layout and border are set by the header diagram edit part. Not a freeform figure: the header editor
 * sizes it to the body's width, so the header can scroll as far as the body.
 */
public class SDSequenceDiagramCTOLayer extends Layer {

	/**
	 * Takes no arguments and leaves every property at Layer's defaults.
	 */
	public SDSequenceDiagramCTOLayer() {
		super();
	}
}
