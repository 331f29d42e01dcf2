/*
 * Holds UI jobs that run inside the workbench against the open sequence diagram editor. Each job
 * is a public static method that drives real SWT widgets, GEF viewers or workbench commands and
 * then asserts through check. The jobs share one editor and its model, so their effects carry
 * over: J31 resets the zoom to 1 at its end, and J33 saves the editor. The helpers press and
 * executeCommand call settle after acting, before the next check reads the result. Steps and
 * lifelines are named by the local ids of their semantic elements, read with localId.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.choose;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.grip;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.key;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.settle;

import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.part.SDContextMenuContributionItemProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/** J29-J33: lifeline display options, palette, zoom and outline, selection and navigation, find/replace. */
public final class ViewJobs {

	/**
	 * Command id of the palette toggle; its registered toggle state is FALSE while the palette
	 * shows and TRUE while it is hidden, as J30 checks.
	 */
	private static final String SWITCH_PALETTE = "de.vw.exam.client.design.sd.diagram.switchPalette";

	private ViewJobs() {
	}

	/** @return the widgets of the type below the control, in creation order */
	static <T> List<T> widgets(Control root, Class<T> type, List<T> found) {
		// Walks depth-first and adds a control before its children, so list order is tree order.
		// Callers rely on the index, for example the first Text of the Find/Replace dialog is
		// taken as the Find field.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (final Control child : ((Composite) root).getChildren()) {
				widgets(child, type, found);
			}
		}
		return found;
	}

	static void press(Button button) {
		// The selection is set first because notifyListeners alone does not change a button's
		// state, and listeners of radios and toggles read getSelection.
		button.setSelection(true);
		button.notifyListeners(SWT.Selection, new Event());
		settle();
	}

	private static String localId(Object editPart) {
		// Assumes the part's semantic element is an AbstractItemWithLocalIdTO; any other part
		// fails with ClassCastException.
		return ((AbstractItemWithLocalIdTO) ((IGraphicalEditPart) editPart).resolveSemanticElement()).getLocalId();
	}

	private static Object executeCommand(String id) throws Exception {
		// Runs the command with no trigger event and hands back whatever the active handler
		// returns.
		final Object result = PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
		settle();
		return result;
	}

	/** Closes the editors without saving, so that the workbench closes without asking. */
	public static void closeEditorsUnsaved() {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	/**
	 * J29: "Show Lifelines FullNames: Yes" in the Properties view puts the package above each lifeline's name, also
	 * after a lifeline has left the diagram.
	 */
	public static void propertiesShowLifelineFullNames() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		// Creates a Motor lifeline left of Pump and undoes it, which leaves a lifeline that has
		// left the diagram, the case the job must cover.
		BuildJobs.selectClass("Motor");
		BuildJobs.create(editor, "createLifeline1CreationTool", header,
				JobSupport.center((GraphicalEditPart) part(header, "2")).getTranslated(-60, 0));
		BuildJobs.command("org.eclipse.ui.edit.undo");
		final IWorkbenchPage page = editor.getSite().getPage();
		// Opening the Properties view moves the focus away, so the editor is activated again and
		// the diagram itself is selected to get the diagram's tabbed page.
		final PropertySheet sheet = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		editor.getDiagramGraphicalViewer().select(editor.getDiagramEditPart());
		settle();
		final TabbedPropertySheetPage properties = (TabbedPropertySheetPage) sheet.getCurrentPage();
		final List<Button> radios = widgets(properties.getControl(), Button.class, new ArrayList<>());
		// Only radio buttons are kept: 9 is three flags times default/yes/no, index 0 is the first
		// row's default, and index 1 is its Yes.
		radios.removeIf(button -> (button.getStyle() & SWT.RADIO) == 0);
		check(radios.size() == 9 && radios.get(0).getSelection(), "three rows of default/yes/no, default chosen");
		// A programmatic press does not clear the other radios of a group, so the default is
		// unselected by hand before Yes is pressed.
		radios.get(0).setSelection(false);
		press(radios.get(1));
		final SDSequenceDiagramCTO cto = editor.getDiagramCTO();
		check(cto.getShowLifelineFullnames() == BooleanOrNull.TRUE, "full names set in the diagram");
		// The stereotypes flag must stay unset (null or NULL), which shows that changing one row
		// sends no value for the other rows.
		check(cto.getShowLifelineStereotypes() == null || cto.getShowLifelineStereotypes() == BooleanOrNull.NULL,
				"only the changed flag is sent");
		final SDLifelineTOEditPart pump = (SDLifelineTOEditPart) part(header, "2");
		final WrappingLabel packageLabel = pump.getPrimaryShape().getFigureHeaderLifelinePackage();
		// The non-null parent shows that the package label is part of the head figure and not only
		// set; Plant is the package expected for Pump.
		check(packageLabel.getParent() != null && "Plant".equals(packageLabel.getText()), "the head shows the package");
	}

	/** J30: the switchPalette command hides the palette of the editor and shows it again with its old width. */
	public static void switchPaletteHidesAndShowsPalette() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final Control body = editor.getDiagramGraphicalViewer().getControl();
		Composite parent = body.getParent();
		// Climbs from the body canvas to the first horizontal SashForm, whose first child is the
		// palette and whose second holds header over body.
		while (!(parent instanceof SashForm && ((SashForm) parent).getOrientation() == SWT.HORIZONTAL)) {
			parent = parent.getParent();
		}
		final SashForm sash = (SashForm) parent; // palette | header over body
		final Control palette = sash.getChildren()[0];
		// The weights are saved before hiding, so the last check can show that the palette comes
		// back at its old width.
		final int[] weights = sash.getWeights();
		final org.eclipse.core.commands.State toggle = PlatformUI.getWorkbench().getService(ICommandService.class)
				.getCommand(SWITCH_PALETTE).getState(RegistryToggleState.STATE_ID);
		check(palette.isVisible() && Boolean.FALSE.equals(toggle.getValue()), "palette shown at the start");
		executeCommand(SWITCH_PALETTE);
		// Hidden means both invisible and weight 0, so the diagram takes the whole width.
		check(!palette.isVisible() && sash.getWeights()[0] == 0, "palette hidden, the diagram takes the width");
		check(Boolean.TRUE.equals(toggle.getValue()), "the toggle state follows");
		executeCommand(SWITCH_PALETTE);
		check(palette.isVisible() && Boolean.FALSE.equals(toggle.getValue()), "palette shown again");
		check(Arrays.equals(weights, sash.getWeights()), "palette width kept: " + Arrays.toString(sash.getWeights()));
	}

	/** J31: Zoom 150% from the context menu zooms body and header, which still paint; the Outline shows a thumbnail. */
	public static void zoomMenuZoomsBodyAndHeaderOutlineShowsThumbnail() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final IDiagramGraphicalViewer body = editor.getDiagramGraphicalViewer();
		final Menu menu = body.getControl().getMenu();
		// Sending Show lets the menu's show listeners fill it as a real right-click would; without
		// it getItems could miss the Zoom submenu.
		menu.notifyListeners(SWT.Show, new Event());
		MenuItem level = null;
		for (final MenuItem item : menu.getItems()) {
			// Scans every submenu one level deep and skips items without one; if several items
			// read 150%, the last one wins.
			for (int i = 0; item.getMenu() != null && i < item.getMenu().getItemCount(); i++) {
				level = "150%".equals(item.getMenu().getItem(i).getText()) ? item.getMenu().getItem(i) : level;
			}
		}
		check(level != null, "context menu has a Zoom menu with 150%");
		level.setSelection(true);
		level.notifyListeners(SWT.Selection, new Event());
		// Sends Hide as a closing menu would, then settles before the zoom is read.
		menu.notifyListeners(SWT.Hide, new Event());
		settle();
		check(SDDiagramUtil.getZoomManager(body.getRootEditPart()).getZoom() == 1.5, "body zoomed");
		check(SDDiagramUtil.getZoomManager(editor.getHeaderEditor().getDiagramEditPart()).getZoom() == 1.5,
				"header follows the zoom");
		// Compares Pump's head in the header with its lifeline in the body in display coordinates;
		// at zoom 1.5 they must still line up within one pixel of rounding.
		final int headX = screenX(editor.getHeaderEditor().getGraphicalViewer(), SDLifelineTOEditPart.class);
		final int lineX = screenX(body, de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart.class);
		check(Math.abs(headX - lineX) <= 1, "Pump's head (x " + headX + ") sits over its lifeline (x " + lineX + ")");
		// Paints the whole root figure into a 400x300 offscreen image to show that painting at the
		// new zoom does not throw; the image is never read, and both GC and image are disposed
		// even on failure.
		final IFigure root = ((org.eclipse.gef.GraphicalEditPart) body.getRootEditPart()).getFigure();
		final Image image = new Image(body.getControl().getDisplay(), 400, 300);
		final GC gc = new GC(image);
		try {
			root.paint(new SWTGraphics(gc)); // the step figures fill with gradients
		} finally {
			gc.dispose();
			image.dispose();
		}
		final IWorkbenchPage page = editor.getSite().getPage();
		final ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
		page.activate(editor);
		settle();
		// A live Canvas as the outline page's control is taken as the thumbnail.
		final Control thumbnail = outline.getCurrentPage().getControl();
		check(thumbnail instanceof Canvas && !thumbnail.isDisposed(), "the outline shows the diagram's thumbnail");
		// Resets the zoom so that the later jobs start at 100%.
		SDDiagramUtil.getZoomManager(body.getRootEditPart()).setZoom(1);
	}

	/** @return the screen x of the centre of Pump's lifeline part of the type in the viewer */
	private static int screenX(EditPartViewer viewer, Class<? extends org.eclipse.gef.GraphicalEditPart> type) {
		// Only the x of the bounds' centre matters: it is made absolute through the figure's zoom
		// and scrolling, then turned into display coordinates so that parts in two viewers can be
		// compared.
		final IFigure figure = TextEditJobs.part(viewer, "2", type).getFigure();
		final org.eclipse.draw2d.geometry.Point centre = figure.getBounds().getCenter();
		figure.translateToAbsolute(centre);
		return viewer.getControl().toDisplay(centre.x, 0).x;
	}

	/** J32: Select All selects every step; arrow keys walk from step to step in diagram order. */
	public static void selectAllAndArrowKeysWalkTheSteps() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final IDiagramGraphicalViewer body = editor.getDiagramGraphicalViewer();
		// The body takes the focus before Select All, so the command acts on the body viewer.
		body.getControl().setFocus();
		executeCommand(IWorkbenchCommandConstants.EDIT_SELECT_ALL);
		final List<?> selected = body.getSelectedEditParts();
		// All steps of the diagram but one must be selected, and the loop below checks that no
		// part other than a step is among them.
		check(selected.size() == editor.getDiagramCTO().getAllSteps().size() - 1, "all steps selected: " + selected);
		for (final Object p : selected) {
			check(((IGraphicalEditPart) p).resolveSemanticElement() instanceof SDStepTO, "only steps: " + p);
		}
		// Worked walk: from the Alt (6), Down goes to 7 inside it, Down again to 9 in the else
		// branch, and Up back to 7.
		body.select(part(body, "6"));
		key(body, '\0', SWT.ARROW_DOWN, 0);
		check("7".equals(localId(body.getSelectedEditParts().get(0))), "Down goes into the Alt");
		key(body, '\0', SWT.ARROW_DOWN, 0);
		check("9".equals(localId(body.getSelectedEditParts().get(0))), "Down goes on to the else branch");
		key(body, '\0', SWT.ARROW_UP, 0);
		check("7".equals(localId(body.getSelectedEditParts().get(0))), "Up goes back");
		// The arrow keys replace the selection rather than add to it.
		check(body.getSelectedEditParts().size() == 1, "one step selected");
	}

	/**
	 * J32: a lifeline clicked in the body is selected in the header too; Shift-click selects the steps between, also
	 * onto a container.
	 */
	public static void lifelineMirrorAndShiftClickRange() {
		final SequenceDiagramEditor editor = editor();
		final IDiagramGraphicalViewer body = editor.getDiagramGraphicalViewer();
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		// Reveals step 4 and flushes pending repaints, so the figure bounds are current before the
		// clicks aim at grips.
		body.reveal(part(body, "4"));
		((org.eclipse.gef.GraphicalEditPart) body.getRootEditPart()).getFigure().getUpdateManager().performUpdate();
		// Clicks Pump (2) in the header, then Valve (3) in the body; the header must then hold
		// only 3, so the body click replaces the earlier header selection.
		click(header, grip(header, part(header, "2")), 0);
		click(body, grip(body, part(body, "3")), 0);
		final List<String> ids = new ArrayList<>();
		header.getSelectedEditParts().forEach(p -> ids.add(localId(p)));
		check(ids.equals(Arrays.asList("3")), "the header shows Valve selected, not Pump: " + ids);
		// Clicks 15, then Shift-clicks 4, which selects upward. The ids are sorted as strings, so
		// the expected list is 12, 15, 4, 6.
		final List<String> range = shiftClickRange(body, "15", "4");
		check(range.equals(Arrays.asList("12", "15", "4", "6")), "the top-level steps from 4 to 15 are selected: " + range);
		// Ending on the For (12) selects 4, 6 and 12 but drops 15, which lies after it.
		final List<String> toFor = shiftClickRange(body, "4", "12");
		check(toFor.equals(Arrays.asList("12", "4", "6")), "Shift-click onto the For selects the steps from 4: " + toFor);
	}

	/** Clicks the step {@code from}, Shift-clicks the step {@code to}; @return the sorted ids of the selected parts */
	private static List<String> shiftClickRange(EditPartViewer body, String from, String to) {
		click(body, grip(body, part(body, from)), 0);
		click(body, grip(body, part(body, to)), SWT.SHIFT);
		final List<String> ids = new ArrayList<>();
		body.getSelectedEditParts().forEach(p -> ids.add(localId(p)));
		// Natural string order makes the result independent of the order of selection.
		ids.sort(null);
		return ids;
	}

	/** @return the Find/Replace dialog, opened from the context menu on the body's selection */
	static Shell findReplace(EditPartViewer body) {
		choose(body, ActionFactory.FIND.getId()); // the Find/Replace item of the context menu
		Shell dialog = null;
		// Of all shells, the last visible one titled Find/Replace is taken; the match relies on
		// the English dialog title.
		for (final Shell shell : body.getControl().getDisplay().getShells()) {
			dialog = "Find/Replace".equals(shell.getText()) && shell.isVisible() ? shell : dialog;
		}
		check(dialog != null, "Find/Replace dialog open");
		return dialog;
	}

	/**
	 * J33: Find/Replace from the context menu finds in guards and argument values and replaces them all; a find in the
	 * collapsed For expands it.
	 */
	public static void findAndReplaceAll() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Step 4 is selected so that the find starts there, and the first match is the guard of
		// the Alt after it.
		body.select(part(body, "4"));
		final Shell dialog = findReplace(body);
		// By widget order, texts 0 and 1 are the Find and Replace fields, and the buttons are
		// looked up by their mnemonic labels.
		final List<Text> texts = widgets(dialog, Text.class, new ArrayList<>());
		final List<Button> buttons = widgets(dialog, Button.class, new ArrayList<>());
		final SDAltTO alt = (SDAltTO) part(body, "6").resolveSemanticElement();
		texts.get(0).setText(""); // an empty Find replaces nothing
		texts.get(1).setText("9");
		press(buttons.stream().filter(b -> "Replace &All".equals(b.getText())).findFirst().get());
		// With Find empty and Replace 9, Replace All must leave the guard as pressure > 3.
		check("pressure > 3".equals(alt.getGuardCondition().getDisplayText()), "guard kept: " + alt.getGuardCondition().getDisplayText());
		texts.get(0).setText("pressure");
		texts.get(1).setText("level");
		press(buttons.stream().filter(b -> "&Find".equals(b.getText())).findFirst().get());
		final EditPart found = (EditPart) body.getSelectedEditParts().get(0);
		check(EcoreUtil.isAncestor(alt, SDDiagramUtil.getModelElement(found)), "the guard after step 4 is found");
		// Replace All after the Find replaces every pressure: in the Alt's guard and in the second
		// argument value of step 14.
		press(buttons.stream().filter(b -> "Replace &All".equals(b.getText())).findFirst().get());
		final SDOperationCallTO read = (SDOperationCallTO) part(body, "14").resolveSemanticElement();
		check("level > 3".equals(alt.getGuardCondition().getFragments().get(0).getDisplayText()), "guard replaced");
		check("level".equals(read.getArgumentValues().get(1).getValue().getFragments().get(0).getDisplayText()),
				"argument value replaced");
		check(editor.isDirty(), "replacing makes the editor dirty");
		body.select(part(body, "12"));
		// Collapses the For (12) so that a later find inside it must expand it.
		choose(body, SDContextMenuContributionItemProvider.SD_COLLAPSE_CONTAINER);
		texts.get(0).setText("ID1");
		press(buttons.stream().filter(b -> "&Find".equals(b.getText())).findFirst().get());
		// The Find selects the matching label part, not its step, so the label's figure can be
		// checked below.
		final GraphicalEditPart label = (GraphicalEditPart) body.getSelectedEditParts().get(0);
		check(EcoreUtil.isAncestor(read, SDDiagramUtil.getModelElement(label)), "the value 'ID1' in the For is found");
		settle();
		check(((GraphicalEditPart) part(body, "13")).getFigure().isShowing(), "the collapsed For is expanded");
		((FigureCanvas) body.getControl()).getViewport().setVerticalLocation(0); // the view moves, as a layout may move it
		settle();
		// The bounds are copied because translateToAbsolute changes its argument. The check then
		// needs a visible child control of the canvas, the in-place editor, over the label's
		// centre.
		final Rectangle shown = label.getFigure().getBounds().getCopy();
		label.getFigure().translateToAbsolute(shown);
		check(Arrays.stream(((Composite) body.getControl()).getChildren()).anyMatch(c -> c.isVisible()
				&& c.getBounds().contains(shown.getCenter().x, shown.getCenter().y)),
				"the found value is edited in place, also when the view moves");
		dialog.close();
		// Saving leaves the editor clean, so that closing it at the end asks nothing.
		editor.doSave(new NullProgressMonitor());
	}
}
