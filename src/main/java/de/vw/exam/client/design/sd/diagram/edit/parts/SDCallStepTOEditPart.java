package de.vw.exam.client.design.sd.diagram.edit.parts;

import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.common.util.datatypes.Pair;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Call-step edit part that creates the arrow for its operation-call child on demand and discards
 * arrow edit parts whose semantic element is gone.
 */
public class SDCallStepTOEditPart extends de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCallStepTOEditPart {

	//refreshSourceConnections() may be called several times in a row,
	//therefore the arrow creation is blocked after it has been started.
	//It is unlocked again once the refresh ends without source connections.
	private boolean needArrowCreation = true;
	
    public SDCallStepTOEditPart(View view) {
        super(view);
    }
    
    /**
     * Only a color whose integer value is 0 is replaced by the parent figure's background. Any
     * other color is used as given.
     */
    @Override
    protected void setBackgroundColor(Color color) {
    	// If the element has a transparent color we try to copy the color of the parent.
        Color parentBgColor = color;
        
        EditPart parentPart = getParent();
        
        if(parentPart instanceof GraphicalEditPart) {
        	GraphicalEditPart parent = (GraphicalEditPart)parentPart;
        	
        	IFigure parentShape = parent.getFigure();
        	
        	parentBgColor = parentShape.getBackgroundColor();
        }
        
        if(FigureUtilities.colorToInteger(color).intValue() != 0) {
            parentBgColor = color;
        }
        
        // Falls back to the given color when the parent is no graphical edit part or its figure
        // has no background.
        if (parentBgColor == null) {
            parentBgColor = color;
        }
        
    	super.setBackgroundColor(parentBgColor);
    }
    
    @Override
    public boolean supportsGradient() {
    	return true;
    }
    
    @Override
    protected void setGradient(GradientData gradient) {
		super.setGradient(gradient);
		
		// The gradient ints are turned back into colors and handed to the primary shape as a pair,
		// after the default handling has run.
		Color c1 = FigureUtilities.integerToColor(new Integer(gradient.getGradientColor1()));
		Color c2 = FigureUtilities.integerToColor(new Integer(gradient.getGradientColor2()));
		
		getPrimaryShape().setGradient(new Pair(c1, c2));
    }
    
    @Override
    public void addSourceConnection(final ConnectionEditPart connection, int index) {
    	super.addSourceConnection(connection, index);
    }
    
    /**
     * These three overrides return empty lists, so no relationship types are offered from or to
     * this part.
     */
    @Override
    public List<IElementType> getMARelTypesOnSource() {
        return Collections.emptyList();
    }

    @Override
    public List<IElementType> getMARelTypesOnSourceAndTarget(IGraphicalEditPart targetEditPart) {
        return Collections.emptyList();
    }

    @Override
    public List<IElementType> getMATypesForTarget(IElementType relationshipType) {
    	return Collections.emptyList();
	}
    
