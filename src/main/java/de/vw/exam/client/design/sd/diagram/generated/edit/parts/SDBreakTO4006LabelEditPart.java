package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDBreakTO4006LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4006;

	/**
	 * @generated
	 */
	public SDBreakTO4006LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDBreakTO_2004, VISUAL_ID, false);
	}
}
