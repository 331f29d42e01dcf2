package de.vw.exam.client.design.sd.diagram.header.generated.providers;

import de.vw.exam.client.design.sd.diagram.header.generated.part.SequenceDiagramHeaderEditorPlugin;

/**
 * @generated
 */
public interface ElementInitializers {

	/**
	 * @generated
	 */
	ElementInitializers INSTANCE = new ElementInitializersImpl();

	/**
	 * @generated
	 */
	public void init_SDLifelineTO_2004(de.vw.exam.shared.ws1.sd.SDLifelineTO instance);

	/**
	 * @generated
	 */
	class ElementInitializersImpl implements ElementInitializers {

		/**
		 * @generated
		 */
		protected ElementInitializersImpl() {
		}

		/**
		 * @generated
		 */
		public void init_SDLifelineTO_2004(de.vw.exam.shared.ws1.sd.SDLifelineTO instance) {
			try {
				Object value_0 = clazz_SDLifelineTO_2004(instance);
				instance.setClazz((de.vw.exam.shared.ws1.sd.SDClassTO) value_0);

			} catch (RuntimeException e) {
				SequenceDiagramHeaderEditorPlugin.getInstance().logError("Element initialization failed", e); //$NON-NLS-1$
			}
		}

		/**
		 * @generated NOT
		 */
		private de.vw.exam.shared.ws1.sd.SDClassTO clazz_SDLifelineTO_2004(de.vw.exam.shared.ws1.sd.SDLifelineTO self) {
			throw new UnsupportedOperationException("Not implemented");
		}

	}

}
