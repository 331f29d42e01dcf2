/*
 * Shows and edits a step's text as a wrapping label and keeps its parts in a static map keyed by
 * notation view. Since createInstance deactivates and clears every registered part before adding a
 * new one, and no other code adds to the map, the map holds at most one part at a time. getManager
 * swaps the inherited direct edit manager for a RichTextDirectEditManager placed by
 * RichTextEditorCellEditorLocator, which finds the active part through getViewers. A finished
 * direct edit becomes an EditStepTextCommand on the parent edit part.
 */
package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.edit.commands.EditStepTextCommand;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.utilities.util.util.FontTools;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.HashMap;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.TextCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.label.ILabelDelegate;
import org.eclipse.gmf.runtime.diagram.ui.label.WrappingLabelDelegate;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.notation.View;

/**
 * An implementation of the {@link TextCompartmentEditPart} extended to be handled by the {@link
 * RichTextDirectEditManager} while the step text is in a direct edit mode.
 * @see #getManager() extended getManager method
 * @see WrappingLabelDelegate
 * @see RichTextDirectEditManager
 */
public class RichTextCompartmentEditPart extends TextCompartmentEditPart {
  /**
   * Step whose text fills the label in createFigure and is returned by getEditText.
   */
  private final SDStepTO stepTO;

  /**
   * Registry read by RichTextEditorCellEditorLocator to find the part being edited; createInstance
   * keeps it to at most one entry.
   */
  private static HashMap<View, RichTextCompartmentEditPart> instances = new HashMap<>();

  /**
   * Private, so parts are only built through createInstance and always registered.
   */
  private RichTextCompartmentEditPart(View model, SDStepTO stepTO) {
    super(model);
    this.stepTO = stepTO;
  }

  /**
   * For an already registered view, returns the existing part and ignores the passed stepTO;
   * otherwise it first closes and drops all other parts, so opening a second step's editor closes
   * the first.
   */
  public static RichTextCompartmentEditPart createInstance(View model, SDStepTO stepTO) {
    if (instances.containsKey(model)) {
      return instances.get(model);
    }

    clearAllEditors();

    RichTextCompartmentEditPart part = new RichTextCompartmentEditPart(model, stepTO);
    instances.put(model, part);
    return part;
  }

  /**
   * Returns null when the view has no registered part.
   */
  public static RichTextCompartmentEditPart getInstance(View model) {
    if (instances.containsKey(model)) {
      return instances.get(model);
    } else {
      return null;
    }
  }

  /**
   * The key is getModel(), which is the view given at construction.
   */
  public static void removeInstance(RichTextCompartmentEditPart part) {
    instances.remove(part.getModel());
  }

  /**
   * Deactivates each registered part, which also closes its editor, then empties the map.
   */
  public static void clearAllEditors() {
    Set<View> keySet = instances.keySet();
    for (View v : keySet) {
      RichTextCompartmentEditPart part = instances.get(v);
      part.deactivate();
    }

    instances.clear();
  }

  /**
   * Snapshot of the registered views; at most one element because of how createInstance fills the
   * map.
   */
  public static View[] getViewers() {
    return instances.keySet().toArray(new View[] {});
  }

  @Override
  protected IFigure createFigure() {
    // Initial label text comes from the step; the font and black-on-white colours match the
    // editor's look.
    WrappingLabel wrappingLabel = new WrappingLabel(stepTO.getStepText());
    wrappingLabel.setFont(FontTools.getSystemDefaultFont());
    wrappingLabel.setForegroundColor(ColorConstants.black);
    wrappingLabel.setBackgroundColor(ColorConstants.white);
    return wrappingLabel;
  }

