package de.vw.exam.client.design.sd.diagram.edit.commands;

import de.vw.exam.client.common.richtext.RichTextCompositeWithoutToolBar;
import de.vw.exam.client.common.richtext.RichTextUtil;
import de.vw.exam.client.common.ui.id.text.BaseTypedIdStyleRange;
import de.vw.exam.client.common.ui.id.text.SelectionWrap;
import de.vw.exam.client.common.ui.id.text.SelectionWrapTransfer;
import de.vw.exam.client.common.ui.id.text.TypedIdUtil;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDArgumentValueTO4001LabelEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SequenceDiagramEditPartFactory;
import de.vw.exam.client.design.sd.diagram.util.EditPartComparator;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.types.ExamExpressionTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.AbstractCommand;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.commands.ICommandService;

/**
 * This command places the current selection on the system clipboard
 * as well as the Eclipse GEF clipboard. 
 * @see SDPasteCommand
 */
public class SDCopyCommand
    extends AbstractCommand
{
    /**
     * Entityparts which should be copied into the clipboard 
     */
    private final List<EditPart> source;//need list of EditPart not TO,

	/**
	 * Undo of copy operation does not do anything though copy operation can be
	 * undone.
	 */
	private final boolean isUndoable;

	/**
	 * @param cntxt
	 * @param diagramPart
	 * @param isUndoable
	 *            sets whether command behave undoable or not
	 */
    public SDCopyCommand(IGlobalActionContext cntxt, IDiagramWorkbenchPart diagramPart, boolean isUndoable) {
        // The label comes from the global action context.
        super(cntxt.getLabel(), null);
        this.source = new ArrayList<EditPart>();
        // Fails fast when the context has no selection or the part has no diagram.
        Assert.isNotNull(cntxt.getSelection());
        Assert.isNotNull(diagramPart.getDiagram());
        source.clear();
        // Only a structured selection fills source, and only with its EditPart items. Any other
        // selection leaves source empty, which trips the assertion in getElements on execute.
        if (cntxt.getSelection() instanceof StructuredSelection) {
            StructuredSelection selection = (StructuredSelection)cntxt.getSelection();
            for (Object item : selection.toList()) {
                if (item instanceof EditPart) {
                    source.add((EditPart)item); 
                }
            }
        }
        
        this.isUndoable = isUndoable;
       
    }

    /**
     * Copies the selected EditParts into
     * the system and EditPart clipboard.
     * <br><br>
     * {@inheritDoc}
     */
    @Override
    protected CommandResult doExecuteWithResult(final IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
    	
		// Called first and always: it asserts source is non-empty and sorts source in place, so
		// the loop below walks the sorted order.
		List<EditPart> elements = getElements();
		// place copied element into system clipboard

		Shell tempShell = new Shell();
		
		// A lone selected argument-value label is copied as an expression, not as a step.
		if(source.size()==1 && source.get(0) instanceof SDArgumentValueTO4001LabelEditPart){
			// special handling of expression editparts
			SDArgumentValueTO4001LabelEditPart part = (SDArgumentValueTO4001LabelEditPart)source.get(0);
			// The argument value is looked up from the label's parent part.
			SDArgumentValueTO argValueTO = SDDiagramUtil.getModelElement(part.getParent(), SDArgumentValueTO.class);
			ExamExpressionTO examExpr = argValueTO.getValue();
			if (examExpr == null) { // a cleared value: nothing to copy
				tempShell.dispose();
				return CommandResult.newOKCommandResult();
			}
			
			SelectionWrap selectionWrap = createSelectionWrap(examExpr);
		
			String plainText = examExpr.getDisplayText();
			
			// copy cto representation and simple text to clipboard
			Object[] data = new Object[] { selectionWrap, plainText};
			// The SelectionWrap keeps the typed ranges for pasting inside the editor; the plain
			// text serves other applications.
			Transfer[] types = new Transfer[] {SelectionWrapTransfer.getInstance(), TextTransfer.getInstance()};
			Clipboard swtClipboard= new Clipboard(tempShell.getDisplay());
			swtClipboard.setContents(data, types, DND.CLIPBOARD);
			swtClipboard.dispose();
			tempShell.dispose();
			
		} else {
		
			Clipboard c = new Clipboard(tempShell.getDisplay());
			
			//get the rtf of the source editParts and merge them together
			RichTextCompositeWithoutToolBar unVisibleRT = new RichTextCompositeWithoutToolBar(tempShell, new GridData());        
			OleAutomation oleAutomation = unVisibleRT.getOleAutomation();
			StringBuffer stepTextSB = new StringBuffer();
	        // Goes from last to first and appends each step at the text end, so both outputs list
	        // the steps in reverse sorted order: sorted A, B, C gives "C\r\nB\r\nA\r\n".
	        for (int i = source.size(); i > 0; i--) {
	          EditPart part = source.get(i-1);
	          String stepText = null;              
	          // Parts without a step or without step text add nothing to either output.
	          SDStepTO step = SDDiagramUtil.getModelElement(part, SDStepTO.class);
	          if (step != null) {
	            stepText = step.getStepText();
	          }
	          if (stepText != null) {
	        	  stepTextSB.append(RichTextUtil.getPlainTextNoException(stepText) + "\r\n");
	        	  RichTextUtil.moveToTextEnd(oleAutomation);
	        	  // Plain step text is wrapped as rich text before it goes into the RTF document.
	        	  if (RichTextUtil.isPlainText(stepText, false)) {
	        		  stepText = RichTextUtil.getRichText(stepText);
	        	  }
	        	  RichTextUtil.replaceSelectionText(oleAutomation, stepText);
	          }
	        }
	        // The RTF must be read before the control and its shell are disposed.
	        String stepRTFs = unVisibleRT.getRtf();
	        // Turns every "\n" not already preceded by "\r" into "\r\n".
	        String stepTexts = stepTextSB.toString().replaceAll("(?<!\\r)\\n","\r\n");
	        unVisibleRT.dispose();
	        tempShell.dispose();
	        
	        //copy the contents of edit parts to the EditPart Clipboard
	        Transfer gefTransfer = null;
	        try{
	        	// The GEF clipboard keeps its Transfer in a private field. It is read here so RTF,
	        	// text and elements go into one setContents call, because each setContents
	        	// replaces the whole system clipboard content.
	        	Field f = org.eclipse.gef.ui.actions.Clipboard.class.getDeclaredField("TRANSFER");
	            f.setAccessible(true);
	        	gefTransfer = (Transfer) f.get(org.eclipse.gef.ui.actions.Clipboard.getDefault());
	        	c.setContents(new Object[]{stepRTFs, stepTexts, elements},new Transfer[]{RTFTransfer.getInstance(),TextTransfer.getInstance(),gefTransfer});
	        }catch (Exception e) {
				// fall back to the GEF clipboard only
				org.eclipse.gef.ui.actions.Clipboard.getDefault().setContents(elements);
			}
	        // Enables the paste action right away, since the clipboard now holds content. This
	        // only happens when the handler is an ActionHandler.
	        ICommandService cmdService = (ICommandService) RCPTools.getActiveWorkbenchWindowService(ICommandService.class);
	        final Command command = cmdService.getCommand("org.eclipse.ui.edit.paste"); //$NON-NLS-1$
	        IHandler handler = command.getHandler();
	        if (handler instanceof ActionHandler) {
	          ActionHandler actionHandler = (ActionHandler)handler;
	          actionHandler.getAction().setEnabled(true);
	        }
		}
		return CommandResult.newOKCommandResult();
    }

	/**
	 * Builds the editor's clipboard form of an expression: display text plus typed ranges counted
	 * from offset 0.
	 */
	private static SelectionWrap createSelectionWrap(ExamExpressionTO examExpr) {
		SelectionWrap selectionWrap = new SelectionWrap();
		selectionWrap.setSelectedText(examExpr.getDisplayText());
		
		List<BaseTypedIdStyleRange> styleRanges = TypedIdUtil.convertDisplayTextToRanges(examExpr,0);
		selectionWrap.getTypedIdStyleRanges().addAll(styleRanges);
		// The left distance is the start of the first range, or 0 when there is none. With a first
		// range at 5, it is 5.
		selectionWrap.setFirstStyleRangeToLeftDistance(styleRanges.size() > 0 ? styleRanges.get(0).start : 0);
		return selectionWrap;
	}

    /**
     * Does nothing if the command is undoable, otherwise redo is not supported.
     * <br><br>
     * {@inheritDoc}
     */
    @Override
    protected CommandResult doRedoWithResult(IProgressMonitor progressMonitor,
            IAdaptable info) throws ExecutionException {
        // When not undoable, canRedo is false and this path throws.
        if (isUndoable) {
            return CommandResult.newOKCommandResult();
        }
        UnsupportedOperationException uoe = new UnsupportedOperationException();
        throw uoe;
    }

    /**
     * Does nothing if the command is undoable, otherwise undo is not supported.
     * <br><br>
     * {@inheritDoc}
     */
    @Override
    protected CommandResult doUndoWithResult(IProgressMonitor progressMonitor,
            IAdaptable info) throws ExecutionException {
        if (isUndoable) {
            return CommandResult.newOKCommandResult();
        }
        UnsupportedOperationException uoe = new UnsupportedOperationException();
        throw uoe;
    }

    /**
     * Can redo depending on undo is set or not.
     * @return True if undo is set true otherwise false
     */
    public boolean canRedo() {
        return isUndoable;
    }

    /**
     * Can undo depending on undo is set or not.
     * @return True if undo is set true otherwise false
     */
    public boolean canUndo() {
        return isUndoable;
    }

    /**
     * Add operation history context only if command is
     * marked undoable.
     * @param context Context to add
     */
    @Override
    public void addContext(IUndoContext context) {
        // Without an undo context, the operation history does not offer the command for undo.
        if (isUndoable) {
            super.addContext(context);
        }
    }

    /**
     * Remove operation history context only if command is
     * marked undoable.
     * @param context Context to remove
     */
    @Override
    public void removeContext(IUndoContext context) {
        if (isUndoable) {
            super.removeContext(context);
        }
    }

    /**
     * Returns copies of the sorted source elements, leaving out those whose
     * parent is selected as well.
     * @return List of GEF editparts which are copied to the clipboard.
     */
    public List<EditPart> getElements() {
    	// Precondition: at least one part. Side effect: source is sorted in place.
    	Assert.isTrue(source.size() > 0);

    	List<EditPart> selection = new ArrayList<EditPart>();
    	SequenceDiagramEditPartFactory factory = new SequenceDiagramEditPartFactory();

    	SDSequenceDiagramCTO cto = SDDiagramUtil.getCto(source.get(0), SDSequenceDiagramCTO.class);
    	Collections.sort(source, new EditPartComparator(cto, true));
    	// Filters a copy so source itself keeps every part.
    	final ArrayList<EditPart> filterdSource = new ArrayList<EditPart>(source);
    	// remove children whose parent is selected too
    	for (Iterator it=filterdSource.iterator(); it.hasNext(); ) {
    		EditPart next = (EditPart)it.next();
    		EditPart parent = next.getParent();
    		// A child is dropped when its shape node parent is selected, or when the owner of its
    		// compartment is selected.
    		if (parent instanceof ShapeNodeEditPart) {
    			if (parent.getSelected() != EditPart.SELECTED_NONE) {
    				it.remove();
    				continue; // go ahead to next
    			}
    		}
    		if (parent instanceof ShapeCompartmentEditPart) {
    			if ( parent.getParent().getSelected() != EditPart.SELECTED_NONE) {
    				it.remove();
    				continue; // go ahead to next
    			}
    		}
    	}

    	for (EditPart part: filterdSource) {
    		// A fresh Copier per part, so copies of separately selected parts never share copied
    		// objects.
    		EcoreUtil.Copier copier = new EcoreUtil.Copier();
    		// ugly hack to copy post-dependencies
    		View srcModel = (View) part.getModel();

    		// Copies the view, its element, its outgoing edges and their target views and
    		// elements. copyReferences can then point references among these at the copies.
    		View view = (View)copier.copy(srcModel);

    		copier.copy(srcModel.getElement());
    		for (Object obj : srcModel.getSourceEdges()) {
    			if (!(obj instanceof Edge)) {
    				continue;
    			}
    			Edge sourceLink = (Edge)obj;
    			copier.copy(sourceLink);
    			copier.copy(sourceLink.getTarget());
    			copier.copy(sourceLink.getTarget().getElement());
    		}
    		// ends here :)
    		copier.copyReferences();
    		// the editpart factory creates new but wrapped elements
    		EditPart p = factory.createEditPart(null, view);

    		selection.add(p);
    	}
    	return selection;
    }
}
