package de.vw.exam.client.design.sd.diagram.layout;

import de.vw.exam.client.design.sd.diagram.edit.parts.SDLifelineTOEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SDReturnTORootEditPart;
import de.vw.exam.client.design.sd.diagram.edit.parts.SimpleNameTORootEditPart;
import de.vw.exam.client.design.sd.diagram.figures.FragmentFigure;
import de.vw.exam.client.design.sd.diagram.figures.ISDFigure;
import de.vw.exam.client.design.sd.diagram.figures.StepFigure;
import de.vw.exam.client.design.sd.diagram.util.SDDiagramUtil;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;

import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx;
import org.osgi.service.prefs.Preferences;

/**
 * Base class for sequential diagram elements layout.
 * All subclasses of this class except those which are used for non visual elements (popups, operations calls, etc)
 * must implement {@link #doLayout(ISDFigure)} and layout numbers, name and children.
 */
public abstract class SDBaseStepLayout extends FreeFormLayoutEx {
	
	/**
	 * Length of the widest name wrap
	 */
	protected int stepTextWidth = 0;
	/**
	 * Right-most position after which (on x axis) no elements (except call/return connections) can be displayed
	 */
	protected int lastLifelinePos = 0;
	/**
	 * Edit part of the step having this layout manager.
	 */
	protected EditPart stepEditPart;
	/**
	 * Diagram the step belongs to.
	 */
	protected EditPart parentEditPart;
	/**
	 * Model element.
	 */
	protected SDStepTO stepObject;
	/**
	 * Step absolute origin.
	 */
	protected Point absoluteOrigin;
	/**
	 * Diagram view scroll position.
	 */
	protected Point scrollPosition;
	/**
	 * Effective with of the step text
	 */
	protected int effStepTextWidth;
	/**
	 * Start position of the step text on the x axis
	 */
	protected int startLabelPosition;
	/**
	 * Start position of the step text on the x axis. Use when enclosed step labels are shifted right or moved apart if there is space.
	 */
	protected int startStepText;
	/**
	 * Indentation from the figure border for enclosed steps. Zero for the steps that are not inside other steps.
	 */
	private int weisslKonstante = 10;
	/**
	 * Indentation actually applied to the current step, (stepDepth - 1) * weisslKonstante, never
	 * below 0. It is reset to 0 after each layout pass.
	 */
	protected int weisslabstand = 0;
	/**
	 * Step depth within the diagram. Used to calculate indentation.
	 */
	protected int stepDepth;
	
	/**
	 * Creates new layout 
	 */
	public SDBaseStepLayout() {
		// The indentation per level is read from the instance-scope preferences of the common
		// diagram plugin when the layout is created; 10 is used if "sd_indentation" is not set.
		Preferences prefs = Platform.getPreferencesService().getRootNode().node("instance").node("de.vw.exam.client.common.diagram"); //$NON-NLS-1$ //$NON-NLS-2$
		weisslKonstante = prefs.getInt("sd_indentation", 10); //$NON-NLS-1$
	}

	@Override
	public void layout(IFigure parent) {
		// Only step figures are laid out; any other figure is left as it is.
		if (parent instanceof StepFigure) {
			StepFigure figure = (StepFigure) parent;
			if (initLayoutManager(figure)) {
				doLayout(figure);
			}
			// State is cleared even when init fails part way, so the next layout never sees fields
			// left over from another step.
			cleanLayoutManager();
		}
	}
	
	/**
	 * Step dependent layout of its children elements.
	 * @param mainFigure step figure
	 */
	protected abstract void doLayout(ISDFigure mainFigure);
	
	/**
	 * Clean layout manager state
	 */
	protected void cleanLayoutManager() {
		absoluteOrigin = null;
		lastLifelinePos = 0;
		stepTextWidth = 0;
		parentEditPart = null;
		stepEditPart = null;
		stepObject = null;
		scrollPosition = null;
		effStepTextWidth = 0;
		startLabelPosition = 0;
		startStepText = 0;
		// -1 is the same value calculateDepth uses for a hidden step.
		stepDepth = -1;
		weisslabstand = 0;
	}

