/*
 * Gives reflective access to the EClasses, EAttributes and EReferences of the sequence diagram
 * model. The nested Literals look up by feature name, when they are first initialised, the
 * containment references that hold child steps. getEStructuralFeature returns null for an unknown
 * name, so a renamed feature leaves its constant null rather than failing at startup.
 */
package de.vw.exam.shared.ws1.sd;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/** EPackage of the sequence diagram transfer objects (instance: {@link SequenceDiagramMeta#PACKAGE}). */
public interface SequenceDiagramPackage extends EPackage {

	EClass getSDAltNextTO();

	EClass getSDAltTO();

	EClass getSDArgumentValueTO();

	EReference getSDArgumentValueTO_Argument();

	EClass getSDBreakTO();

	EClass getSDCallStepTO();

	EClass getSDCatchTO();

	EClass getSDFinallyTO();

	EClass getSDForTO();

	EClass getSDLifelineTO();

	EAttribute getSDLifelineTO_XPos();

	EClass getSDOperationCallTO();

	EReference getSDOperationCallTO_Operation();

	EReference getSDOperationCallTO_TargetLifeline();

	EClass getSDReturnTO();

	EClass getSDSequenceDiagramCTO();

	EReference getSDSequenceDiagramCTO_Lifelines();

	EAttribute getSDSequenceDiagramCTO_ShowLifelineFullnames();

	EAttribute getSDSequenceDiagramCTO_ShowLifelineStereotypes();

	EAttribute getSDSequenceDiagramCTO_ShowLifelineTwoRows();

	EAttribute getSDSequenceDiagramCTO_StepTextWidth();

	EAttribute getSDStepTO_DocumentStepInReport();

	EClass getSDTestFlowRefTO();

	EClass getSDTryTO();

	EClass getSDWhileTO();

	/** Constants for the containment features that hold child steps. */
	interface Literals {

		/**
		 * altNext holds the further branches of an alternative, and catch holds the catch branches
		 * of a try; both contain steps in addition to containedSteps.
		 */
		EReference SD_ALT_TO__ALT_NEXT = (EReference) SequenceDiagramMeta.PACKAGE.getSDAltTO().getEStructuralFeature("altNext");

		/**
		 * No typed getter exists here for SDContainerStepTO, so its EClass is looked up by
		 * classifier name and cast.
		 */
		EReference SD_CONTAINER_STEP_TO__CONTAINED_STEPS = (EReference) ((EClass) SequenceDiagramMeta.PACKAGE
				.getEClassifier("SDContainerStepTO")).getEStructuralFeature("containedSteps");

		EReference SD_TRY_TO__CATCH = (EReference) SequenceDiagramMeta.PACKAGE.getSDTryTO().getEStructuralFeature("catch");
	}
}
