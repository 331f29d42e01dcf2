package de.vw.exam.client.design.sd.diagram.generated.edit.helpers;

/**
 * @generated
 */
public class SDWhileTOEditHelper extends SequenceDiagramBaseEditHelper {
}
