/*
 * Lays out a sequence diagram's body figures together with the matching header figures shown in a
 * separate header viewer of the same editor. Each layout pass refreshes the cached edit parts from
 * the body diagram and the header viewer registry. It then sums the heights of the root step's
 * children to get the diagram height and places the caller line at a fixed offset after the step
 * text width. Next it places each lifeline left to right in model order, growing the header
 * containers to fit. A second walk numbers the steps depth-first through nested compartments,
 * writing each number to both the figure and the step model, and static helpers choose the
 * breakpoint icon shown beside a step's number.
 */
package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.common.core.debug.IExamBreakpoint;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDCallStepTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDOperationCallTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SimpleNameTORootEditPart;
import de.vw.exam.client.design.sd.diagram.figures.BaseLifelineFigure;
import de.vw.exam.client.design.sd.diagram.figures.CallStepAnchorSignatureFigure;
import de.vw.exam.client.design.sd.diagram.figures.RootStepFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.PlaceholderNameTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltNextTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDAltTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDBreakTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDCatchTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDFinallyTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDForTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDLifelineTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDTryTOEditPart;
import de.vw.exam.client.design.sd.diagram.generated.edit.parts.SDWhileTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.edit.part.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.figures.BaseHeaderFigure;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.PlaceholderNameTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.generated.edit.parts.SimpleNameTOEditPart;
import de.vw.exam.client.design.sd.diagram.header.layout.SDHeaderLayoutUtil;
import de.vw.exam.client.design.sd.diagram.part.SequenceDiagramEditor;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.eclipse.swt.graphics.Image;

public class SDDiagramLayout extends FreeFormLayoutEx {

	
	//Minimaler Abstand von zwei benachbarten LifeLines
	private int minimalLifelineDistance = 100;
	/**
	 * When true, calculateLifelineDistance returns the minimum distance without scanning operation
	 * calls, and the flag is passed on to SDHeaderLayoutUtil when lifeline header bounds are
	 * computed.
	 */
	private boolean compactLayout = false;
	
	/**
	 * Root-Objekt des Editors (GEF).
	 */
	private EditPart diagramEditPart;
	
	/**
	 * First SDReturnTORootEditPart child of the diagram; its children are the top-level steps
	 * whose heights give the diagram height, and layout does nothing while it is null.
	 */
	private SDReturnTORootEditPart rootStepEditPart = null;
	
	/**
	 * First caller found, with simple-name roots taking precedence over placeholder roots; while
	 * null, layoutCaller places nothing.
	 */
	private EditPart callerEditPart = null;
	/**
	 * Body lifeline parts, cleared and refilled by updateEditParts and sorted into model order
	 * before they are positioned.
	 */
	private final LinkedList<SDLifelineTORootEditPart> lifelineEditParts = new LinkedList<SDLifelineTORootEditPart>();

	/** 
	 * Wurzel-Element des Sequenzdiagramms 
	 */
	private SDSequenceDiagramCTO diagram = null;
	
	/**
	 * Liste der Header-<code>{@link SDLifelineTOEditPart}</code>.
	 */
	private final List<SDLifelineTOEditPart> headerLifelineEditParts = new ArrayList<SDLifelineTOEditPart>();
	
	/**
	 * Header-side caller part; layoutHeaderLifelines and layoutCallerHeaderFigure dereference it
	 * directly, so the header viewer must contain a simple-name or placeholder header part before
	 * they run.
	 */
	private GraphicalEditPart headerCallerEditPart;

	
	
	
	/**
	 * Konstruktor.
	 * @param editPart
	 */
	public SDDiagramLayout(EditPart editPart) {
		// Also resolves the diagram model and collects edit parts, so the edit part must already
		// belong to a SequenceDiagramEditor that has a header editor.
		this.setDiagramEditPart(editPart);
	}


	
	public EditPart getDiagramEditPart() {
		return diagramEditPart;
	}


