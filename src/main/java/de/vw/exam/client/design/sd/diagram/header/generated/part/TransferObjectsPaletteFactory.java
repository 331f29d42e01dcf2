package de.vw.exam.client.design.sd.diagram.header.generated.part;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeCreationTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * @generated
 */
public class TransferObjectsPaletteFactory {

	/**
	 * @generated
	 */
	public void fillPalette(PaletteRoot paletteRoot) {
		paletteRoot.add(createEntity1Group());
		paletteRoot.add(createControl2Group());
		paletteRoot.add(createCall3Group());
	}

	/**
	 * Creates "Entity" palette tool group
	 * @generated
	 */
	private PaletteContainer createEntity1Group() {
		PaletteDrawer paletteContainer = new PaletteDrawer(Messages.Entity1Group_title);
		paletteContainer.setId("createEntity1Group"); //$NON-NLS-1$
		paletteContainer.setDescription(Messages.Entity1Group_desc);
		paletteContainer.add(createClassInterface1CreationTool());
		paletteContainer.add(createEmptyStep2CreationTool());
		return paletteContainer;
	}

	/**
	 * Creates "Control" palette tool group
	 * @generated
	 */
	private PaletteContainer createControl2Group() {
		PaletteDrawer paletteContainer = new PaletteDrawer(Messages.Control2Group_title);
		paletteContainer.setId("createControl2Group"); //$NON-NLS-1$
		paletteContainer.add(createRef1CreationTool());
		paletteContainer.add(createAlt2CreationTool());
		paletteContainer.add(createAltnext3CreationTool());
		paletteContainer.add(createAltelse4CreationTool());
		paletteContainer.add(createWhile5CreationTool());
		paletteContainer.add(createFor6CreationTool());
		paletteContainer.add(createBreak7CreationTool());
		paletteContainer.add(createReturn8CreationTool());
		paletteContainer.add(createTry9CreationTool());
		paletteContainer.add(createCatch10CreationTool());
		paletteContainer.add(createFinally11CreationTool());
		return paletteContainer;
	}

	/**
	 * Creates "Call" palette tool group
	 * @generated
	 */
	private PaletteContainer createCall3Group() {
		PaletteDrawer paletteContainer = new PaletteDrawer(Messages.Call3Group_title);
		paletteContainer.setId("createCall3Group"); //$NON-NLS-1$
		paletteContainer.add(createOperationCall1CreationTool());
		return paletteContainer;
	}

	/**
	 * @generated
	 */
	private ToolEntry createClassInterface1CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(Messages.ClassInterface1CreationTool_title,
				Messages.ClassInterface1CreationTool_desc,
				Collections.singletonList(de.vw.exam.client.design.sd.diagram.header.generated.providers.SequenceDiagramHeaderElementTypes.SDLifelineTO_2004));
		entry.setId("createClassInterface1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/class.png")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/class.png")); //$NON-NLS-1$
		return entry;
	}

	private ToolEntry createEmptyStep2CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.EmptyStep2CreationTool_title, null, null, null) {
        };
		entry.setId("createEmptyStep2CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/step.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/step.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createRef1CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Ref1CreationTool_title, Messages.Ref1CreationTool_desc, null, null) {
		};
		entry.setId("createRef1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/usecasecall.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/usecasecall.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createAlt2CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Alt2CreationTool_title, Messages.Alt2CreationTool_desc, null, null) {
		};
		entry.setId("createAlt2CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_first.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_first.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createAltnext3CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Altnext3CreationTool_title, Messages.Altnext3CreationTool_desc, null,
				null) {
		};
		entry.setId("createAltnext3CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createAltelse4CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Altelse4CreationTool_title, Messages.Altelse4CreationTool_desc, null,
				null) {
		};
		entry.setId("createAltelse4CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createWhile5CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.While5CreationTool_title, Messages.While5CreationTool_desc, null, null) {
		};
		entry.setId("createWhile5CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_while_loop.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_while_loop.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createFor6CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.For6CreationTool_title, Messages.For6CreationTool_desc, null, null) {
		};
		entry.setId("createFor6CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_for_loop.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_for_loop.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createBreak7CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Break7CreationTool_title, Messages.Break7CreationTool_desc, null, null) {
		};
		entry.setId("createBreak7CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_break.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_break.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createReturn8CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Return8CreationTool_title, Messages.Return8CreationTool_desc, null,
				null) {
		};
		entry.setId("createReturn8CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_return.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_return.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createTry9CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Try9CreationTool_title, Messages.Try9CreationTool_desc, null, null) {
		};
		entry.setId("createTry9CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createCatch10CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Catch10CreationTool_title, Messages.Catch10CreationTool_desc, null,
				null) {
		};
		entry.setId("createCatch10CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createFinally11CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.Finally11CreationTool_title, Messages.Finally11CreationTool_desc, null,
				null) {
		};
		entry.setId("createFinally11CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createOperationCall1CreationTool() {
		ToolEntry entry = new ToolEntry(Messages.OperationCall1CreationTool_title, null, null, null) {
		};
		entry.setId("createOperationCall1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/operationcall.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramHeaderEditorPlugin.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/operationcall.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private static class NodeToolEntry extends ToolEntry {

		/**
		 * @generated
		 */
		private final List<IElementType> elementTypes;

		/**
		 * @generated
		 */
		private NodeToolEntry(String title, String description, List<IElementType> elementTypes) {
			super(title, description, null, null);
			this.elementTypes = elementTypes;
		}

		/**
		 * @generated
		 */
		public Tool createTool() {
			Tool tool = new UnspecifiedTypeCreationTool(elementTypes);
			tool.setProperties(getToolProperties());
			return tool;
		}
	}
}