	/**
	 * Init layout manager state for given step
	 * @param step
	 * @return true if layout manager initialized successfully
	 */
	protected boolean initLayoutManager(StepFigure step) {
		// Any early false return can leave some fields already set; layout() clears them
		// afterwards.
		boolean retVal = false;
		// get step model object
		stepObject = SDDiagramUtil.getModelElement(step.getPart(), SDStepTO.class);
		if(stepObject == null) {
			// non existent in model => ignore
			return retVal;
		}
		// retrieve step depth (if it's a sub fragment, the depth is 1 less 
		// than the depth of the frame fragment containing it since it doesn't have its own
		// depth level i.e. starting after its label)
		stepDepth = calculateDepth(stepObject);
		if(stepDepth < 0) {
			// hidden step -> ignore
			return retVal;
		}
		// get parent diagram
		SDSequenceDiagramCTO diagram = stepObject.getDiagram();
		if(diagram == null) {
			// non existent in model -> ignore
			return retVal;
		}
		// get edit part
		stepEditPart = step.getPart();
		if(stepEditPart == null) {
			return retVal;
		}
		// get parent edit part (the diagram)
		parentEditPart = stepEditPart.getParent();
		if(parentEditPart == null) {
			return retVal;
		}
		// connection calls source callerName/intermediary tos
		EditPart ctoEditPart = parentEditPart.getRoot().getContents();
		// retrieve start label position for comparison with step text width
		startLabelPosition = getStartLabelPosition(ctoEditPart);
		if(-1 == startLabelPosition) {
			// not valid label element found
			return retVal;
		}
		// retrieve scroll value
		scrollPosition = SDDiagramUtil.getScroll(stepEditPart);
		// retrieve step text width
		stepTextWidth = diagram.getStepTextWidth();
		
		// set last lifeline position (used for popups)
		lastLifelinePos = getLastLifelinePos(ctoEditPart,stepTextWidth);
		
		// calculate absolute origin (used for every step)
		if(SDStepLayoutUtil.isSubFragment(stepObject)) {
			absoluteOrigin = SDStepLayoutUtil.calculateSubFragmentOrigin(step,parentEditPart);
		} else {
			absoluteOrigin = SDStepLayoutUtil.calculateOrigin(stepObject,parentEditPart);
		}
		// save white gap space
		
		// no indentation if the level is 1 (top level)
		weisslabstand = (stepDepth-1) * weisslKonstante;
		if (weisslabstand < 0) {
			weisslabstand = 0;
		}
		
		// position at which step text can start (shift when enclosed/used for
		// recalculating effStepTextWidth) (diagram border + callee icon width + start label distance + white gap size 
		startStepText = absoluteOrigin.x + 55 + weisslabstand;
		
		// Recalculation for step text width; step text width minus (Start of Stepline(Origin) + call arrow icon width + start location distance/margin)
		effStepTextWidth = startLabelPosition - startStepText;
	
		// reduce width to avoid hit box overlaps
		if(stepDepth > 0) {
			// This is subtracted before clamping, so any width under 5 ends up as 0.
			effStepTextWidth-=5;
		}
		if (effStepTextWidth < 0) {
			effStepTextWidth = 0;
		}
		
		// recalculate start position as needed
		if(parentEditPart instanceof SDReturnTORootEditPart) {
			// This is added after effStepTextWidth is computed, so it moves later uses of
			// startLabelPosition but leaves the text width unchanged.
			startLabelPosition+=5;
		}
		return true;
	}
	
	/**
	 * Calculate most right lifeline position on the x axis
	 * @param ctoEditPart call/message diagram
	 * @param stepTextWidth position on x axis
	 * @return most right lifeline position on the x axis
	 */
	private static int getLastLifelinePos(EditPart ctoEditPart, int stepTextWidth) {
		// calculate last lifeline position	
		int lastLifelinePos = 0;
		// Example: lifeline centers at 120 and 340 give 340. With stepTextWidth 400 the result is
		// 455 instead. With no lifelines and a width of 0 the result stays 0.
		List<SDLifelineTOEditPart> lifelineEPs = SDDiagramUtil.getTypedChildEditParts(ctoEditPart, SDLifelineTOEditPart.class);
		for(SDLifelineTOEditPart ll:lifelineEPs) {
			int xPos = ll.getFigure().getBounds().getCenter().x;
			if(xPos > lastLifelinePos) {
				lastLifelinePos = xPos;
			}
		}
		if(lastLifelinePos < stepTextWidth) {
			lastLifelinePos =  stepTextWidth + 55;
		}
		return lastLifelinePos;
	}
	
