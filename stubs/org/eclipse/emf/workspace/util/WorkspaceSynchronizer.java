/* Stand-in for EMF Workbench integration (org.eclipse.emf.workspace.util): written for this project, not the real library. */
package org.eclipse.emf.workspace.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/** Maps EMF resources to workspace files. */
public final class WorkspaceSynchronizer {
	private WorkspaceSynchronizer() {
	}

	/**
	 * The workspace file a resource is stored in: for platform:/resource URIs the file at that workspace path, for
	 * file URIs the workspace file at that location; null for other URIs (e.g. server models), null resources and
	 * when no workspace is running.
	 */
	public static IFile getFile(Resource resource) {
		if (resource == null || resource.getURI() == null) {
			return null;
		}
		URI uri = resource.getURI();
		if (resource.getResourceSet() != null) {
			uri = resource.getResourceSet().getURIConverter().normalize(uri);
		}
		try {
			if (uri.isPlatformResource()) {
				return root().getFile(new Path(uri.toPlatformString(true)));
			}
			if (uri.isFile()) {
				return root().getFileForLocation(new Path(uri.toFileString()));
			}
		} catch (IllegalStateException e) {
			// no workspace is open
		}
		return null;
	}

	private static IWorkspaceRoot root() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
