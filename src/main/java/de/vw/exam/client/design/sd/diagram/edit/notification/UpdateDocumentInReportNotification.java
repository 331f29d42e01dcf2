package de.vw.exam.client.design.sd.diagram.edit.notification;

import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;

/**
 * This notification signals a change of the document in report state of a diagram.
 */
public class UpdateDocumentInReportNotification extends NotificationImpl {
  /**
   * Constructs a UpdateDocumentInReportNotification instance with the old and new state of the document in report
   * flag.
   * @param newState the state of the document
   */
  public UpdateDocumentInReportNotification(boolean newState) {
    // The event type is always 0 and the old value is always the negation of the new one. For
    // example, true gives old false and new true.
    super(0, !newState, newState);
  }

  @Override
  public Object getFeature() {
    // The line-type attribute is reported as the feature whatever the state is.
    return NotationPackage.eINSTANCE.getLineTypeStyle_LineType();
  }
}
