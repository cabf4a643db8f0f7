/*
 * Holds one Address with its display flags, a tag and a position index. The four-argument
 * constructor sets the index to 0, and no constructor sets isSaved or isHidden, which start false.
 */
package com.didi.map.model;

public class AddressInfo {

	public Address address;		// 所属的Address
	
	public boolean isCurrent;
	public boolean isEditable;
	
	public String tag;
	public int index;
	
	public boolean isSaved = false; 
	public boolean isHidden = false;
	
	public AddressInfo(Address address, boolean isCurrent, boolean isEditable, String tag, int index) {
		super();
		this.address = address;
		this.isCurrent = isCurrent;
		this.isEditable = isEditable;
		this.tag = tag;
		this.index = index;
	}
	
	public AddressInfo(Address address, boolean isCurrent, boolean isEditable, String tag) {
		this(address, isCurrent, isEditable, tag, 0);
	}
	/**
	 * @return the address
	 */
	public Address getAddress() {
		return address;
	}	
}
