package de.vw.exam.client.design.sd.diagram.generated.edit.parts;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public class SDArgumentValueTO4001LabelEditPart extends SequenceDiagramLabelEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 4001;

	/**
	 * @generated
	 */
	public SDArgumentValueTO4001LabelEditPart(View view) {
		super(view, SequenceDiagramElementTypes.SDArgumentValueTO_2011, VISUAL_ID, true);
	}
}
