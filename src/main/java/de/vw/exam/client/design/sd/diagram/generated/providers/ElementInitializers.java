package de.vw.exam.client.design.sd.diagram.generated.providers;

import de.vw.exam.client.design.sd.diagram.generated.part.SequenceDiagramEditorPlugin;
import de.vw.exam.shared.ws1.sd.SDAltNextTO;
import de.vw.exam.shared.ws1.sd.SDAltTO;
import de.vw.exam.shared.ws1.sd.SDArgumentValueTO;
import de.vw.exam.shared.ws1.sd.SDBreakTO;
import de.vw.exam.shared.ws1.sd.SDCallStepTO;
import de.vw.exam.shared.ws1.sd.SDCatchTO;
import de.vw.exam.shared.ws1.sd.SDFinallyTO;
import de.vw.exam.shared.ws1.sd.SDForTO;
import de.vw.exam.shared.ws1.sd.SDLifelineTO;
import de.vw.exam.shared.ws1.sd.SDOperationCallTO;
import de.vw.exam.shared.ws1.sd.SDReturnTO;
import de.vw.exam.shared.ws1.sd.SDTestFlowRefTO;
import de.vw.exam.shared.ws1.sd.SDTryTO;
import de.vw.exam.shared.ws1.sd.SDWhileTO;

/**
 * @generated
 */
public interface ElementInitializers {


	/**
	 * @generated
	 */
	ElementInitializers INSTANCE = new ElementInitializersImpl();

	// init methods for referenced classes

	/**
	 * @generated
	 */
	public void init_SDLifelineTO_1004(SDLifelineTO instance);

	/**
	 * @generated
	 */
	public void init_SDWhileTO_2001(SDWhileTO instance);

	/**
	 * @generated
	 */
	public void init_SDAltTO_2002(SDAltTO instance);

	/**
	 * @generated
	 */
	public void init_SDAltNextTO_2003(SDAltNextTO instance);

	/**
	 * @generated
	 */
	public void init_SDBreakTO_2004(SDBreakTO instance);

	/**
	 * @generated
	 */
	public void init_SDForTO_2005(SDForTO instance);

	/**
	 * @generated
	 */
	public void init_SDReturnTO_2006(SDReturnTO instance);

	/**
	 * @generated
	 */
	public void init_SDTryTO_2007(SDTryTO instance);

	/**
	 * @generated
	 */
	public void init_SDCatchTO_2008(SDCatchTO instance);

	/**
	 * @generated
	 */
	public void init_SDCallStepTO_2009(SDCallStepTO instance);

	/**
	 * @generated
	 */
	public void init_SDOperationCallTO_2010(SDOperationCallTO instance);

	/**
	 * @generated
	 */
	public void init_SDArgumentValueTO_2011(SDArgumentValueTO instance);

	/**
	 * @generated
	 */
	public void init_SDTestFlowRefTO_2012(SDTestFlowRefTO instance);

	/**
	 * @generated
	 */
	public void init_SDFinallyTO_2013(SDFinallyTO instance);

	/**
	 * @generated
	 */
	public void init_SDOperationCallTO_3001(SDOperationCallTO instance);

	/**
	 * @generated
	 */
	public static class ElementInitializersImpl implements ElementInitializers {

		/**
		 * @generated
		 */
		protected ElementInitializersImpl() {
		}



