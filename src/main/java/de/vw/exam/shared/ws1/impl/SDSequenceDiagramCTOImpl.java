/*
 * Root object of a sequence diagram. It owns the lifelines, its own arguments and a root return
 * step, hands out fresh numeric local ids to the items it contains, and exposes the lifeline and
 * step-text display settings as features. Steps reach it by walking up their containers in
 * SDStepTOImpl.getDiagram, and the flat list of steps comes from SequenceDiagramModelImpl.
 */
package de.vw.exam.shared.ws1.impl;

import de.vw.exam.shared.ws1.anyeditor.AbstractItemWithLocalIdTO;
import de.vw.exam.shared.ws1.anyeditor.RefContextTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.sd.SDArgumentTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SDStepTO;
import de.vw.exam.shared.ws1.sd.devel.SequenceDiagramModelImpl;
import de.vw.exam.shared.ws1.types.SimpleNameTO;
import java.util.Iterator;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

import org.eclipse.emf.ecore.EClass;

/** Implementation of {@link SDSequenceDiagramCTO}; values are kept in EMF's reflective storage. */
public class SDSequenceDiagramCTOImpl extends DiagramTOImpl implements SDSequenceDiagramCTO {

	public SDSequenceDiagramCTOImpl(final EClass eClass) {
		super(eClass);
	}

	@Override
	public EList<SDStepTO> getAllSteps() {
		// Copies the steps found by SequenceDiagramModelImpl into a new BasicEList, so adding to
		// or removing from the returned list does not alter the diagram.
		return new BasicEList<SDStepTO>(SequenceDiagramModelImpl.get().getAllSteps(this));
	}

	@Override
	public String createNextLocalId() {
		// Starts from the stored counter and raises it to the highest purely numeric local id
		// found anywhere in the containment tree, so ids that entered without the counter are
		// never handed out again. For example, a counter of 5 with items whose ids are "3", "12"
		// and "a7" gives 12, and 13 is then stored and returned.
		int next = integer("nextLocalId");
		for (final Iterator<EObject> it = eAllContents(); it.hasNext();) {
			final EObject o = it.next();
			if (o instanceof AbstractItemWithLocalIdTO) {
				final String id = ((AbstractItemWithLocalIdTO) o).getLocalId();
				// Only 1 to 9 digits are accepted, so Integer.parseInt stays within int range; ids
				// that are longer, non-numeric or null are skipped.
				if (id != null && id.matches("\\d{1,9}")) {
					next = Math.max(next, Integer.parseInt(id));
				}
			}
		}
		// Incremented after the scan, so the result lies above every existing id and the old
		// counter; on an empty diagram with no counter set, "1" comes back.
		next++;
		set("nextLocalId", Integer.valueOf(next));
		return String.valueOf(next);
	}

	@Override
	public EList<SDLifelineTO> getLifelines() {
		return list("lifelines");
	}

	@Override
	public EList<SDArgumentTO> getOwnArguments() {
		return list("ownArguments");
	}

	@Override
	public ElementKind getParentType() {
		return (ElementKind) get("parentType");
	}

	@Override
	public SDReturnTO getRootStep() {
		return (SDReturnTO) get("rootStep");
	}

	@Override
	public void setRootStep(SDReturnTO value) {
		set("rootStep", value);
	}

	@Override
	public BooleanOrNull getShowLifelineFullnames() {
		return (BooleanOrNull) get("showLifelineFullnames");
	}

	@Override
	public BooleanOrNull getShowLifelineStereotypes() {
		return (BooleanOrNull) get("showLifelineStereotypes");
	}

	@Override
	public BooleanOrNull getShowLifelineTwoRows() {
		return (BooleanOrNull) get("showLifelineTwoRows");
	}

	@Override
	public void setShowLifelineTwoRows(BooleanOrNull value) {
		set("showLifelineTwoRows", value);
	}

	@Override
	public int getStepTextWidth() {
		// integer reads an unset width as 0.
		return integer("stepTextWidth");
	}

	@Override
	public void setStepTextWidth(int value) {
		set("stepTextWidth", value);
	}

	@Override
	public String getUuid() {
		return str("uuid");
	}

	@Override
	public void setContext(RefContextTO value) {
		set("context", value);
	}

	@Override
	public void setName(SimpleNameTO value) {
		set("name", value);
	}
}
