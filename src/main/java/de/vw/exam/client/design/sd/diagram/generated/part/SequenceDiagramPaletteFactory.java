package de.vw.exam.client.design.sd.diagram.generated.part;

import de.vw.exam.client.design.sd.diagram.generated.providers.SequenceDiagramElementTypes;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeConnectionTool;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeCreationTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.swt.graphics.Cursor;

/**
 * @generated
 */
public class SequenceDiagramPaletteFactory {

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
		PaletteDrawer paletteContainer = new PaletteDrawer(
				Messages.Entity1Group_title);
		paletteContainer.setId("createEntity1Group"); //$NON-NLS-1$
		paletteContainer.setDescription(Messages.Entity1Group_desc);
		paletteContainer.add(createLifeline1CreationTool());
		return paletteContainer;
	}

	/**
	 * Creates "Control" palette tool group
	 * @generated
	 */
	private PaletteContainer createControl2Group() {
		PaletteDrawer paletteContainer = new PaletteDrawer(
				Messages.Control2Group_title);
		paletteContainer.setId("createControl2Group"); //$NON-NLS-1$
		paletteContainer.add(createAlt1CreationTool());
		paletteContainer.add(createAltnext2CreationTool());
		paletteContainer.add(createWhile3CreationTool());
		paletteContainer.add(createFor4CreationTool());
		paletteContainer.add(createBreak5CreationTool());
		paletteContainer.add(createReturn6CreationTool());
		paletteContainer.add(createTry7CreationTool());
		paletteContainer.add(createCatch8CreationTool());
		paletteContainer.add(createFinally9CreationTool());
		return paletteContainer;
	}

	/**
	 * Creates "Call" palette tool group
	 * @generated
	 */
	private PaletteContainer createCall3Group() {
		PaletteDrawer paletteContainer = new PaletteDrawer(
				Messages.Call3Group_title);
		paletteContainer.setId("createCall3Group"); //$NON-NLS-1$
		paletteContainer.add(createEmptyStep1CreationTool());
		paletteContainer.add(createOperationCall2CreationTool());
		paletteContainer.add(createRef3CreationTool());
		return paletteContainer;
	}

	/**
	 * @generated
	 */
	private ToolEntry createLifeline1CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Lifeline1CreationTool_title,
				Messages.Lifeline1CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDLifelineTO_1004));
		entry.setId("createLifeline1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/class.png")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/class.png")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createAlt1CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Alt1CreationTool_title,
				Messages.Alt1CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDAltTO_2002));
		entry.setId("createAlt1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_first.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_first.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createAltnext2CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Altnext2CreationTool_title,
				Messages.Altnext2CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDAltNextTO_2003));
		entry.setId("createAltnext2CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_alt_next.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createWhile3CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.While3CreationTool_title,
				Messages.While3CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDWhileTO_2001));
		entry.setId("createWhile3CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_while_loop.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_while_loop.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createFor4CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.For4CreationTool_title,
				Messages.For4CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDForTO_2005));
		entry.setId("createFor4CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_for_loop.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_for_loop.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createBreak5CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Break5CreationTool_title,
				Messages.Break5CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDBreakTO_2004));
		entry.setId("createBreak5CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_break.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_break.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createReturn6CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Return6CreationTool_title,
				Messages.Return6CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDReturnTO_2006));
		entry.setId("createReturn6CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_return.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_return.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createTry7CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Try7CreationTool_title,
				Messages.Try7CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDTryTO_2007));
		entry.setId("createTry7CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createCatch8CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Catch8CreationTool_title,
				Messages.Catch8CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDCatchTO_2008));
		entry.setId("createCatch8CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createFinally9CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Finally9CreationTool_title,
				Messages.Finally9CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDFinallyTO_2013));
		entry.setId("createFinally9CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/control_trycatch.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createEmptyStep1CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.EmptyStep1CreationTool_title,
				Messages.EmptyStep1CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDCallStepTO_2009));
		entry.setId("createEmptyStep1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/step.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/step.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createOperationCall2CreationTool() {
		LinkToolEntry entry = new LinkToolEntry(
				Messages.OperationCall2CreationTool_title,
				Messages.OperationCall2CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDOperationCallTO_3001));
		entry.setId("createOperationCall2CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/operationcall.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/operationcall.gif")); //$NON-NLS-1$
		return entry;
	}

	/**
	 * @generated
	 */
	private ToolEntry createRef3CreationTool() {
		NodeToolEntry entry = new NodeToolEntry(
				Messages.Ref3CreationTool_title,
				Messages.Ref3CreationTool_desc,
				Collections.singletonList(SequenceDiagramElementTypes.SDTestFlowRefTO_2012));
		entry.setId("createRef3CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/usecasecall.gif")); //$NON-NLS-1$
		entry.setLargeIcon(SequenceDiagramEditorPlugin
				.findImageDescriptor("/de.vw.exam.client.design.sd//icons/full/dgm/usecasecall.gif")); //$NON-NLS-1$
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
		private NodeToolEntry(String title, String description,
				List<IElementType> elementTypes) {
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

	/**
	 * @generated
	 */
	private static class LinkToolEntry extends ToolEntry {

		/**
		 * @generated
		 */
		private final List<IElementType> relationshipTypes;

		/**
		 * @generated
		 */
		private LinkToolEntry(String title, String description,
				List<IElementType> relationshipTypes) {
			super(title, description, null, null);
			this.relationshipTypes = relationshipTypes;
		}

		/**
		 * @generated
		 */
		public Tool createTool() {
			Tool tool = new UnspecifiedTypeConnectionTool(relationshipTypes) {
			    // While a connection is being drawn with autoexpose active,
			    // show whether the current command can be executed.
			    @Override
			    protected Cursor calculateCursor() {
			        if (isInState(STATE_CONNECTION_STARTED)
			                && getAutoexposeHelper() != null) {
			            Command cmd = getCommand();
			            if (cmd == null || !cmd.canExecute()) {
			                return getDisabledCursor();
			            }
			            return getDefaultCursor();
			        }
			        return super.calculateCursor();
			    }
			};
			tool.setProperties(getToolProperties());
			return tool;
		}
	}
}
