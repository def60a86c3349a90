/*
 * Serializable subject record with an id, name, color, status and paired 64 and 128 logo fields.
 */
package com.ralrinex.msx.util.Bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {
	private static final long serialVersionUID = -1669799786561684671L;

	public int subjectId;
	public String name;
	public String color;
	public String logo64;
	public String logo128;
	public String logo64Name;
	public String logo128Name;
	public String logo64Path;
	public String logo128Path;

	public String logo64FilePath;
	public String logo128FilePath;
	public int status;

	/**
	 * Every string field starts non-null: each is an empty string except the color, which gets a
	 * fixed hex value, while subjectId and status stay 0.
	 */
	public SubjectBean() {
		name = "";
		color = "#00a0ff";
		logo64 = "";
		logo128 = "";
		logo64Name = "";
		logo128Name = "";
		logo64Path = "";
		logo128Path = "";
		logo64FilePath = "";
		logo128FilePath = "";
	}
}