  @Override
  protected ILabelDelegate createLabelDelegate() {
    WrappingLabel label = (WrappingLabel) getFigure();
    ILabelDelegate newLabelDelegate = null;

    if (label != null) {
      newLabelDelegate = new WrappingLabelDelegate(label);
    } else {
      newLabelDelegate = new WrappingLabelDelegate((WrappingLabel) getFigure());
    }

    // Text is centred horizontally and anchored to the top of the label.
    newLabelDelegate.setTextJustification(PositionConstants.CENTER);
    newLabelDelegate.setAlignment(PositionConstants.CENTER);
    newLabelDelegate.setTextAlignment(PositionConstants.TOP);

    return newLabelDelegate;
  }

  @Override
  public String getEditText() {
    return stepTO.getStepText();
  }

  /**
   * Prefers the live value of the rich-text cell editor when it is a String, so callers see
   * unsaved typing; otherwise it falls back to the step's stored text.
   */
  public String getModifiedText() {
    String retVal = null;

    DirectEditManager editManager = getManager();
    if (editManager instanceof RichTextDirectEditManager) {
      RichTextDirectEditManager mgr = (RichTextDirectEditManager) editManager;
      Object value = mgr.getCellEditor().getValue();
      if (value instanceof String) {
        retVal = (String) value;
      }
    }

    retVal = (retVal == null ? getEditText() : retVal);
    return retVal;
  }

  @Override
  protected DirectEditManager getManager() {
    // Lazy swap: the first call creates a RichTextDirectEditManager bound to this figure and
    // stores it, and later calls return that same manager, so the cast in deactivate always holds.
    DirectEditManager superManager = super.getManager();
    RichTextDirectEditManager richManager = null;
    if (superManager instanceof RichTextDirectEditManager) {
      richManager = (RichTextDirectEditManager) superManager;
    } else {
      richManager = new RichTextDirectEditManager(this);
      richManager.setLocator(new RichTextEditorCellEditorLocator(getFigure()));
      setManager(richManager);
    }

    return richManager;
  }

  @Override
  public DragTracker getDragTracker(Request request) {
    // A selection click is translated into content-pane coordinates and the figure under it is
    // handed to StepEditPartsDragTracker; other requests use the default tracker.
    if (request instanceof SelectionRequest) {
      SelectionRequest selectionRequest = (SelectionRequest) request;
      // Figure out underlying figure
      Point location = selectionRequest.getLocation();
      IFigure contentPane = getContentPane();
      contentPane.translateToRelative(location);
      IFigure clickedFigure = contentPane.findFigureAt(location);

      return new StepEditPartsDragTracker(this, clickedFigure, request);
    }
    return super.getDragTracker(request);
  }

  @Override
  public void deactivate() {
    // Removed from the registry first so the locator no longer finds this part.
    removeInstance(this);

    // Close the editor before the figure and the manager are released
    ((RichTextDirectEditManager) getManager()).bringDownEditor();
    // Figure and manager are released only after the editor is closed; a later getManager call
    // would build a new manager.
    setFigure(null);
    setManager(null);
    super.deactivate();
  }

  @Override
  public Command getCommand(Request req) {
    // The cell editor value is cast to String and stored through the parent step part's editing
    // domain, wrapped by ICommandProxy for GEF.
    if (req instanceof DirectEditRequest) {
      DirectEditRequest request = (DirectEditRequest) req;
      String value = (String) request.getCellEditor().getValue();
      return new ICommandProxy(new EditStepTextCommand(value,
          (GraphicalEditPart) getParent(),
          ((GraphicalEditPart) getParent()).getEditingDomain()));
    }
    return super.getCommand(req);
  }

  @Override
  protected void performDirectEditRequest(Request request) {
    try {
      // Runs exclusively on the editing domain; the check inside means a part deactivated or made
      // read-only before the run opens no editor. If the wait is interrupted, the error is logged
      // and no edit starts.
      getEditingDomain().runExclusive(new Runnable() {
        @Override
        public void run() {
          if (RichTextCompartmentEditPart.this.isActive() && RichTextCompartmentEditPart.this.isEditable()) {
            performDirectEdit();
          }
        }
      });
    } catch (InterruptedException e) {
      SequenceDiagramEditorPlugin.getInstance().logError("Error during edit step text", e);
    }
  }
}
