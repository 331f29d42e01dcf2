/*
 * Tests PropertiesNotification in plain JUnit without a workbench. mapFeature2PropFeature must map
 * each of three diagram flags to the properties feature of the same name. create must turn a
 * changed properties value into a notification on the diagram's feature and give null when the
 * value equals the diagram's.
 */
package de.vw.exam.client.design.sd.diagram.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.SequenceDiagramDetailsPropertiesTO;
import de.vw.exam.shared.ws1.sd.SDSequenceDiagramCTO;
import de.vw.exam.shared.ws1.sd.SequenceDiagramMeta;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/** The rule J29 rests on: the Properties view's flag becomes a SET notification of the diagram's own flag. */
public class PropertiesNotificationTest {

	@Test
	public void changedFlagBecomesNotificationOfTheDiagramFeatureUnchangedNone() {
		final SDSequenceDiagramCTO cto = SequenceDiagramMeta.FACTORY.createSDSequenceDiagramCTO();
		// The properties object is made from the class that owns the full-names feature, so no
		// factory method is needed.
		final SequenceDiagramDetailsPropertiesTO properties = (SequenceDiagramDetailsPropertiesTO) EcoreUtil
				.create(PropertiesMeta.PACKAGE.getSequenceDiagramDetailsPropertiesTO_ShowLifelineFullnames()
						.getEContainingClass());
		final EAttribute[] flags = { SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineFullnames(),
				SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineStereotypes(),
				SequenceDiagramMeta.PACKAGE.getSDSequenceDiagramCTO_ShowLifelineTwoRows() };
		for (final EAttribute flag : flags) {
			assertEquals(flag.getName(), PropertiesNotification.mapFeature2PropFeature(flag).getName());
		}
		properties.setShowLifelineStereotypes(BooleanOrNull.TRUE);
		final Notification changed = PropertiesNotification.create(cto, properties, flags[1]);
		assertEquals(flags[1], changed.getFeature());
		assertEquals(BooleanOrNull.TRUE, changed.getNewValue());
		// The feature ID must resolve against SDSequenceDiagramCTO, the class whose listeners
		// receive the notification.
		assertEquals(flags[1].getFeatureID(), changed.getFeatureID(SDSequenceDiagramCTO.class));
		properties.setShowLifelineFullnames(cto.getShowLifelineFullnames());
		// Full names now hold the diagram's own value, so create gives null: an unchanged flag
		// sends no notification.
		assertNull(PropertiesNotification.create(cto, properties, flags[0]));
	}
}
