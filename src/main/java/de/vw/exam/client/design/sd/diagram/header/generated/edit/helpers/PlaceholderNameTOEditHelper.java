package de.vw.exam.client.design.sd.diagram.header.generated.edit.helpers;

/**
 * @generated
 */
public class PlaceholderNameTOEditHelper extends SequenceDiagramHeaderBaseEditHelper {
}
