package de.vw.exam.client.design.sd.diagram.generated.edit.helpers;

/**
 * @generated
 */
public class SDForTOEditHelper extends SequenceDiagramBaseEditHelper {
}
