/*
 * Drives the open sequence diagram editor through its context menu to check commenting out,
 * documenting in the report, collapsing and lifeline arrangement. Each job finds diagram nodes by
 * local id in the body viewer's edit part registry, selects them and chooses a menu entry. It then
 * checks the step objects, the drawn figures and the editor's dirty state. All jobs share one
 * editor session: J25 saves first so that its undo can return to a clean state, and save stores
 * everything at the end.
 */
package de.vw.exam.client.design.sd.diagram.jobs;

import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.check;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.choose;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.click;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.editor;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.menuItem;
import static de.vw.exam.client.design.sd.diagram.jobs.JobSupport.part;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.layout.SDDiagramLayout;
import de.vw.exam.client.design.sd.diagram.part.SDContextMenuContributionItemProvider;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.basetypes.devel.BooleanConverter;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.swt.widgets.MenuItem;

/** J24-J28: step flags, collapsing and lifeline arrangement through the editor's context menu. */
public final class StepFlagsJobs {

	/**
	 * Holds static jobs only, which the runtime invokes by class and method name.
	 */
	private StepFlagsJobs() {
	}

	/** @return the node (shape) of the diagram item with the local id, not its label or compartments */
	private static IGraphicalEditPart node(EditPartViewer viewer, String localId) {
		// Scans every registered edit part and returns the first whose semantic element has the
		// id. Requiring a Shape notation model keeps out the label and compartment parts that
		// resolve to the same element.
		for (final Object value : viewer.getEditPartRegistry().values()) {
			if (value instanceof IGraphicalEditPart && ((IGraphicalEditPart) value).getModel() instanceof Shape) {
				final EObject element = ((IGraphicalEditPart) value).resolveSemanticElement();
				if (element instanceof AbstractItemWithLocalIdTO
						&& localId.equals(((AbstractItemWithLocalIdTO) element).getLocalId())) {
					return (IGraphicalEditPart) value;
				}
			}
		}
		// Fails the job with a message naming the id instead of returning null.
		throw new AssertionError("no node for local id " + localId);
	}

	/**
	 * Casts without a check, so it is only used on parts whose element is a step.
	 */
	private static SDStepTO step(IGraphicalEditPart part) {
		return (SDStepTO) part.resolveSemanticElement();
	}