    private void createArrowIfNeeded() {

    	// Only the first operation-call child is used. Without one, no command is built and the
    	// scheduled runnable does nothing.
    	final List<SDOperationCallTOEditPart> opCallEditParts = SDDiagramUtil.getTypedChildEditParts(this, SDOperationCallTOEditPart.class);
		SDOperationCallTOEditPart opCallEditPart = opCallEditParts.size() > 0 ? opCallEditParts.get(0) : null;
		
		if(opCallEditPart != null && opCallEditPart.getParent() == null) {
			// We must set the parent manually because otherwise the command can't access the SDOperationCallTO container.
			opCallEditPart.setParent(this);
		}
		// The command is built now but runs later on the UI thread via asyncExec, after the
		// current refresh has returned.
		final AbstractTransactionalCommand cmd = opCallEditPart != null ? opCallEditPart.createOperationCallLink() : null;
		
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
            	
        		if (cmd != null && cmd.canExecute()) {
        			try {
        				cmd.execute(null, null);
        			} catch (ExecutionException e) {
                        SequenceDiagramEditorPlugin.getInstance().logError("Error while executing " + cmd.getLabel(), e); //$NON-NLS-1$   
        			} catch (NullPointerException npe) {
        				// Ignored, the command result is evaluated below.
        			}
        			
        			// This is reached even after execute throws, so the command result alone
        			// decides what happens next.
        			CommandResult commandResult = cmd.getCommandResult();
                	if (commandResult == null) {
                		return;
                	}
                	// On an error result the last command on the editing domain's stack is undone,
                	// and no connection is added.
                	if (commandResult.getStatus().getSeverity() == IStatus.ERROR) {
                		// undo the user action in this case
                		cmd.getEditingDomain().getCommandStack().undo();
                		return;
                	}
                	
                	// Add the new connection to the SourceConnection list, which is an internal list of GEF
                	// Afterwards the new connection is drawn correctly.
                	final Object returnValue = commandResult.getReturnValue();
                	if (returnValue instanceof SDOperationCallTOLinkEditPart) {
                		SDOperationCallTOLinkEditPart call = (SDOperationCallTOLinkEditPart)returnValue;
                		// Index 0 puts the new arrow first among the source connections.
                		addSourceConnection(call, 0);
                	}
            	}
            }
        });
	}
    
    int getSourceConnectionsSize() {
    	return getSourceConnections().size();
    }
    
    @Override
    protected void refreshSourceConnections() {
    	
    	List<SDOperationCallTOEditPart> typedChildEditParts = SDDiagramUtil.getTypedChildEditParts(this, SDOperationCallTOEditPart.class);
    	
    	// The arrow is requested only when there is an operation-call child and no source
    	// connection yet. needArrowCreation must also be set, which blocks repeat requests across
    	// back-to-back refreshes.
    	if (typedChildEditParts.size() > 0
    			&& (sourceConnections == null || sourceConnections.isEmpty())
    			&& needArrowCreation) {
    		
			createArrowIfNeeded();
 
			needArrowCreation = false;
    	}
    	
    	super.refreshSourceConnections();
    	
    	// After the default refresh, arrows whose link has no model element are detached and
    	// dropped through the iterator. This avoids a concurrent modification of
    	// sourceConnections.
    	if (sourceConnections != null) {
    		for (Iterator<?> it = sourceConnections.iterator(); it.hasNext();) {
    			Object con = it.next();
    			if(con instanceof SDOperationCallTOLinkEditPart) {
    				SDOperationCallTOLinkEditPart conTyped = (SDOperationCallTOLinkEditPart)con;
    				
    				final Object call = SDDiagramUtil.getModelElement(conTyped);
    				if (call == null) {
						// We can't just remove the connection edit part from our list but only if its semantic implementation has also gone.
    					removeConnectionEditPart(conTyped);
						it.remove();
    				}
    			}
    		}
    	}
    	
    	// The refresh is done. Now allow the creation of the next arrow again.
    	if (sourceConnections == null || sourceConnections.isEmpty()) {
    		needArrowCreation = true;
    	}
    }
    
    // Removes the arrow connection edit parts before deactivating this edit part.
    @Override
    public void deactivate() {
    	// Each arrow edit part is detached before the default deactivation runs.
    	if (sourceConnections != null && !sourceConnections.isEmpty()) {
	    	for (Object con : sourceConnections) {
				if(con instanceof SDOperationCallTOLinkEditPart) {
					SDOperationCallTOLinkEditPart conTyped = (SDOperationCallTOLinkEditPart)con;
					removeConnectionEditPart(conTyped);
				}
			}
    	}
    	super.deactivate();
    }

	/**
	 * Order matters: the removal event is fired with the current index, the part is deactivated if
	 * active and then gets removeNotify, and only then is it taken out of its parent's children.
	 */
	private void removeConnectionEditPart(SDOperationCallTOLinkEditPart connection) {
		
		if (connection == null || connection.getParent() == null) {
			// Try to recreate an arrow edit part since the current one can't be removed.
			needArrowCreation = true;
			return;
		}
		
		fireRemovingSourceConnection(connection, connection.getParent().getChildren().indexOf(connection));
		if (connection.isActive()) {
			connection.deactivate();
		}
		connection.removeNotify();
		connection.getParent().getChildren().remove(connection);
		
		// Try to recreate an arrow edit part.
		needArrowCreation = true;
	}
	
    /**
     * Overridden to remove all outgoing edges without a semantic element.
     */
	@Override
	protected List getModelSourceConnections() {
    	// Edges without an element are removed from the list through its iterator, so no
    	// connection edit part is made for them.
    	List<?> connections = super.getModelSourceConnections();
    	for (Iterator<?> it = connections.iterator(); it.hasNext();) {
    		Object con = it.next();
			if(con instanceof Edge) {
				Edge link = (Edge)con;
				if (link.getElement() == null) {
					it.remove();
				}
			}
		}
		return connections;
	}
    
    /**
     * Overridden to remove the figure of a test flow ref child from its actual parent figure
     * before the default removal is done.
     */
    @Override
    protected void removeChildVisual(EditPart childEditPart) {
    	// Only test-flow-ref children get this extra figure removal before the default one.
    	if (childEditPart instanceof SDTestFlowRefTOEditPart) {
    		
    		SDTestFlowRefTOEditPart childPartTyped = (SDTestFlowRefTOEditPart)childEditPart;
    		
    		FragmentFigure childFigure = childPartTyped.getPrimaryShape();
    		IFigure childFigureParent = childFigure.getParent();
    		
    		if (getContentPane() != childFigureParent) {
    			// Remove it from its parent figure.
    			childFigureParent.remove(childFigure);
    		} else {
    			// Remove it from this CallStep edit part's content pane.
    			getContentPane().remove(childFigure);
    		}
    	}
		super.removeChildVisual(childEditPart);
	}
}
