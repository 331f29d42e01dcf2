package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDAltTO4008LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4008;

	/**
	 * @generated
	 */
	public SDAltTO4008LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDAltTO_2002, VISUAL_ID, false);
	}
}