		/**
		 * @generated
		 */
		public void init_SDLifelineTO_1004(SDLifelineTO instance) {
			try {
				Object value_0 = clazz_SDLifelineTO_1004(instance);
					instance.setClazz((de.vw.exam.shared.ws1.sd.SDClassTO)value_0);
				Object value_1 = localId_SDLifelineTO_1004(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDWhileTO_2001(SDWhileTO instance) {
			try {
				Object value_0 = guardCondition_SDWhileTO_2001(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDWhileTO_2001(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDAltTO_2002(SDAltTO instance) {
			try {
				Object value_0 = guardCondition_SDAltTO_2002(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDAltTO_2002(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDAltNextTO_2003(SDAltNextTO instance) {
			try {
				Object value_0 = guardCondition_SDAltNextTO_2003(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDAltNextTO_2003(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDBreakTO_2004(SDBreakTO instance) {
			try {
				Object value_0 = guardCondition_SDBreakTO_2004(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDBreakTO_2004(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDForTO_2005(SDForTO instance) {
			try {
				Object value_0 = localId_SDForTO_2005(instance);
					instance.setLocalId((java.lang.String)value_0);
				Object value_1 = varName_SDForTO_2005(instance);
					instance.setVarName((java.lang.String)value_1);
				Object value_2 = listExpression_SDForTO_2005(instance);
					instance.setListExpression((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_2);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDReturnTO_2006(SDReturnTO instance) {
			try {
				Object value_0 = guardCondition_SDReturnTO_2006(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDReturnTO_2006(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDTryTO_2007(SDTryTO instance) {
			try {
				Object value_0 = localId_SDTryTO_2007(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDCatchTO_2008(SDCatchTO instance) {
			try {
				Object value_0 = guardCondition_SDCatchTO_2008(instance);
					instance.setGuardCondition((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
				Object value_1 = localId_SDCatchTO_2008(instance);
					instance.setLocalId((java.lang.String)value_1);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDCallStepTO_2009(SDCallStepTO instance) {
			try {
				Object value_0 = localId_SDCallStepTO_2009(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDOperationCallTO_2010(SDOperationCallTO instance) {
			try {
				Object value_0 = localId_SDOperationCallTO_2010(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDArgumentValueTO_2011(SDArgumentValueTO instance) {
			try {
				Object value_0 = value_SDArgumentValueTO_2011(instance);
					instance.setValue((de.vw.exam.shared.ws1.types.ExamExpressionTO)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDTestFlowRefTO_2012(SDTestFlowRefTO instance) {
			try {
				Object value_0 = localId_SDTestFlowRefTO_2012(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDFinallyTO_2013(SDFinallyTO instance) {
			try {
				Object value_0 = localId_SDFinallyTO_2013(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		/**
		 * @generated
		 */
		public void init_SDOperationCallTO_3001(SDOperationCallTO instance) {
			try {
				Object value_0 = localId_SDOperationCallTO_3001(instance);
					instance.setLocalId((java.lang.String)value_0);
			}
			catch ( RuntimeException e ) {
				SequenceDiagramEditorPlugin.getInstance().logError("Element initialization failed", e);
			}
		}

		// shortcuts for each user defined method

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.sd.SDClassTO clazz_SDLifelineTO_1004(de.vw.exam.shared.ws1.sd.SDLifelineTO self) {
			
			return self.getClazz();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDLifelineTO_1004(de.vw.exam.shared.ws1.sd.SDLifelineTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDWhileTO_2001(de.vw.exam.shared.ws1.sd.SDWhileTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			if(retVal.getFragments().isEmpty()) {
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDWhileTO_2001(de.vw.exam.shared.ws1.sd.SDWhileTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDAltTO_2002(de.vw.exam.shared.ws1.sd.SDAltTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			if(retVal.getFragments().isEmpty()) {
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDAltTO_2002(de.vw.exam.shared.ws1.sd.SDAltTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDAltNextTO_2003(de.vw.exam.shared.ws1.sd.SDAltNextTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			if(retVal.getFragments().isEmpty()) {
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDAltNextTO_2003(de.vw.exam.shared.ws1.sd.SDAltNextTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDBreakTO_2004(de.vw.exam.shared.ws1.sd.SDBreakTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDBreakTO_2004(de.vw.exam.shared.ws1.sd.SDBreakTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDForTO_2005(de.vw.exam.shared.ws1.sd.SDForTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String varName_SDForTO_2005(de.vw.exam.shared.ws1.sd.SDForTO self) {
			
			String retVal = self.getVarName();
			if(retVal==null || retVal.isEmpty()) {
				retVal = "i";
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO listExpression_SDForTO_2005(de.vw.exam.shared.ws1.sd.SDForTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getListExpression();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			if(retVal.getFragments().isEmpty()) {
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				text.setDisplayText("[]");
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDReturnTO_2006(de.vw.exam.shared.ws1.sd.SDReturnTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			if(retVal.getFragments().isEmpty()) {
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDReturnTO_2006(de.vw.exam.shared.ws1.sd.SDReturnTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDTryTO_2007(de.vw.exam.shared.ws1.sd.SDTryTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO guardCondition_SDCatchTO_2008(de.vw.exam.shared.ws1.sd.SDCatchTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getGuardCondition();
			if(retVal==null) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDCatchTO_2008(de.vw.exam.shared.ws1.sd.SDCatchTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDCallStepTO_2009(de.vw.exam.shared.ws1.sd.SDCallStepTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDOperationCallTO_2010(de.vw.exam.shared.ws1.sd.SDOperationCallTO self) {
			
			return self.getStep().getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private de.vw.exam.shared.ws1.types.ExamExpressionTO value_SDArgumentValueTO_2011(de.vw.exam.shared.ws1.sd.SDArgumentValueTO self) {
			
			de.vw.exam.shared.ws1.types.ExamExpressionTO retVal = self.getValue();
			if( retVal == null ) {
				retVal = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createExamExpressionTO();
				de.vw.exam.shared.ws1.types.TextPlainTO text = de.vw.exam.shared.ws1.types.TypesMeta.FACTORY.createTextPlainTO();
				text.setDisplayText(self.getArgument().getName().getDisplayText());
				retVal.getFragments().add(text);
			}
			return retVal;
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDTestFlowRefTO_2012(de.vw.exam.shared.ws1.sd.SDTestFlowRefTO self) {
			
			return self.getStep().getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDFinallyTO_2013(de.vw.exam.shared.ws1.sd.SDFinallyTO self) {
			
			return self.getDiagram().createNextLocalId();
			
		}

		/**
		 * @generated
		 */
		private java.lang.String localId_SDOperationCallTO_3001(de.vw.exam.shared.ws1.sd.SDOperationCallTO self) {
			
			return self.getStep().getDiagram().createNextLocalId();
			
		}

	}
}
