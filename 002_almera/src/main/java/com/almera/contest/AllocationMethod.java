/*
 * Lists the contest allocation methods; fromOrdinal returns null for an ordinal outside 0 to 2.
 */
package com.almera.contest;

public enum AllocationMethod {
	RANDOM,
	BALANCED,
	HELPFUL;

	public static AllocationMethod fromOrdinal(int ordinal) {
		for (AllocationMethod type : values()) {
			if (type.ordinal() == ordinal) {
				return type;
			}
		}
		return null;
	}
}