	/**
	 * The root step and caller fields are reset before updateEditParts because that method only
	 * overwrites them when a matching child exists; otherwise parts from the previous diagram
	 * would survive.
	 */
	public void setDiagramEditPart(EditPart diagramEditPart) {
		this.diagramEditPart = diagramEditPart;
		//Wurzel-Element des Sequenzdiagramms setzen
		this.diagram = SDDiagramUtil.getCto(diagramEditPart, SDSequenceDiagramCTO.class);
		rootStepEditPart = null;
		callerEditPart = null;
		headerCallerEditPart = null;
		updateEditParts();
	}

	
	
	public void setCompactLayout(boolean compactLayout) {
		this.compactLayout = compactLayout;
	}


	public boolean isCompactLayout() {
		return compactLayout;
	}


	/**
	 * Layout der Header-Lifelines: setzt die Header-Linie jeder Lifeline und des Callers.
	 */
	public void layoutHeaderLifelines () {

		/* ************************************************************************
		 * Für jede Lifeline im Diagram wird ein BaseHeaderFigure belegt.
		 */
		ArrayList<BaseHeaderFigure> lifelineList = new ArrayList<BaseHeaderFigure>();
		for (final SDLifelineTOEditPart headerLifeline : headerLifelineEditParts) {
			lifelineList.add(headerLifeline.getPrimaryShape());
		}
		// The caller header is appended last; its content pane must be a BaseHeaderFigure or the
		// cast fails.
		lifelineList.add((BaseHeaderFigure) headerCallerEditPart.getContentPane());
		
		/*** Für jede Figur findet hier der Update statt. **************************/
		for (final BaseHeaderFigure baseHeaderFigure : lifelineList) {
			
			/* ************************************************************************
			 * Start- und Endpunkt der Linie bestimmen
			 */
			final Point top = baseHeaderFigure.getContentPane().getBounds().getBottom();
			final Point bottom = baseHeaderFigure.getBounds().getBottom();
			// getBottom yields the bottom-center point, so after copying x both ends share one
			// vertical: from the bottom of the content pane down to the bottom of the whole header
			// figure.
			top.x = bottom.x;
			
			/* ************************************************************************
			 * Linie setzen
			 */
			final Polyline hl = baseHeaderFigure.getHeaderLine();
			// Old points are removed first so that repeated layouts replace the line rather than
			// extend it.
			hl.removeAllPoints();
			hl.setStart( top );
			hl.setEnd( bottom );
		}
	}

	
	/**
	 * Header parts are read from the header viewer's registry, whose value order is map order, so
	 * headerLifelineEditParts stays unsorted until sortLifelineEditParts runs; if several header
	 * callers are present, the last one seen wins.
	 */
	protected void updateEditParts() {
		final List<SDReturnTORootEditPart> rootSteps = SDDiagramUtil.getTypedChildEditParts(diagramEditPart, SDReturnTORootEditPart.class);
		if (rootSteps.size() > 0) {
			rootStepEditPart = rootSteps.get(0);
		}
		final List<EditPart> callers = new LinkedList<EditPart>();
		callers.addAll(SDDiagramUtil.getTypedChildEditParts(diagramEditPart, SimpleNameTORootEditPart.class));
		callers.addAll(SDDiagramUtil.getTypedChildEditParts(diagramEditPart, PlaceholderNameTORootEditPart.class));
		if (callers.size() > 0) {
			callerEditPart = callers.get(0);
		}

		// Only the lists are cleared; the root step and caller fields keep their previous value
		// when no new match is found.
		this.lifelineEditParts.clear();
		this.headerLifelineEditParts.clear();

		this.lifelineEditParts.addAll(SDDiagramUtil.getTypedChildEditParts(diagramEditPart, SDLifelineTORootEditPart.class));

		// Header parts live in a second viewer of the enclosing editor, not in the body edit part
		// tree.
		SequenceDiagramEditor editor = SDDiagramUtil.getGMFDiagramEditor(diagramEditPart, SequenceDiagramEditor.class);
		final Collection<?> headerEditParts = editor.getHeaderEditor().getGraphicalViewer().getEditPartRegistry().values();
		for (final Object headerEditPart : headerEditParts) {
			if (headerEditPart instanceof SDLifelineTOEditPart) {
				headerLifelineEditParts.add((SDLifelineTOEditPart)headerEditPart);
			}
			if ((headerEditPart instanceof PlaceholderNameTOEditPart) || (headerEditPart instanceof SimpleNameTOEditPart)) {
				this.headerCallerEditPart = (GraphicalEditPart)headerEditPart;
			}
		}
	}
	
	
	/**
	 * Returns the x just past the last placed lifeline, including its 10 px gap, which layout uses
	 * as a lower bound for the diagram width. Placement starts at step text width + lifeline
	 * distance + 55 px margin, and each lifeline sits at its model x or at the running position,
	 * whichever is larger; with text width 200 and distance 100, the first lifeline is at least at
	 * 355.
	 */
	protected int layoutLifelines(int diagramHeight) {

		sortLifelineEditParts();
		
		int lastPos = this.diagram.getStepTextWidth() + calculateLifelineDistance() + 55;
		int minLifelineXPos = 0; // minimale Position, notwendig fuer 2-zeilige Header

		EList<SDLifelineTO> lifelineModels = this.diagram.getLifelines();
		
		for (final SDLifelineTORootEditPart lifelineEditPart : lifelineEditParts) {
			if (lifelineEditPart == null) {
				continue;
			}

			final BaseLifelineFigure primaryShape = lifelineEditPart.getPrimaryShape();
			final SDLifelineTO ll = SDDiagramUtil.getModelElement (lifelineEditPart,SDLifelineTO.class);
			
			int xPos = ll.getXPos();
			if (xPos < lastPos) {
				xPos = lastPos;
			}

			// The model index links a body lifeline to its header; the header list must be in the
			// same model order with one entry per model lifeline for get(lifelineIndex) to pick
			// the matching header.
			int lifelineIndex = lifelineModels.indexOf(ll);
			if (lifelineIndex < 0) {
				continue;
			}
			
			final SDLifelineTOEditPart headerLifelineEditPart = headerLifelineEditParts.get(lifelineIndex);
			
			/* ************************************************************************
			 * Lifeline-HeaderFigure Position setzen
			 * Achtung: In der Mitte platzieren
			 */
			final Rectangle headerFigureBounds = SDHeaderLayoutUtil.calculateLifelineBounds(xPos, lifelineIndex, headerLifelineEditPart, compactLayout);
			// xPos becomes the header's horizontal center, so the body line is centered under its
			// header.
			xPos = headerFigureBounds.x + (headerFigureBounds.width/2);
			
			// Only non-zero after a two-row header; it keeps this lifeline's center right of the
			// previous wide header.
			if (xPos < minLifelineXPos) {
				xPos = minLifelineXPos;
				headerFigureBounds.x = xPos - (headerFigureBounds.width/2);
			}
			
			
			final IFigure headerDiagramFigure = headerLifelineEditPart.getFigure().getParent(); // Container
			
			/* ************************************************************************
			 * Position des Headers zentriert bestimmen
			 */
			Rectangle headerDiagramBounds = headerDiagramFigure.getBounds().getCopy();
			int headerHeight = headerDiagramBounds.height;
			final Rectangle headerPartBounds = headerFigureBounds.getCopy();
			
			/* ************************************************************************
			 * Hoehe und Breite anpassen
			 */
			final Point headerFigureBottomRight = headerFigureBounds.getBottomRight();
			// Grows the header container and its parent to fit the header plus a 5 px margin;
			// height is handled first so headerHeight already holds the new height for the two-row
			// case.
			if (headerFigureBottomRight.y > headerHeight) {
				headerDiagramBounds.height = headerFigureBottomRight.y + 5;
				headerDiagramFigure.setBounds(headerDiagramBounds);
				headerDiagramFigure.getParent().setBounds(headerDiagramBounds);
				headerHeight = headerDiagramBounds.height;
			}
			
			if (headerFigureBottomRight.x > headerDiagramBounds.width) {
				headerDiagramBounds.width = headerFigureBottomRight.x + 5;
				headerDiagramFigure.setBounds(headerDiagramBounds);
				headerDiagramFigure.getParent().setBounds(headerDiagramBounds);
			}			
			
			// In two-row mode the constraint height becomes the container height minus the header
			// figure's own height.
			if (headerLifelineEditPart.isShowLifelineTwoRows()) {
				// Die untere Zeile wird nicht angezeigt, daher muss die Hoehe verkleinert werden
				headerPartBounds.height = headerHeight - headerFigureBounds.height;
			}			
			
			/* ************************************************************************
			 * Header setzen
			 */
			headerDiagramFigure.setConstraint(headerLifelineEditPart.getFigure(), headerPartBounds);

			// Single row: the next lifeline starts 10 px after this header's right edge. Two rows:
			// it may start 10 px after this center, while minLifelineXPos keeps its center past
			// this header's right edge + 10. Example: header x 300, width 120, center 360; single
			// row gives lastPos 430; two rows give lastPos 370 and minLifelineXPos 430.
			if (!headerLifelineEditPart.isShowLifelineTwoRows()) {
				/* ************************************************************************
				* Für die nachfolgende Lifeline muss die Position bestimmt werden
				* um diese zu verschieben
				*/
				lastPos = headerFigureBounds.getBottomRight().x + 10;
			} else {
				/* ************************************************************************
				* Danach wird als nächstes der Wert gesetzt, der die untere Zeile definiert
				*/
				lastPos = xPos + 10;
				
				/* ************************************************************************
				* Anfangsposition für die nächsten Header setzen
				*/
				minLifelineXPos = headerFigureBounds.getTopRight().x + 10;
			}			
			
			// Each body lifeline is a 10 px strip centered on xPos from y 0 to diagramHeight; the
			// shape gets a copy so it and its parent hold separate rectangles.
			final Rectangle bounds = new Rectangle(xPos - 5, 0, 10, diagramHeight);
			primaryShape.getParent().setBounds(bounds);
			primaryShape.setBounds(bounds.getCopy());
		}
		
		// Keeps the returned position past the right edge of the last two-row header.
		if (lastPos < minLifelineXPos) {
			lastPos = minLifelineXPos;
		}
		
		return lastPos;
	}

	
	/**
	 * Does nothing when there is no caller or the part is neither caller type; otherwise the
	 * caller is a 10 px strip centered at 55 + step text width.
	 */
	protected void layoutCaller (final int diagramHeight) {
		BaseLifelineFigure primaryShape = null;
		
		if (callerEditPart != null) {
			if (callerEditPart instanceof SimpleNameTORootEditPart) {
				primaryShape = ((SimpleNameTORootEditPart)callerEditPart).getPrimaryShape();
			}
			if (callerEditPart instanceof PlaceholderNameTORootEditPart) {
				primaryShape = ((PlaceholderNameTORootEditPart)callerEditPart).getPrimaryShape();
			}
			
			if (primaryShape == null) {
				return;
			}
			
			final Rectangle callerBounds = new Rectangle(55 + this.diagram.getStepTextWidth() - 5, 0, 10, diagramHeight);
			primaryShape.setBounds(callerBounds);
			primaryShape.getParent().setBounds(callerBounds);
			
			// The caller's right edge is 55 + w + 5, so the expression works out to 15 for any
			// text width w, which the clamp below raises to 100.
			minimalLifelineDistance = callerBounds.getTopRight().x + 10 - (55 + this.diagram.getStepTextWidth());	//stepText + 55 Pixel Rand + 10
			if (minimalLifelineDistance < 100) {
				minimalLifelineDistance = 100;
			}
			// The header caller is placed after the body caller and needs headerCallerEditPart to
			// be set.
			layoutCallerHeaderFigure();
		}
	}	
	
	
	/****************************************************************************************************
	 * 	Layout des Headers fuer die Lifeline des Callers
	 */
	public void layoutCallerHeaderFigure() {

		// Skips placement unless the content pane is a BaseHeaderFigure and the figure has a
		// parent; the bounds depend on the step text width so that the header caller lines up with
		// the body caller.
		final IFigure headerCallerFigureUntyped = headerCallerEditPart.getContentPane();
		final IFigure parentFigure = headerCallerEditPart.getFigure().getParent();

		if ((headerCallerFigureUntyped instanceof BaseHeaderFigure) 
			&& (parentFigure != null)) {
			
			final BaseHeaderFigure headerCallerFigure = (BaseHeaderFigure)headerCallerFigureUntyped;
			final Rectangle headerCallerBounds = SDHeaderLayoutUtil.calculateCallerBounds(this.diagram.getStepTextWidth(), headerCallerFigure, headerCallerEditPart);
			parentFigure.setConstraint(headerCallerEditPart.getFigure(), headerCallerBounds);
		}
	}	
	
	
	/**
	 * Berechnet den notwendigen Abstand zwischen zwei benachbarten LifeLines anhand der Breite der darin enthaltenen Vorgänge.
	 */
	protected int calculateLifelineDistance() {
		// Returns the widest operation-call signature figure, but never less than
		// minimalLifelineDistance: with a minimum of 100 and calls 80 and 140 wide, the result is
		// 140. A call with null bounds counts as the minimum.
		int retVal = this.minimalLifelineDistance;
		if (compactLayout) {
			return retVal; // minimal Distance bei kompaktem Layout zurückgeben
		}
		// The whole viewer registry is scanned, so calls nested inside blocks count as well.
		Map<?,?> registry = diagramEditPart.getRoot().getViewer().getEditPartRegistry();
		final Collection<?> values = registry.values();
        for (Object value : values) {
            if (value instanceof SDOperationCallTOEditPart) {
                SDOperationCallTOEditPart opCall = (SDOperationCallTOEditPart)value;
                
                CallStepAnchorSignatureFigure opCallFigure = opCall.getPrimaryShape();
                Rectangle opCallBounds = opCallFigure.getBounds();
                
                int size = opCallBounds != null ? opCallBounds.width : retVal;
                
                if( size > retVal ) {
                    retVal = size;
                }
            }            
        }
		return retVal;
	}
	
	
	/**
	 * Sortiert die Lifelines nach ihrer Reihenfolge im Diagramm-Modell.
	 */
	protected void sortLifelineEditParts() {
        
		Comparator<EditPart> comparatorBody = new Comparator<EditPart>() {
			@Override
			public int compare(EditPart o1, EditPart o2) {
				// Orders by index in the model's lifeline list and treats a pair as equal when
				// either side has no SDLifelineTO; both lists use this comparator, so equal
				// positions refer to the same model lifeline in each.
				int retVal = 0;
				
				SDLifelineTO ll1 = SDDiagramUtil.getModelElement (o1,SDLifelineTO.class);
				SDLifelineTO ll2 = SDDiagramUtil.getModelElement (o2,SDLifelineTO.class);
				if ((ll1 != null) && (ll2 != null)) {
					EList<SDLifelineTO> siblings = ll1.getDiagram().getLifelines();
					retVal = siblings.indexOf(ll1) - siblings.indexOf(ll2);
				}
				return retVal;
			}
		};
		// Collections.sort is stable, so parts that compare equal keep their registry order.
		Collections.sort(this.lifelineEditParts, comparatorBody);
		Collections.sort(this.headerLifelineEditParts, comparatorBody);
	}
	
	
    
