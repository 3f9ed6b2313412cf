/*
 * Key object whose equality and hash depend only on the key string, so label, index, count and
 * type are ignored when it is used in sets or maps.
 */
package com.selravan.kids.extra.key;

public final class ItemKey {
	public String key = "";
	public String label;
	public int index = -1;
	public int count = -1;
	public int type = -1;

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ItemKey other = (ItemKey) obj;
			// Two null keys count as equal, and a null key never equals a non-null one.
			if (this.key == null) {
				if (other.key != null) {
					return false;
				}
			} else if (!this.key.equals(other.key)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.key == null ? 0 : this.key.hashCode());
		return result;
	}
}