	/**
	 * Retrieve start position for label
	 * @param ctoEditPart call/message diagram
	 * @return label position or -1 if valid label position was not found 
	 */
	private static int getStartLabelPosition(EditPart ctoEditPart) {
		List<SimpleNameTORootEditPart> callerEditParts = SDDiagramUtil.getTypedChildEditParts(ctoEditPart, SimpleNameTORootEditPart.class);
		// get valid callerName to be used for the start position of the stepText label
		if(callerEditParts.isEmpty()) {
			// no called element:
			return -1;
		}
		// just use the first one
		SimpleNameTORootEditPart callerEditPart = callerEditParts.get(0);
		// When there are several caller names, the child order decides which one is used.
		return callerEditPart.getFigure().getBounds().getCenter().x;
	}
	
	/**
	 * Returns the step's depth (having a frame fragment
	 * push the internal parts depth by 1).
	 * If a step returns a negative depth value it is hidden! (filtered out)
	 * 
	 * @see SDStepTO#getContainer()
	 * 
	 * @param stepObject
	 *            model object
	 * @return step depth
	 */
	private static int calculateDepth(SDStepTO stepObject) {
		// A step with no container ends at 0 and a step directly inside it ends at 1. If a catch,
		// finally or alt-next has a null try or alt, the walk stops at -1 and the step counts as
		// hidden.
		int depthCounter = -1;
		SDStepTO step = stepObject;
		while(step != null) {
			// Catch, finally and alt-next steps take the depth of their try or alt step instead of
			// adding a level of their own.
			if(step instanceof SDCatchTO) {
				SDCatchTO c = (SDCatchTO)step;
				step = c.getTry();
				continue;
			} else if(step instanceof SDFinallyTO) {
				SDFinallyTO f = (SDFinallyTO)step;
				step = f.getTry();
				continue;
			} else if(step instanceof SDAltNextTO) {
				SDAltNextTO a = (SDAltNextTO)step;
				step = a.getAlt();
				continue;
			}
			step = step.getContainer();
			depthCounter++;
		}
		// A directly enclosed sub fragment at depth 0 drops to -1 here and is then treated as
		// hidden.
		if(SDStepLayoutUtil.isSubFragment(stepObject)) {
			// adapt depth for sub fragments
			if(stepObject.eContainer().eContainer() == stepObject.getDiagram().getRootStep()) {
				// sub fragment enclosed directly by the frame
				depthCounter--;
			}
		}
		return depthCounter;
	}

	/**
	 * Layout step text (below name/wrap) in the allowed space.
	 * @param parent step figure.
	 * @param stepTextImageHeight step text height
	 * @param yOffset step text vertical offset from the top
	 */
	public void layoutStepText(StepFigure parent, final int stepTextImageHeight, int yOffset) {
		// handle step text label
		ImageFigure stepTextFigure = parent.getStepTextFigure();
		// This relies on state set by initLayoutManager, so it must only be called from doLayout
		// while absoluteOrigin is set.
		Rectangle rect = new Rectangle(startStepText, 
									   absoluteOrigin.y + yOffset, 
									   effStepTextWidth, 
									   stepTextImageHeight);
		if(stepTextFigure!= null) {
			stepTextFigure.setBounds(rect);
		}
	}
	
	/**
	 * Layout line number
	 * 
	 * @param parent step figure
	 */
	public void layoutLineNumber(StepFigure parent) {
		int maxLineNumberHeight = 15;
		// Fragments use only their header body height, so the number does not stretch over
		// enclosed steps. Other steps use their full height. The width is always 45.
		if(parent instanceof FragmentFigure) {
			FragmentFigure parentFragment = (FragmentFigure) parent;
			maxLineNumberHeight = parentFragment.getFigureFragmentHeaderBody().getSize().height;
		} else {
			maxLineNumberHeight = parent.getSize().height;
		}			
		Label lineNumber = parent.getFigureLineNumber();
		parent.getBounds().getTopLeft();
		Rectangle lineNumberBounds = new Rectangle(parent.getBounds().getTopLeft(),
				new Dimension(45, maxLineNumberHeight));
		lineNumber.setBounds(lineNumberBounds);
	}
}
