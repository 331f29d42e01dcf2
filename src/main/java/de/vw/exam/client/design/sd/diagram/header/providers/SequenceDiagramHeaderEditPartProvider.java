/*
 * Specializes the generated header edit part provider so that it builds edit parts through the
 * header edit part factory, with caching turned on.
 */
package de.vw.exam.client.design.sd.diagram.header.providers;

import de.vw.exam.client.design.sd.diagram.header.edit.part.SequenceDiagramHeaderEditPartFactory;

public class SequenceDiagramHeaderEditPartProvider extends
		de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderEditPartProvider {

	public SequenceDiagramHeaderEditPartProvider() {
		setFactory(new SequenceDiagramHeaderEditPartFactory());
		setAllowCaching(true);
	}
}
