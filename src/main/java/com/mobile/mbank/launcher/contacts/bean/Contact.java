/*
 * A plain contact record whose equality and hash use only name, number and sortKey, with two nulls
 * counted as equal. simpleNumber and the check flag are left out, so contacts differing only in
 * those compare equal and share a hash.
 */
package com.mobile.mbank.launcher.contacts.bean;

public class Contact {
	public String name;
	public String number;
	public String sortKey;
	public String simpleNumber;
	private boolean check;

	public Contact() {
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		// The exact-class check means a Contact never equals a SortModel, even with identical
		// fields.
		if (getClass() != o.getClass()) {
			return false;
		}
		Contact contactO = (Contact) o;
		if (name == null) {
			if (contactO.name != null) {
				return false;
			}
		} else if (!name.equals(contactO.name)) {
			return false;
		}
		if (number == null) {
			if (contactO.number != null) {
				return false;
			}
		} else if (!number.equals(contactO.number)) {
			return false;
		}
		if (sortKey == null) {
			if (contactO.sortKey != null) {
				return false;
			}
		} else if (!sortKey.equals(contactO.sortKey)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The usual 31-multiplier hash over the same three fields as equals, so equal objects
		// always hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
		return result;
	}

    public Contact(String name, String number, String sortKey) {
		super();
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
	}


	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}


}
