/*
 * A SET notification that reports a changed lifeline display flag as if the element's own feature
 * had been set. The create method compares the element's current value with the properties
 * object's value under the mapped feature. It returns null when inputs are unusable or the values
 * are equal. The feature ID is resolved lazily against the element and cached.
 */
package de.vw.exam.client.design.sd.diagram.properties;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.PropertiesTO;

import java.util.Objects;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.NotificationImpl;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

public class PropertiesNotification extends NotificationImpl {

	private final EStructuralFeature feature;
	/**
	 * The value -1 marks an ID not yet resolved.
	 */
	private int featureID = -1;
	private final InternalEObject element;

	PropertiesNotification(InternalEObject element, Object oldValue, Object newValue, EStructuralFeature feature) {
		super(Notification.SET, oldValue, newValue);
		this.feature = feature;
		this.element = element;
	}

	@Override
	public Object getFeature() {
		return feature;
	}

	@Override
	public int getFeatureID(Class<?> expectedClass) {
		if (featureID == -1) {
			if (feature != null) {
				// The derived ID is computed once and kept. With a null feature it stays -1 and
				// the check repeats on each call.
				featureID = element.eDerivedStructuralFeatureID(feature.getFeatureID(), feature.getContainerClass());
			}
		}
		return element.eBaseStructuralFeatureID(featureID, expectedClass);
	}

	public static Notification create(ModelElementTO element, PropertiesTO properties, EStructuralFeature feature) {

		Notification retVal = null;

		// The instanceof test also fails for a null element, so a null element returns null here
		// too.
		if (properties == null || feature == null || (element instanceof InternalEObject == false)) {
			return retVal;
		}

		EStructuralFeature propFeature = mapFeature2PropFeature(feature);

		Object oldValue = element.eGet(feature);
		Object newValue = properties.eGet(propFeature);

		// Equal values, including both null, produce no notification.
		if (Objects.equals(oldValue, newValue)) {
			return retVal;
		}

		retVal = new PropertiesNotification((InternalEObject) element, oldValue, newValue, feature);

		return retVal;
	}

	public static EStructuralFeature mapFeature2PropFeature(EStructuralFeature feature) {

		EStructuralFeature propFeature = null;

		// The mapping uses only the numeric feature ID. Any feature with ID 19, 20 or 21 therefore
		// maps the same, whatever class declares it.
		int featureID = feature.getFeatureID();

		// feature IDs of the sequence diagram CTO's lifeline display flags
		switch (featureID) {

			case 19:
				propFeature = PropertiesMeta.PACKAGE.getSequenceDiagramDetailsPropertiesTO_ShowLifelineFullnames();
				break;
			case 20:
				propFeature = PropertiesMeta.PACKAGE.getSequenceDiagramDetailsPropertiesTO_ShowLifelineStereotypes();
				break;
			case 21:
				propFeature = PropertiesMeta.PACKAGE.getSequenceDiagramDetailsPropertiesTO_ShowLifelineTwoRows();
				break;
			default:
				// Any other feature ID maps to no properties feature.
				propFeature = null;
		}

		return propFeature;
	}
}
