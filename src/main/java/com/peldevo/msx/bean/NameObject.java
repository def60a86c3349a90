package com.peldevo.msx.bean;

import java.io.Serializable;

/**
 * A chosen picture: its id (the file path) and a name; two are equal when their ids are.
 */
public class NameObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String id;
	private String name;

	public NameObject(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NameObject)) {
			return false;
		}
		NameObject other = (NameObject) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
