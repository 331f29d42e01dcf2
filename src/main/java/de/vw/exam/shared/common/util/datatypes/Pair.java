/*
 * Plain two-value holder with no equals or hashCode, so two pairs compare by identity.
 */
package de.vw.exam.shared.common.util.datatypes;

/** Pair of two values with public, mutable fields. */
public class Pair<T1, T2> {

	public T1 t1;

	public T2 t2;

	public Pair(final T1 t1, final T2 t2) {
		this.t1 = t1;
		this.t2 = t2;
	}
}
