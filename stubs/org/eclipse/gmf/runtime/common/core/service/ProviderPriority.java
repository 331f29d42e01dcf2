/* Stand-in for GMF runtime (org.eclipse.gmf.runtime.common.core.service): written for this project, not the real library. */
package org.eclipse.gmf.runtime.common.core.service;

/** Order in which a service consults its providers: higher priorities first. */
public final class ProviderPriority implements Comparable<ProviderPriority> {

	public static final ProviderPriority LOWEST = new ProviderPriority("Lowest", 0); //$NON-NLS-1$

	public static final ProviderPriority LOW = new ProviderPriority("Low", 1); //$NON-NLS-1$

	public static final ProviderPriority MEDIUM = new ProviderPriority("Medium", 2); //$NON-NLS-1$

	public static final ProviderPriority HIGH = new ProviderPriority("High", 3); //$NON-NLS-1$

	public static final ProviderPriority HIGHEST = new ProviderPriority("Highest", 4); //$NON-NLS-1$

	private static final ProviderPriority[] VALUES = { LOWEST, LOW, MEDIUM, HIGH, HIGHEST };

	private final String name;

	private final int ordinal;

	private ProviderPriority(String name, int ordinal) {
		this.name = name;
		this.ordinal = ordinal;
	}

	public String getName() {
		return name;
	}

	/** The priority with the given name (case-insensitive); MEDIUM for null or unknown names. */
	public static ProviderPriority parse(String name) {
		for (ProviderPriority p : VALUES) {
			if (p.name.equalsIgnoreCase(name == null ? "" : name.trim())) { //$NON-NLS-1$
				return p;
			}
		}
		return MEDIUM;
	}

	@Override
	public int compareTo(ProviderPriority other) {
		return Integer.compare(ordinal, other.ordinal);
	}

	@Override
	public String toString() {
		return name;
	}
}
