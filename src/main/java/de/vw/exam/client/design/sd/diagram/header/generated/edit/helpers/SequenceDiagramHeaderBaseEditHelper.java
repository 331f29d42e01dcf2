package de.vw.exam.client.design.sd.diagram.header.generated.edit.helpers;

import org.eclipse.gmf.tooling.runtime.edit.helpers.GeneratedEditHelperBase;

/**
 * @generated
 */
public class SequenceDiagramHeaderBaseEditHelper extends GeneratedEditHelperBase {
}
