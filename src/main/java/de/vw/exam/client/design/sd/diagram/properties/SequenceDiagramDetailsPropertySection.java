/*
 * Concrete section for sequence diagrams that seeds the properties object from a diagram CTO's
 * three flags and remembers whether the last widget sync changed anything. On save, a CTO is not
 * passed to the inherited save; instead each changed flag is sent as a notification to the
 * element's adapters. Any other element uses the inherited save.
 */
package de.vw.exam.client.design.sd.diagram.properties;

import de.vw.exam.shared.ws1.properties.SequenceDiagramDetailsPropertiesTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Widget;

/**
 * The Details property section for a sequence diagram.
 */
public class SequenceDiagramDetailsPropertySection extends
	AbstractSequenceDiagramDetailsPropertySection {

	/**
	 * Holds the result of the last widget-to-model sync; saveChange relies on that sync having run
	 * before it.
	 */
	private boolean updateView;

	@Override
	protected String getFormTitle() {
		return "Sequence Diagram";
	}

	@Override
	protected String getSectionTitle() {
		return "View Attributes";
	}

	@Override
	protected void saveChange() {

		if (element instanceof SDSequenceDiagramCTO) {
			// Each flag is checked separately, so only the flags whose values differ notify the
			// adapters.
			triggerAdapter(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineFullnames());
			triggerAdapter(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineStereotypes());
			triggerAdapter(SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineTwoRows());
		} else {
			super.saveChange();
		}
	}

	private void triggerAdapter(EAttribute feature) {
		// Null when the inputs are unusable or the element already holds the same value.
		Notification notification = PropertiesNotification.create(element, properties, feature);
		// propagate notification in case of update
		if (updateView && notification != null) {
			// Every adapter receives the same notification instance; a removed part's adapter leaves the list
			// meanwhile, so the loop runs over a copy.
			EList<Adapter> eAdapters = element.eAdapters();
			for (Adapter eAdapter : eAdapters.toArray(new Adapter[0])) {
				eAdapter.notifyChanged(notification);
			}
		}
	}

	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		// The change flag is kept so that the next saveChange knows whether to notify at all.
		updateView = super.synchWidgetsToModel(trigger);
		return updateView;
	}

	@Override
	protected SequenceDiagramDetailsPropertiesTO createPropertiesTO() {
		SequenceDiagramDetailsPropertiesTO retVal = (SequenceDiagramDetailsPropertiesTO) super.createPropertiesTO();

		if (element instanceof SDSequenceDiagramCTO) {
			SDSequenceDiagramCTO cto = (SDSequenceDiagramCTO) element;
			retVal.setShowLifelineFullnames(cto.getShowLifelineFullnames());
			retVal.setShowLifelineStereotypes(cto.getShowLifelineStereotypes());
			retVal.setShowLifelineTwoRows(cto.getShowLifelineTwoRows());
		}

		// Storing the result in the inherited field makes later syncs and triggerAdapter read this
		// same object.
		properties = retVal;
		return retVal;
	}
}
