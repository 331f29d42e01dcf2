/*
 * Configures the typed base filter with SequenceDiagramTO and the SEQUENCE_DIAGRAM element kind;
 * the class adds no logic of its own.
 */
package de.vw.exam.client.design.sd.diagram.properties;

import de.vw.exam.client.common.properties.filters.BasePropertyFilterTyped;
import de.vw.exam.shared.ws1.base.SequenceDiagramTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

public class SequenceDiagramTOFilter extends BasePropertyFilterTyped<SequenceDiagramTO> {
	public SequenceDiagramTOFilter() {
		super(SequenceDiagramTO.class, ElementKind.SEQUENCE_DIAGRAM);
	}
}
