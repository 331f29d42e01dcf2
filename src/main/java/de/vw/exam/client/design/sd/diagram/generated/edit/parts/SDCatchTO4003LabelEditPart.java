package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDCatchTO4003LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4003;

	/**
	 * @generated
	 */
	public SDCatchTO4003LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDCatchTO_2008, VISUAL_ID, false);
	}
}