	/** @return the step figure drawn for the part */
	static StepFigure stepFigure(IFigure figure) {
		// Searches depth-first, checking the figure itself before its children, and returns the
		// first StepFigure found; it returns null if the subtree holds none.
		if (figure instanceof StepFigure) {
			return (StepFigure) figure;
		}
		for (final Object child : figure.getChildren()) {
			final StepFigure found = stepFigure((IFigure) child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** @return the x position of the lifeline with the local id in the body */
	private static int lifelineX(EditPartViewer body, String localId) {
		// Bounds x is relative to the figure's parent, not absolute; the jobs only compare these
		// values with each other.
		return ((GraphicalEditPart) part(body, localId)).getFigure().getBounds().x;
	}

	/**
	 * J24: "Comment out" on the Alt step greys it and its nested step; again comments them in, the Alt in its own
	 * colour; no step, disabled.
	 */
	public static void commentOutGreysStepAndNestedSteps() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// Node 6 is the Alt step and node 7 the step nested in it, as the checks below expect.
		final IGraphicalEditPart alt = node(body, "6");
		final IGraphicalEditPart nested = node(body, "7");
		body.select(alt);
		// Choosing the entry with only the Alt selected must flag the nested step too.
		choose(body, SDContextMenuContributionItemProvider.SD_STEP_COMMENTED_OUT);
		check(step(alt).isCommentedOut() && step(nested).isCommentedOut(), "Alt and nested step commented out");
		// its own colour, which its step text is drawn on
		check(StepFigure.COMMENTED_OUT.equals(stepFigure(nested.getFigure()).getLocalBackgroundColor()), "nested step grey");
		// In draw2d, getBackgroundColor falls back to the parent's colour, so this checks the
		// colour the Alt actually shows.
		check(StepFigure.COMMENTED_OUT.equals(stepFigure(alt.getFigure()).getBackgroundColor()), "Alt grey");
		check(editor.isDirty(), "commenting out makes the editor dirty");
		JobSupport.checkDrawn(editor);
		// The entry toggles: choosing it again on the still-selected Alt comments both steps back
		// in.
		choose(body, SDContextMenuContributionItemProvider.SD_STEP_COMMENTED_OUT);
		check(!step(alt).isCommentedOut() && !step(nested).isCommentedOut(), "commented in again");
		check(!StepFigure.COMMENTED_OUT.equals(stepFigure(nested.getFigure()).getLocalBackgroundColor()), "not grey");
		// Commented back in, the Alt must show the ALT fragment type's colour again.
		check(FragmentFigure.FragmentType.ALT.getColor().equals(stepFigure(alt.getFigure()).getBackgroundColor()),
				"Alt in its own colour again");
		// With nothing selected the entry has no step to act on and must be disabled.
		body.deselectAll();
		check(!menuItem(body, SDContextMenuContributionItemProvider.SD_STEP_COMMENTED_OUT).isEnabled(), "no step, disabled");
	}

	/**
	 * J25: "Document in report" marks the step and frames its text; undone, the editor is clean again; disabled on an
	 * Alt branch.
	 */
	public static void documentInReportFramesStepText() throws Exception {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final IGraphicalEditPart close = node(body, "10");
		// Saving first makes this state the baseline, so undoing the single change below must
		// leave the editor not dirty.
		editor.doSave(new NullProgressMonitor());
		body.select(close);
		choose(body, SDContextMenuContributionItemProvider.SD_STEP_DOCUMENTED_IN_REPORT);
		check(step(close).isDocumentStepInReport(), "step documented in report");
		// The frame is checked as a non-null border on the step text figure.
		check(stepFigure(close.getFigure()).getStepTextFigure().getBorder() != null, "step text framed");
		// Undo goes through the workbench command, as it would from the Edit menu, rather than
		// straight to the command stack.
		BuildJobs.command("org.eclipse.ui.edit.undo");
		check(!step(close).isDocumentStepInReport() && !editor.isDirty(), "undone to the save: clean again");
		// Node 9 is an Alt branch; the item must exist there but be disabled, and a missing item
		// also fails the check.
		body.select(node(body, "9"));
		final MenuItem item = menuItem(body, SDContextMenuContributionItemProvider.SD_STEP_DOCUMENTED_IN_REPORT);
		check(item != null && !item.isEnabled(), "disabled on an Alt branch");
	}

	/** J26: "Collapse" hides the For step's nested steps, "Expand" shows them; so does the title icon, undoably. */
	public static void collapseHidesNestedStepsExpandShowsThem() {
		final EditPartViewer body = editor().getDiagramGraphicalViewer();
		final IGraphicalEditPart loop = node(body, "12");
		final GraphicalEditPart nested = (GraphicalEditPart) node(body, "13");
		// The For step's height and the y of step 15 are taken before collapsing, so the change in
		// layout can be measured.
		final int expanded = ((GraphicalEditPart) loop).getFigure().getBounds().height;
		final IFigure next = ((GraphicalEditPart) node(body, "15")).getFigure();
		final int nextY = next.getBounds().y;
		body.select(loop);
		choose(body, SDContextMenuContributionItemProvider.SD_COLLAPSE_CONTAINER);
		// The bounds are read only after JobSupport.settle, because the checks depend on the
		// collapse having been laid out.
		JobSupport.settle();
		check(!nested.getFigure().isShowing(), "nested step hidden");
		check(((GraphicalEditPart) loop).getFigure().getBounds().height < expanded, "collapsed For step is lower");
		check(next.getBounds().y < nextY, "the step below moved up: " + next.getBounds().y + " < " + nextY);
		body.select(loop);
		choose(body, SDContextMenuContributionItemProvider.SD_EXPAND_CONTAINER);
		JobSupport.settle();
		check(nested.getFigure().isShowing(), "nested step shown again");
		// The For step's figure is a FragmentFigure, and its collapse/expand label holds the title
		// icon.
		final Label title = ((FragmentFigure) stepFigure(((GraphicalEditPart) loop).getFigure())).getCollapseExpandLabel();
		// The icon bounds are copied before being translated to absolute, so the label's own
		// rectangle is not shifted.
		final Rectangle icon = title.getIconBounds().getCopy();
		title.translateToAbsolute(icon);
		// Clicks the icon centre in absolute viewer coordinates with no modifier keys.
		click(body, icon.getCenter(), 0);
		check(!nested.getFigure().isShowing(), "a click on the title icon collapses");
		// Undoing on the diagram command stack shows that the icon click was recorded as an
		// undoable command.
		editor().getDiagramEditDomain().getDiagramCommandStack().undo();
		JobSupport.settle();
		check(nested.getFigure().isShowing(), "undo expands again");
	}

	/** J27: "Arrange" packs the lifelines at the least distance, "Rearrange" spaces them by their widest call again. */
	public static void arrangeCompactsLifelinesRearrangeSpreadsThem() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		// The regular x of lifeline 2 is the reference for both the packed check and the Rearrange
		// check.
		final int regular = lifelineX(body, "2");
		body.select(node(body, "4"));
		choose(body, SDContextMenuContributionItemProvider.SD_CLASS_ARRANGE);
		// The compact flag is read from the layout manager of the diagram contents figure, not
		// from the model.
		final SDDiagramLayout layout = (SDDiagramLayout) ((GraphicalEditPart) body.getContents()).getFigure()
				.getLayoutManager();
		check(layout.isCompactLayout(), "compact layout");
		// Arrange gives every lifeline's position up to the layout, so each stored x must be zero.
		for (final SDLifelineTO lifeline : editor.getDiagramCTO().getLifelines()) {
			check(lifeline.getXPos() == 0, "lifeline position given up to the layout");
		}
		final int compact = lifelineX(body, "2");
		// Packed means lifeline 2 moved left of its regular x while lifeline 3 still lies to its
		// right.
		check(compact < regular && lifelineX(body, "3") > compact, "lifelines packed: " + compact + " < " + regular);
		choose(body, SDContextMenuContributionItemProvider.SD_CLASS_REARRANGE);
		// Rearrange must bring lifeline 2 back to exactly its earlier x.
		check(!layout.isCompactLayout() && lifelineX(body, "2") == regular, "regular layout again");
	}

	/** J28: "Lifelines in two rows" sets the diagram flag and puts neighbouring heads in different rows. */
	public static void twoRowsStaggersLifelineHeads() {
		final SequenceDiagramEditor editor = editor();
		final EditPartViewer body = editor.getDiagramGraphicalViewer();
		final SDSequenceDiagramCTO cto = editor.getDiagramCTO();
		// The flag belongs to the whole diagram, so the job runs with nothing selected.
		body.deselectAll();
		choose(body, SDContextMenuContributionItemProvider.SD_CLASS_IN_TWO_ROWS);
		// The stored flag is not a plain boolean; BooleanConverter.asBool turns it into one.
		check(BooleanConverter.asBool(cto.getShowLifelineTwoRows()), "two rows set");
		// Lifeline heads belong to the separate header editor's viewer, so they are looked up
		// there rather than in the body.
		final EditPartViewer header = editor.getHeaderEditor().getGraphicalViewer();
		check(((GraphicalEditPart) part(header, "2")).getFigure().getBounds().y != ((GraphicalEditPart) part(header,
				"3")).getFigure().getBounds().y, "heads in two rows");
		check(editor.isDirty(), "two rows makes the editor dirty");
		// The entry is a check item whose selection mirrors the diagram flag.
		check(menuItem(body, SDContextMenuContributionItemProvider.SD_CLASS_IN_TWO_ROWS).getSelection(), "item checked");
	}

	/** Saves what the jobs changed, so that the workbench closes without asking. */
	public static void save() {
		// No progress is reported, so a fresh NullProgressMonitor is enough.
		editor().doSave(new NullProgressMonitor());
	}
}
