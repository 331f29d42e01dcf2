package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDAltNextTO4007LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4007;

	/**
	 * @generated
	 */
	public SDAltNextTO4007LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDAltNextTO_2003, VISUAL_ID, false);
	}
}