	/**
	 * Layout berechnen.
	 */
	@Override
	public void layout(IFigure parent) {

		// Height starts with a 10 px top margin; each top-level step adds its height + 5, then 10
		// is added at the bottom. Steps 40 and 60 high give 10 + 45 + 65 + 10 = 130, and width is
		// the largest right edge + 10.
		int diagramHeight = 10;
		
		this.updateEditParts();
		
		// Without a root step nothing is laid out and all bounds stay as they were.
		if (rootStepEditPart == null) {
			return;
		}
		
		// diagramWidth := maximale x-Koordinate aller Elemente. Diese Groesse wird spaeter zugewiesen
		int diagramWidth = 0;

		/* **************************************************************************************************	
		 * diagramHeight := Hoehe aller Steps und Operation-Calls + 10 Pixel oben und unten
		 */
		final List<ShapeNodeEditPart> children = SDDiagramUtil.getTypedChildEditParts(rootStepEditPart, ShapeNodeEditPart.class);
		for (final ShapeNodeEditPart child : children) {			

			Rectangle bounds = child.getFigure().getBounds();
			diagramHeight += (bounds.height + 5);
			if (diagramWidth < bounds.getRight().x + 10) {
				diagramWidth = bounds.getRight().x + 10;
			}
		}		
		
		diagramHeight += 10;
		
		final RootStepFigure rootShape = rootStepEditPart.getPrimaryShape();

		// The caller goes first because it sets minimalLifelineDistance, which layoutLifelines
		// reads through calculateLifelineDistance.
		layoutCaller (diagramHeight);

		int lastPos = layoutLifelines (diagramHeight);
		
		if (diagramWidth < lastPos) {
			diagramWidth = lastPos - 10;
		}
		
		// Numbering starts at 1; this second pass also raises the height to any step bottom + 10
		// that exceeds it.
		int parentLineNumber = 1;
		
		for (final ShapeNodeEditPart child : children) {

			parentLineNumber = updateLineNumber(child, parentLineNumber);
			int y = child.getFigure().getBounds().getBottom().y;
			
			if (y > diagramHeight) {
				diagramHeight = y + 10;
			}
		}		
	
		/* **************************************************************************************************	
		 * Neue Bounds expizit setzen
		 */
		rootShape.setBounds(new Rectangle(0, 0, diagramWidth, diagramHeight));
		rootShape.getParent().setBounds(new Rectangle(0, 0, diagramWidth, diagramHeight));
	}
	
	
	/**
	 * Call steps get a number of their own; block steps (alt, while, for, break, return, try,
	 * catch, finally) number themselves and then their nested steps through
	 * updateChildrenLineNumbers, and other parts get none. Example: a call gets 1, then an alt
	 * holding two calls gets 2 and its calls 3 and 4, so the next sibling gets 5.
	 */
	private int updateLineNumber(ShapeNodeEditPart part, int parentLineNumberStart) {

		int parentLineNumber = parentLineNumberStart;

		StepFigure childFigure = null;
		
		if (part instanceof SDCallStepTOEditPart) {
			parentLineNumber = updateLineNumberFigure(((SDCallStepTOEditPart)part).getPrimaryShape(), parentLineNumber);
		}
		
		if (part instanceof SDAltTOEditPart) {
			childFigure = ((SDAltTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDAltNextTOEditPart) {
			childFigure = ((SDAltNextTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDWhileTOEditPart) {
			childFigure = ((SDWhileTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDForTOEditPart) {
			childFigure = ((SDForTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDBreakTOEditPart) {
			childFigure = ((SDBreakTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDReturnTOEditPart) {
			childFigure = ((SDReturnTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDTryTOEditPart) {
			childFigure = ((SDTryTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDCatchTOEditPart) {
			childFigure = ((SDCatchTOEditPart)part).getPrimaryShape();
		} else if (part instanceof SDFinallyTOEditPart) {
			childFigure = ((SDFinallyTOEditPart)part).getPrimaryShape();
		} 
		
		if (childFigure != null) {
			parentLineNumber = updateChildrenLineNumbers(parentLineNumber, childFigure, part);
		}
		
		return parentLineNumber++;
	}


	
	/* **************************************************************************************************	
	 * Nun fuer jede Compartment die beinhalteten Steps durchgehen und dort ebenfalls rekursiv
	 * die Zeilennummern setzen.
	 */
	public int updateChildrenLineNumbers(int parentLineNumerStart, StepFigure figure, ShapeNodeEditPart part) {
		
		int parentLineNumber = parentLineNumerStart;
		// The block figure is numbered before its contents, giving pre-order numbering;
		// compartments and their steps follow child order.
		parentLineNumber = updateLineNumberFigure(figure, parentLineNumber);
       
		final List<ShapeCompartmentEditPart> compartments = SDDiagramUtil.getTypedChildEditParts(part, ShapeCompartmentEditPart.class);
		
		for (final ShapeCompartmentEditPart compartment : compartments) {

			final List<ShapeNodeEditPart> children = SDDiagramUtil.getTypedChildEditParts(compartment, ShapeNodeEditPart.class);
			
			for(final ShapeNodeEditPart child : children) {
				parentLineNumber = updateLineNumber(child, parentLineNumber);
			}
		}		

		return parentLineNumber;
	}
	
	
	/**
	 * Writes the number to the figure label and the step model and returns the number plus one,
	 * the next free number.
	 */
	private static int updateLineNumberFigure(StepFigure figure, int lineNumberStart) {
		int lineNumber = lineNumberStart;
		
		String lineNumberFormated = String.format("%d", lineNumber);
		figure.getFigureLineNumber().setText(lineNumberFormated);
		
		// Aktualisiere Step-Model ohne Benachrichtigungen auszuloesen
		SDStepTO model = SDDiagramUtil.getModelElement (figure.getPart(), SDStepTO.class);
		if (model != null) {
			// Delivery is switched off so that setting the line number sends no EMF notifications
			// to the model's adapters, then switched back on.
			model.eSetDeliver(false);
			model.setLineNumber(lineNumber);
			model.eSetDeliver(true);
		}
		lineNumber++;
		return lineNumber;
	}
	
	
	/**
	 * A null breakpoint clears the icon; otherwise the icon reflects whether the breakpoint is
	 * enabled and whether its condition is enabled.
	 */
	public static void fixBreakpointIcon(StepFigure figure, IExamBreakpoint breakpoint) throws CoreException {
		
		if (breakpoint != null) {
			final Image breakpointImage = getBreakpointImage(breakpoint.isEnabled(), breakpoint.isConditionEnabled());
			
			figure.getFigureLineNumber().setIcon(breakpointImage);
		} else {
			figure.getFigureLineNumber().setIcon(null);
		}
	}
	
	
	
	private static Image getBreakpointImage(boolean isEnabled, boolean hasCondition) {
		// While the platform breakpoint manager is disabled, the SKIP variants are used; each
		// branch picks among the four enabled and condition combinations.
		final IBreakpointManager bpm = DebugPlugin.getDefault().getBreakpointManager();
		
		if (bpm.isEnabled()){
			if (isEnabled && hasCondition) {
				return ImageHelper.getImage(ImageConstants.BREAKPOINT_CONDITION);
			} else if (isEnabled && !hasCondition) {
				return ImageHelper.getImage(ImageConstants.BREAKPOINT);
			} else if (!isEnabled && hasCondition) {
					return ImageHelper.getImage(ImageConstants.BREAKPOINT_DISABLED_CONDITION);		
				} else if (!isEnabled && !hasCondition) {
						return ImageHelper.getImage(ImageConstants.BREAKPOINT_DISABLED);		
					} 
		} else {
			if (isEnabled && hasCondition) {
				return ImageHelper.getImage(ImageConstants.BREAKPOINT_CONDITION_SKIP);
			} else if (isEnabled && !hasCondition) {
				return ImageHelper.getImage(ImageConstants.BREAKPOINT_SKIP);
			} else if (!isEnabled && hasCondition) {
					return ImageHelper.getImage(ImageConstants.BREAKPOINT_DISABLED_CONDITION_SKIP);		
				} else if (!isEnabled && !hasCondition) {
						return ImageHelper.getImage(ImageConstants.BREAKPOINT_DISABLED_SKIP);		
					}

			
		}
		return null;
	}
}
