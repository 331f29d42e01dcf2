package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDOperationCallTO4002LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4002;

	/**
	 * @generated
	 */
	public SDOperationCallTO4002LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDOperationCallTO_2010, VISUAL_ID, false);
	}
}
