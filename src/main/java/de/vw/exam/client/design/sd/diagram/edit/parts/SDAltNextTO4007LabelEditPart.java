/*
 * Edit part for the guard condition label of an alt-next element, extending the generated label
 * part. On direct edit it selects a search substring and remembers the last selection index. It
 * draws the guard text as typed-ID segments in a TypedIdLabel. When element IDs are dropped onto
 * the label, it fetches those elements from the server, inserts links at the character under the
 * drop point, and stores the result through AddReferenceCommand.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.common.diagram.figures.id.TypedIdLabel;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.commands.AddReferenceCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramDocumentProvider;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.datatypes.TextSegment;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;
import de.vw.exam.shared.ws1.types.ExpandedReferencingStringTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.TextUtilities;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.tooling.runtime.edit.policies.labels.IRefreshableFeedbackEditPolicy;

public class SDAltNextTO4007LabelEditPart extends
    de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTO4007LabelEditPart implements
    IDeactivateableDirectEdit {
  /**
   * -1 means no remembered selection.
   */
  private int lastSelectionIndex = -1;

  public SDAltNextTO4007LabelEditPart(View view) {
    super(view);
  }

  @Override
  protected void performBaseDirectEditRequest(Request request) {
    // After the base editor opens, the text passed as "SUBSTRING" in the request's extended data
    // is selected in the guard's display text, searching from the remembered index; with no model
    // element the search runs on an empty string.
    super.performBaseDirectEditRequest(request);

    SDAltNextTO value = SDDiagramUtil.getModelElement(this, SDAltNextTO.class);
    String displayText = (value != null ? value.getGuardCondition().getDisplayText() : "");
    SDEditPartUtilities.selectSearchText(getManager(), displayText, request.getExtendedData().get("SUBSTRING"),
        lastSelectionIndex);
  }

  @Override
  public void deactivateDirectEdit() {
    SDEditPartUtilities.deactivateDirectEdit(getManager());
    // Drops the manager so the next direct edit builds a fresh one.
    setManager(null);
  }

  @Override
  public int getLastSelectionIndex() {
    // A -1 from the manager keeps the old index: with 5 stored, -1 returns 5, while 8 replaces it
    // with 8.
    int i = SDEditPartUtilities.getSelectionIndex(getManager());
    lastSelectionIndex = (-1 != i ? i : lastSelectionIndex);
    return lastSelectionIndex;
  }

  @Override
  public void resetLastSelectionIndex() {
    this.lastSelectionIndex = -1;
  }

  @Override
  protected void setLabelTextHelper(IFigure figure, final String text) {
    // Stored text is turned into a referencing string using the guard's fragments, then into
    // segments from offset 0, so references are drawn as typed IDs.
    if (figure instanceof TypedIdLabel) {
      TypedIdLabel label = (TypedIdLabel) figure;

      final SDAltNextTO modelElement = SDDiagramUtil.getModelElement(this, SDAltNextTO.class);
      final ExpandedReferencingStringTO expression = modelElement.getGuardCondition();
      final ExpandedReferencingStringTO displayText = TypedIdUtil.convertDbTextToRefString(text,
          expression.getFragments());
      final List<TextSegment> fragments = TypedIdUtil.convertDisplayTextToSegments(displayText, 0);
      label.setText(displayText.getDisplayText(), fragments);
    } else {
      super.setLabelTextHelper(figure, text);
    }
  }

  @Override
  protected void performReferenceDirectEdit(Point location, ArrayList<String> ids, String type) {
    TypedIdLabel parameterFigure = (TypedIdLabel) getFigure();
    // Pixel width left of the drop point: with bounds x=100, icon gap 4 and drop x=155 this gives
    // 50, and the next call turns it into the number of characters that fit, which is the insert
    // offset.
    int labelSize = (location.x - parameterFigure.getBounds().x - parameterFigure.getIconTextGap() - 1);
    String labelText = getEditText();
    int textSize = TextUtilities.INSTANCE.getLargestSubstringConfinedTo(labelText, parameterFigure.getFont(),
        labelSize);

    final SDAltNextTO valueTO = SDDiagramUtil.getModelElement(this, SDAltNextTO.class);
    final ExamExpressionTO value = TypedIdUtil.convertToExamExpressionTO(TypedIdUtil.convertDbTextToRefString(
            labelText, valueTO.getGuardCondition().getFragments()));

    List<ModelElementTO> elements = new ArrayList<ModelElementTO>();

    try {
      // If the lookup fails, the error is logged and the insertion continues with no elements.
      elements.addAll(ExamServerRepo.INSTANCE.srv().modeler().findById(ids));
    } catch (RemoteException | ExamException e) {
      SequenceDiagramEditorPlugin.getInstance().logError("Error during Shortname DND", e);
    }

    ExamExpressionTO newValue = null;

    // The drop type picks the link form: operation calls, single-quoted links for event and
    // variable mappings, or plain links otherwise.
    if ("Operation".equals(type)) {
      newValue = TypedIdUtil.insertOperationCallLinksInExpression(textSize, value, elements);
    } else if ("EventMapping".equals(type) || "VariableMapping".equals(type)) {
      newValue = TypedIdUtil.insertQuotedLinksInExpression(textSize, value, elements, "'");
    } else {
      newValue = TypedIdUtil.insertPlainLinksInExpression(textSize, value, elements);
    }

    TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(valueTO);

    // The command receives both the old and the new expression.
    SDDiagramUtil.executeCommand(this, new AddReferenceCommand(domain, valueTO, value, newValue));

    // Set the label text, so the change is visible
    if (value != null) {
      // The label shows value whenever it is non-null and shows newValue only when value is null.
      setLabelText(value);
    } else {
      setLabelText(newValue);
    }

    // Notify the Document Provider about the changed text
    SequenceDiagramDocumentProvider.INSTANCE.changed(valueTO.getGuardCondition());

    // Rebuilds the part from the model after the command and the notification above.
    refresh();
  }

  public void setLabelText(ExamExpressionTO text) {
    TypedIdUtil.convertDisplayTextToSegments(text, 0);
    // The figure is updated directly, without waiting for a model notification.
    setLabelTextHelper(getFigure(), text);

    // Refresh the feedback of the drag and selection edit policies
    String[] refreshPolicies = { "PrimaryDrag Policy", "Selection Feedback" };
    // Both named policies redraw their handles so they match the new label size.
    for (String policy : refreshPolicies) {
      Object editPolicy = getEditPolicy(policy);
      if (editPolicy instanceof IRefreshableFeedbackEditPolicy) {
        ((IRefreshableFeedbackEditPolicy) editPolicy).refreshFeedback();
      }
    }
  }

  /**
   * Overload for expressions: a TypedIdLabel gets display text plus segments, and any other figure
   * gets plain display text through the String overload.
   */
  protected void setLabelTextHelper(IFigure figure, ExamExpressionTO text) {
    if (figure instanceof TypedIdLabel) {
      TypedIdLabel label = (TypedIdLabel) figure;

      label.setText(text.getDisplayText(), TypedIdUtil.convertDisplayTextToSegments(text, 0));
    } else {
      setLabelTextHelper(figure, text.getDisplayText());
    }
  }
}
